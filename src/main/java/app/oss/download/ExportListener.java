/*
 * Callback for an export: start, progress by duration, error message, success.
 */
package app.oss.download;

public interface ExportListener {

  void onStart();

  void onProgress(long exportedDuration, long totalDuration);

  void onError(String message);

  void success();
}
