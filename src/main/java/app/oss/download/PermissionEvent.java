/*
 * Enumerates two permission outcomes: a result was delivered, or an error occurred.
 */
package app.oss.download;

public enum PermissionEvent {
    PERMISSIONS_RESULT, PERMISSIONS_ERROR
}
