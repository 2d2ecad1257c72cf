package app.oss.download;

/**
 * Declares no members, so it carries no state or behaviour.
 */
public final class EmptyHolder {
}
