package app.oss.download

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/** Measures the download speed of one URL in kb/s; the latest speed stays readable, stop() cancels. */
class NetSpeedTester {
    companion object {
        private val client: OkHttpClient by lazy { HttpClientProvider.INSTANCE.newBuilder().build() }
        @Volatile private var call: Call? = null

        @Volatile
        var speed = 0
            private set

        /** Reads the whole answer of url, updating speed as it goes; -1 when it fails or is stopped. */
        fun measure(url: String): Int {
            speed = 0
            val c = client.newCall(Request.Builder().url(url).build())
            call = c
            return try {
                c.execute().use { res ->
                    if (!res.isSuccessful) return -1
                    val input = res.body()!!.byteStream()
                    val buf = ByteArray(8192)
                    val start = System.nanoTime()
                    var total = 0L
                    while (true) {
                        val n = input.read(buf)
                        if (n < 0) break
                        total += n
                        speed = (total * 1_000_000_000L / 1024 / maxOf(1L, System.nanoTime() - start)).toInt()
                    }
                    speed
                }
            } catch (e: IOException) {
                -1
            } finally {
                call = null
            }
        }

        fun stop() {
            call?.cancel()
        }
    }
}
