package app.oss.download;

/** Names under which the app's bridges are put into its pages. */
public enum ApiName {
    CONTRACT_API
}
