package app.oss.download;

/** The platform name the device uploads carry. */
public enum DevicePlatform {
    ANDROID
}
