package app.oss.download;

/** Progress of a multi-stage job: the stage, then its percent. */
public interface ProgressCallback {
    void onProgress(int stage, int percent);
}
