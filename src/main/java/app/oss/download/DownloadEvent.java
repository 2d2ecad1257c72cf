package app.oss.download;

/** Posted on the EventBus when an e-book download changes state. */
public final class DownloadEvent {
    public final String bookId;
    public final DownloadConstants.DownloadState state;

    public DownloadEvent(String bookId, DownloadConstants.DownloadState state) {
        this.bookId = bookId;
        this.state = state;
    }
}
