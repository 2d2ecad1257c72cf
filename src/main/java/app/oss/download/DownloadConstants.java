/*
 * Shared ten-second timeout in milliseconds, plus enums for download states and owner kinds.
 */
package app.oss.download;

public interface DownloadConstants {
    Long TIMEOUT_MS = 10 * 1000L;

    enum DownloadState {
        downloaded, downloading, failed, pause;
    }

    enum OwnerType {
        user, group;
    }
}
