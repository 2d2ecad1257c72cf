package app.oss.download;

/**
 * Abstract with no members, so subclasses inherit nothing from it.
 */
public abstract class EmptyBase {
    // empty base
}
