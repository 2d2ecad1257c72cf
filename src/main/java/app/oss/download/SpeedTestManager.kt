package app.oss.download

import com.garvebex.huohua.core.api.URLConfigHelper

/** The developer screen's speed test: a download from the backend's /speedtest, result in kb/s (-1 on failure). */
object SpeedTestManager {
    private const val SIZE = 2 shl 20

    @Volatile
    var result = 0
        private set

    fun runTest() {
        result = NetSpeedTester.measure(URLConfigHelper.INSTANCE.getBASE_URL() + "speedtest?size=" + SIZE)
    }
}
