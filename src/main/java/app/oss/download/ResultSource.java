/*
 * An interface that adds no members of its own to BaseResultSource.
 */
package app.oss.download;

public interface ResultSource extends BaseResultSource
{
}
