package app.oss.download

/** Body of the device-info upload (AnalyseService.uploadLogDevice), in MainViewModel's argument order. */
class DeviceInfoRequest(
    val userId: String?, val platform: String?, val serial: String?, val osVersion: String?, val imei: String?,
    val networkType: String?, val cpuAbi: String?, val mac: String?, val model: String?, val brand: String?, val appVersion: String?
)
