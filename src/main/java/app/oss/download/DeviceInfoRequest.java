/*
 * Holds eleven device and app strings, all final and set only by the constructor. With no getters
 * or other methods, its values are read only by code that accesses the fields directly.
 */
package app.oss.download;

/** The device facts the app uploads at start (AnalyseService.uploadLogDevice), sent as JSON. */
public final class DeviceInfoRequest {
    private final String userId;
    private final String platform;
    private final String serialNum;
    private final String osVersion;
    private final String imei;
    private final String networkType;
    private final String cpuAbi;
    private final String macAddress;
    private final String model;
    private final String brand;
    private final String appVersion;

    /**
     * Arguments are stored in field order with no checks, so null or empty values pass through as
     * given.
     */
    public DeviceInfoRequest(String userId, String platform, String serialNum, String osVersion, String imei,
                             String networkType, String cpuAbi, String macAddress, String model, String brand,
                             String appVersion) {
        this.userId = userId;
        this.platform = platform;
        this.serialNum = serialNum;
        this.osVersion = osVersion;
        this.imei = imei;
        this.networkType = networkType;
        this.cpuAbi = cpuAbi;
        this.macAddress = macAddress;
        this.model = model;
        this.brand = brand;
        this.appVersion = appVersion;
    }
}
