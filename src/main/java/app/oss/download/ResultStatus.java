/*
 * Lists the status values a result can take, from wait through refund.
 */
package app.oss.download;

public enum ResultStatus {
    wait,
    faild,
    cancel,
    error,
    finished,
    timeout,
    closed,
    success,
    unkonwn,
    deleted,
    refund,
}
