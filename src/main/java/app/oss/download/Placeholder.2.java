package app.oss.download;

/**
 * Has no fields or methods and cannot be subclassed.
 */
public final class Placeholder {
}
