package app.oss.download;

/** Told which button closed a dialog. */
public interface DialogResultListener {
    void onResult(DialogResult result);
}
