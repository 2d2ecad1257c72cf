/*
 * Declares an empty public interface with no methods to implement.
 */
package app.oss.download;

public interface CallbackStub {}
