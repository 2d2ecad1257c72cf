/*
 * Declares a checked exception that carries only a message.
 */
package app.oss.download;

public class ResourceException extends Exception {
    public ResourceException(String message) {
        super(message);
    }
}
