/*
 * Keeps four bundled packages (courseware player, e-book player, component player and font
 * library) installed and current, and reports this device to the server. Each check runs on its
 * own IO subscription and unpacks the zip shipped in raw resources when nothing is installed, when
 * the bundled version.json is newer than the installed version, or when the versions match but a
 * bundled entry is missing on disk. Otherwise it asks pluginVersionCheck about the installed
 * version. The matching handler parses the reply and, for a newer server version, downloadPlayer
 * fetches the zip, and DownloadCallback passes the finished file to ComponentUrlBuilder by type.
 * Separate methods register or remove the device token and upload device details.
 */
package com.garvebex.huohua.viewmodel

import android.os.Build
import android.util.Log
import app.oss.download.ComponentUrlBuilder
import io.reactivex.disposables.Disposable
import app.oss.download.DeviceInfoRequest
import app.oss.download.DevicePlatform
import app.oss.download.DeviceUtils
import app.oss.download.DownloadRequest
import app.oss.download.AppLogger
import app.oss.download.GsonHolder
import app.oss.download.Logger
import app.oss.download.NetworkInfo
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.schedulers.Schedulers
import app.oss.download.ToastHelper
import app.oss.download.ZipUtils
import retrofit2.Response
import app.oss.download.UserSession
import com.blankj.utilcode.util.AppUtils
import com.garvebex.huohua.App
import com.garvebex.huohua.R
import com.garvebex.huohua.core.api.HuohuaAPi
import com.garvebex.huohua.entities.PlayerVersion
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream

/**
 * Version checks and token registration add their subscriptions to disposables from BaseViewModel;
 * downloads, token unbinding and the device upload are subscribed without being kept there.
 */
class MainViewModel : BaseViewModel() {

    // 检查并更新各播放器及字体库
    fun checkPlayerUpdates() {
        // 检查课件播放器
        Observable.create<Boolean> {
            // 检查课件播放器版本
            updateCoursewarePlayer()
        }.subscribeOn(Schedulers.io()).subscribe()

        //检查电子书播放器
        Observable.create<Boolean> {
            // 检查电子书播放器版本
            updateEbookPlayer()
        }.subscribeOn(Schedulers.io()).subscribe()

        // 检查组件播放器
        Observable.create<Boolean> {
            // 检查组件播放器版本
            updateComponentPlayer()
        }.subscribeOn(Schedulers.io()).subscribe()
        // 检查字体库
        Observable.create<Boolean> {
            // 检查字体库版本
            updateFontsPlayer()
        }.subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * 检查课件播放器是否有更新
     */
    private fun updateCoursewarePlayer() {
        // The singleton supplies every path and installed version used below and also receives
        // finished downloads, so all four checks share it, possibly at the same moment since
        // checkPlayerUpdates starts them in parallel.
        val componentUrlBuilder = ComponentUrlBuilder.getInstance()
        // Only the existence of this path is tested; when it is absent the bundled copy is
        // unpacked and no server request is made in this call.
        val zipFile = File(componentUrlBuilder.coursewareDir().path)
        val unzipDir = componentUrlBuilder.coursewareUnzipDir()

        // 检查并处理课件播放器
        if (!zipFile.exists()) {
            val courseWareResName = R.raw.courseware_player
            // The target is created first so unzipStream has a directory to write into; mkdirs
            // also creates missing parents.
            if(!unzipDir.exists())
                unzipDir.mkdirs()
            val componentZipInputStream =
                App.getAppContext().resources.openRawResource(courseWareResName)
            // 解压初始包到目标目录
            ZipUtils.unzipStream(
                componentZipInputStream,
                unzipDir.path
            )
            // Returning here skips the server check for this call.
            return
        } else {
            try {
                // The bundled zip is opened only to read its version.json; each later unzip opens
                // the raw resource again instead of reusing a stream.
                val component = ZipUtils.readEntryAsString(
                    App.getAppContext().resources.openRawResource(R.raw.courseware_player),
                    "version.json"
                )
                // A malformed version.json makes this constructor throw into the catch below.
                val jsonObject = JSONObject(component)
                val component_default_version = jsonObject.optString("version")
                val current_component_version = componentUrlBuilder.coursewareVersion()

                // Positive means the bundled zip is newer than the install, for example bundled
                // 2.1.0 against installed 2.0.9 gives 1 at the second part, so the bundled files
                // are unpacked over the old ones.
                if (compareVersions(component_default_version, current_component_version) > 0) {
                    // 解压初始包到目标目录
                    val componentZipInputStream =
                        App.getAppContext().resources.openRawResource(R.raw.courseware_player)
                    ZipUtils.unzipStream(componentZipInputStream, unzipDir.path)
                    return
                } else if (component_default_version == current_component_version
                    && !hasAllZipEntries(R.raw.courseware_player, unzipDir)
                ) {
                    // 文件完整性校验
                    val componentZipInputStream =
                        App.getAppContext().resources.openRawResource(R.raw.courseware_player)
                    // Reached when the versions match exactly but some entry of the bundled zip
                    // has no file under unzipDir, so the same version is unpacked again to restore
                    // it.
                    ZipUtils.unzipStream(componentZipInputStream, unzipDir.path)
                    return
                }
            } catch (e: Exception) {
                // Any read or parse failure is only printed, and control falls through to the
                // server check with the installed version.
                e.printStackTrace()
            }
        }

        // Read after the local steps and captured, so the reply handler compares the server
        // version with the version this request reported.
        val coursewareVersion = componentUrlBuilder.coursewareVersion()

        // 检查更新
        disposables.add(
            HuohuaAPi.systemService!!.pluginVersionCheck(
                AppUtils.getAppVersionName(),
                "0",  // 课件播放器标识
                coursewareVersion
            )
                .subscribeOn(Schedulers.io())
                .subscribe { yy -> handleCoursewareVersion(coursewareVersion, this, yy) }
        )
    }

    /**
     * Walks the entries of a bundled zip and returns false at the first entry whose name has no
     * file or directory under unzipDir; sizes and contents are not compared. For example, a zip
     * holding js/app.js where only js/ exists gives false. An IOException ends the walk and the
     * method returns true, and the finally block closes the stream on every path, including the
     * early return.
     */
    private fun hasAllZipEntries(rawResId: Int, unzipDir: File): Boolean {
        val zipInputStream = ZipInputStream(App.getAppContext().resources.openRawResource(rawResId))
        try {
            var entry = zipInputStream.nextEntry
            while (entry != null) {
                if (!File(unzipDir, entry.name).exists()) {
                    return false
                }
                entry = zipInputStream.nextEntry
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            zipInputStream.close()
        }
        return true
    }

    // 检查字体库是否有更新
    private fun updateFontsPlayer() {
        val componentUrlBuilder = ComponentUrlBuilder.getInstance()
        val fontsDir = componentUrlBuilder.fontsDir()
        // list() returns null when the path is not a readable directory, and that case is handled
        // like an empty folder.
        val dir = fontsDir.list()
        // 空文件夹直接解压
        if (dir == null || dir.isEmpty()) {
            val zipInputStream =
                App.getAppContext().resources.openRawResource(R.raw.fonts_component)
            // An empty font folder gets the bundled zip and no server request in this call,
            // because the request is inside the else branch.
            ZipUtils.unzipStream(zipInputStream, fontsDir.path)
        } else {
            // Read once and used for both the local comparison and the server request.
            val fontsVersion = componentUrlBuilder.fontsVersion()
            try {
                val component = ZipUtils.readEntryAsString(
                    App.getAppContext().resources.openRawResource(R.raw.fonts_component),
                    "version.json"
                )
                val jsonObject = JSONObject(component)
                val component_default_version = jsonObject.optString("version")
                val current_component_version = fontsVersion
                // Same rule as the players: a newer bundled version replaces the installed fonts,
                // and an equal version with a missing file triggers the repair below.
                if (compareVersions(component_default_version, current_component_version) > 0) {

                    val fontsZipInputStream =
                        App.getAppContext().resources.openRawResource(R.raw.fonts_component)
                    ZipUtils.unzipStream(fontsZipInputStream, fontsDir.path)
                    return
                } else if(component_default_version == current_component_version
                    && !hasAllZipEntries(R.raw.fonts_component, fontsDir)) {
                    // 文件完整性校验
                    val fontsZipInputStream =
                        App.getAppContext().resources.openRawResource(R.raw.fonts_component)
                    ZipUtils.unzipStream(fontsZipInputStream, fontsDir.path)
                    return
                }
            } catch (e: Exception) {
                // A failure is printed and the server check below still runs.
                e.printStackTrace()
            }
            // 检查更新
            disposables.add(
                HuohuaAPi.systemService!!.pluginVersionCheck(
                    AppUtils.getAppVersionName(),
                    "1",  // 字体库标识
                    fontsVersion
                )
                    .subscribeOn(Schedulers.io())
                    .subscribe { yy -> handleFontsVersion(fontsVersion, this, yy) }
            )
        }
    }

    // 检查电子书播放器是否有更新
    private fun updateEbookPlayer() {
        val componentUrlBuilder = ComponentUrlBuilder.getInstance()
        // The path from ebookDir() is wrapped in a new File and only its existence is used, to
        // choose between the first install and the update path.
        val zipFile = File(componentUrlBuilder.ebookDir().path)
        val unzipDir = componentUrlBuilder.ebookUnzipDir()

        if (!zipFile.exists()) {
            val ebookResName = R.raw.ebook_player
            val componentZipInputStream =
                App.getAppContext().resources.openRawResource(ebookResName)
            // 解压初始包到目标目录
            ZipUtils.unzipStream(
                componentZipInputStream,
                unzipDir.path
            )
            return
        } else {
            try {
                val component = ZipUtils.readEntryAsString(
                    App.getAppContext().resources.openRawResource(R.raw.ebook_player),
                    "version.json"
                )
                val jsonObject = JSONObject(component)
                val ebook_default_version = jsonObject.optString("version")
                val current_component_version = componentUrlBuilder.ebookVersion()

                // A positive result means the bundled e-book player is newer than the installed
                // one, so the bundled files are unpacked.
                if (compareVersions(ebook_default_version, current_component_version) > 0) {
                    // 解压初始包到目标目录
                    val ebookZipInputStream =
                        App.getAppContext().resources.openRawResource(R.raw.ebook_player)
                    ZipUtils.unzipStream(ebookZipInputStream, unzipDir.path)
                    return
                } else if (ebook_default_version == current_component_version
                    && !hasAllZipEntries(R.raw.ebook_player, unzipDir)
                ) {
                    // 文件完整性校验
                    val ebookZipInputStream =
                        App.getAppContext().resources.openRawResource(R.raw.ebook_player)
                    // Repair for matching versions with an entry missing from unzipDir.
                    ZipUtils.unzipStream(ebookZipInputStream, unzipDir.path)
                    return
                }
            } catch (e: Exception) {
                // A failure is printed and the flow continues to the server check.
                e.printStackTrace()
            }
        }

        // Captured for the handler so the comparison uses the version sent in this request.
        val eBookVersion = componentUrlBuilder.ebookVersion()

        // 检查更新
        disposables.add(
            HuohuaAPi.systemService!!.pluginVersionCheck(
                AppUtils.getAppVersionName(),
                "5",  // 电子书播放器标识
                eBookVersion
            )
                .subscribeOn(Schedulers.io())
                .subscribe { yy -> handleEbookVersion(eBookVersion, this, yy) }
        )
    }

    // 检查组件播放器是否有更新
    private fun updateComponentPlayer() {
        val componentUrlBuilder = ComponentUrlBuilder.getInstance()
        // componentDir() is used directly as a File, and its existence decides between the first
        // install and the update path.
        val zipFile = componentUrlBuilder.componentDir()
        val unzipDir = componentUrlBuilder.componentUnzipDir()

        // 检查并处理组件播放器
        if (!zipFile.exists()) {
            // 文件不存在时，使用 raw 资源中的初始包
            val componentZipInputStream =
                App.getAppContext().resources.openRawResource(R.raw.component_player)
            // 解压初始包到目标目录
            ZipUtils.unzipStream(componentZipInputStream, unzipDir.path)
            return
        } else {
            try {
                val component = ZipUtils.readEntryAsString(
                    App.getAppContext().resources.openRawResource(R.raw.component_player),
                    "version.json"
                )
                val jsonObject = JSONObject(component)
                val component_default_version = jsonObject.optString("version")
                val current_component_version = componentUrlBuilder.componentVersion()

                // A positive result means the bundled component player is newer than the installed
                // one.
                if (compareVersions(component_default_version, current_component_version) > 0) {
                    // 解压初始包到目标目录
                    val componentZipInputStream =
                        App.getAppContext().resources.openRawResource(R.raw.component_player)
                    ZipUtils.unzipStream(componentZipInputStream, unzipDir.path)
                    return
                } else if (component_default_version == current_component_version
                    && !hasAllZipEntries(R.raw.component_player, unzipDir)
                ) {
                    // 文件完整性校验
                    val componentZipInputStream =
                        App.getAppContext().resources.openRawResource(R.raw.component_player)
                    // Repair for matching versions with an entry missing from unzipDir.
                    ZipUtils.unzipStream(componentZipInputStream, unzipDir.path)
                    return
                }
            } catch (e: Exception) {
                // A failure is printed and the server check still runs.
                e.printStackTrace()
            }
        }

        // 检查更新
        val componentVersion = componentUrlBuilder.componentVersion()
        // The version read just above is both sent to the server and passed to the handler for
        // comparison.
        disposables.add(
            HuohuaAPi.systemService!!.pluginVersionCheck(
                AppUtils.getAppVersionName(),
                "11",  // 组件播放器标识
                componentVersion
            )
                .subscribeOn(Schedulers.io())
                .subscribe { yy -> handleComponentVersion(componentVersion, this, yy) }
        )
    }

    /**
     * Observer for one download. path is the target zip and type picks the ComponentUrlBuilder
     * hook that receives it on completion. The Disposable from onSubscribe is not kept, so the
     * download cannot be cancelled through this observer.
     */
    class DownloadCallback(private val path: String, private val type: String) : Observer<Any> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(value: Any) {
            // Each item is taken as a progress number, and a non-Number item makes the cast throw.
            // Fractions are truncated, so 42.9 becomes 42.
            val progress: Int = (value as Number).toInt()
            handleValue(progress)
        }

        /**
         * The body is empty, so progress values are dropped.
         */
        fun handleValue(progress: Int) {
        }

        override fun onError(e: Throwable) {
            // 记录更新日志
            val userId = UserSession.getUserId()
            // Only the error message and the user id are logged; no ComponentUrlBuilder hook is
            // called, so a failed download leaves the installed files unchanged.
            AppLogger.Companion.getInstance().log(Log.ERROR, "DownloadPlayer", e.message.orEmpty())
            AppLogger.Companion.getInstance().log(
                Log.INFO,
                "用户信息",
                "userId: " + userId
            )
        }

        override fun onComplete() {
            // The type strings must match the ones the four handlers pass to downloadPlayer; any
            // other value does nothing on completion.
            when (type) {
                "courseware" -> {
                    ComponentUrlBuilder.getInstance().onCoursewareDownloaded(File(path))
                }
                "ebook" -> {
                    ComponentUrlBuilder.getInstance().onEbookDownloaded(File(path))
                }
                "component" -> {
                    ComponentUrlBuilder.getInstance().onComponentDownloaded(File(path))
                }

                "fonts" -> {
                    ComponentUrlBuilder.getInstance().onFontsDownloaded(File(path))
                }
            }
        }
    }

    /**
     * Streams url into path on an IO thread. The subscription is not added to disposables, and the
     * Observer reports completion or failure through DownloadCallback.
     */
    private fun downloadPlayer(url: String, path: String, type: String) {
        // DownloadRequest serves as the source of the download, and its emissions reach
        // DownloadCallback.onNext as progress.
        Observable.create(DownloadRequest(url, path))
            .subscribeOn(Schedulers.io())
            .subscribe(DownloadCallback(path, type))
    }

    /**
     * 初始化设备信息
     */
    fun initDeviceInfo() {
        // 发送 device_token 到服务端
        if (UserSession.isLoggedIn()) {
            val userId = UserSession.getUserId()
            val deviceToken = UserSession.getDeviceToken()
            // The token is registered only for a logged-in user, and that subscription is kept in
            // disposables.
            registerDeviceToken(userId, deviceToken)
        }
        // The device upload that follows runs whether or not a user is logged in, with whatever
        // UserSession.getUserId() returns.
        Logger.log("com.garvebex.huohua.js", "初始化加载设备信息")
        // 上传设备信息
        uploadDeviceInfo()
    }

    /**
     * 注册设备 device_token
     */
    private fun registerDeviceToken(user_id: String, device_token: String) {
        // 发送 device_token 到服务端
        disposables.add(
            HuohuaAPi.authService!!.uploadDeviceToken(user_id, device_token)
                .subscribeOn(Schedulers.io())
                .subscribe()
        )
    }

    // 解绑设备 device_token
    fun unbindDeviceToken() {
        // Uses the user id stored with the device token, not getUserId(), so the request names the
        // user the token was registered for.
        val user_id = UserSession.getDeviceTokenUserId()
        val device_token = UserSession.getDeviceToken()
        // Because of the safe calls, nothing is sent when authService is null, and the
        // subscription is not kept in disposables.
        HuohuaAPi.authService?.deleteDeviceToken(user_id, device_token)
            ?.subscribeOn(Schedulers.io())
            ?.subscribe()
    }

    /**
     * 上传设备信息
     */
    private fun uploadDeviceInfo() {
        // Collects session, OS, hardware, network and app-version details in the argument order of
        // the DeviceInfoRequest constructor.
        val deviceInfoRequest = DeviceInfoRequest(
            UserSession.getUserId(),
            DevicePlatform.ANDROID.toString(),
            Build.SERIAL,
            Build.VERSION.RELEASE,
            DeviceUtils.getImei(),
            NetworkInfo.getNetworkType().toString(),
            Build.CPU_ABI,
            DeviceUtils.getMacAddress(),
            ToastHelper.getDeviceModel(),
            ToastHelper.getDeviceBrand(),
            AppUtils.getAppVersionName()
        )
        // Runs and observes on IO, and its result is ignored. When analyseService is null nothing
        // is sent.
        HuohuaAPi.analyseService?.uploadLogDevice(deviceInfoRequest)
            ?.subscribeOn(Schedulers.io())?.observeOn(Schedulers.io())
            ?.subscribe()
    }

    // 课件更新检查
    private fun handleCoursewareVersion(
        current_component_version: String,
        vm: MainViewModel,
        yy: Response<*>
    ) {
        if (yy.isSuccessful) {
            // The body must be a map: a null or non-map body makes this cast throw. Its version
            // entry is written back to JSON and parsed as PlayerVersion to turn the generic map
            // into the typed class.
            val resultMap = yy.body() as Map<*, *>
            val versionInfo = GsonHolder.gson
                .fromJson(
                    GsonHolder.gson.toJson(resultMap["version"]),
                    PlayerVersion::class.java
                )
            // The result is null when the reply has no version entry, because Gson writes null as
            // the text null and reads it back as null.
            if (versionInfo != null) {
                // 比较版本号
                val versionCompare = compareVersions(versionInfo.version, current_component_version)
                // Only a strictly newer server version starts a download; an equal or older one
                // does nothing.
                if (versionCompare > 0) {
                    // 有新版本，开始下载
                    val zipFile = ComponentUrlBuilder.getInstance().coursewareZipFile()
                    // 开始下载
                    vm.downloadPlayer(versionInfo.url, zipFile.path, "courseware")
                }
            }
        } else {
            // Failed responses are passed to convertErrorBody, and its result is not used here.
            HuohuaAPi.convertErrorBody(yy.code(), yy.errorBody())
        }
    }

    // 电子书更新检查
    private fun handleEbookVersion(
        current_component_version: String,
        vm: MainViewModel,
        yy: Response<*>
    ) {
        if (yy.isSuccessful) {
            // As with courseware, a null or non-map body makes this cast throw.
            val resultMap = yy.body() as Map<*, *>
            val versionInfo = GsonHolder.gson
                .fromJson(
                    GsonHolder.gson.toJson(resultMap["version"]),
                    PlayerVersion::class.java
                )
            // A missing version entry leaves versionInfo null, so nothing happens.
            if (versionInfo != null) {
                // 比较版本号
                val versionCompare = compareVersions(versionInfo.version, current_component_version)
                // Downloads only when the server's e-book version is strictly newer than the one
                // sent with the request.
                if (versionCompare > 0) {
                    // 有新版本，开始下载
                    val zipFile = ComponentUrlBuilder.getInstance().ebookZipFile()
                    // 开始下载
                    vm.downloadPlayer(versionInfo.url, zipFile.path, "ebook")
                }
            }
        } else {
            // The error body is handed to convertErrorBody and nothing else follows.
            HuohuaAPi.convertErrorBody(yy.code(), yy.errorBody())
        }
    }

    // 组件播放器更新检查
    private fun handleComponentVersion(
        current_component_version: String,
        vm: MainViewModel,
        yy: Response<*>
    ) {
        if (yy.isSuccessful) {
            // 处理成功响应
            val resultMap = yy.body() as Map<*, *>
            // The same map-to-JSON-to-PlayerVersion round trip as in the other handlers.
            val versionInfo = GsonHolder.gson
                .fromJson(
                    GsonHolder.gson.toJson(resultMap["version"]),
                    PlayerVersion::class.java
                )
            if (versionInfo != null) {
                // 比较版本号
                val versionCompare = compareVersions(versionInfo.version, current_component_version)
                // A strictly newer server version leads to a download, and an equal one leads to
                // nothing.
                if (versionCompare > 0) {
                    // 有新版本，开始下载
                    val zipFile =
                        ComponentUrlBuilder.getInstance().componentZipFile(versionInfo.version)
                    // 清理旧文件
                    if (zipFile.exists()) {
                        // The component zip path carries the new version, and a file already at
                        // that path is deleted so the download starts from an empty target.
                        zipFile.delete()
                    }
                    // 开始下载
                    vm.downloadPlayer(versionInfo.url, zipFile.path, "component")
                }
            }
        } else {
            // 处理错误响应
            HuohuaAPi.convertErrorBody(yy.code(), yy.errorBody())
        }
    }

    // 字体库更新检查
    private fun handleFontsVersion(
        current_component_version: String,
        vm: MainViewModel,
        yy: Response<*>
    ) {
        // Unsuccessful responses skip parsing and go to convertErrorBody below.
        if (yy.isSuccessful) {
            val resultMap = yy.body() as Map<*, *>
            // The version entry is turned into PlayerVersion the same way as for the players.
            val versionInfo = GsonHolder.gson
                .fromJson(
                    GsonHolder.gson.toJson(resultMap["version"]),
                    PlayerVersion::class.java
                )
            if (versionInfo != null) {
                // 比较版本号
                val versionCompare = compareVersions(versionInfo.version, current_component_version)
                // Downloads only when the server's font version is strictly newer than the
                // captured one.
                if (versionCompare > 0) {
                    // 有新版本，开始下载
                    val zipFile = ComponentUrlBuilder.getInstance().fontsZipFile(
                        versionInfo.version
                    )
                    // 清理旧文件
                    if (zipFile.exists()) {
                        // The font zip path is also per version, and an existing file there is
                        // removed before downloading.
                        zipFile.delete()
                    }
                    // 开始下载
                    vm.downloadPlayer(versionInfo.url, zipFile.path, "fonts")
                }
            }
        } else {
            // 处理错误响应
            HuohuaAPi.convertErrorBody(yy.code(), yy.errorBody())
        }
    }

    /**
     * Compares dotted versions part by part, as numbers where both parts are numbers, so that
     * 1.10.0 is newer than 1.9.0. A missing part counts as empty, so 1.0.1 is newer than 1.0.
     */
    private fun compareVersions(version: String, other: String): Int {
        val parts = version.split(".")
        val otherParts = other.split(".")
        // Loops over the longer list, so extra trailing parts are compared too.
        for (i in 0 until maxOf(parts.size, otherParts.size)) {
            val part = parts.getOrElse(i) { "" }
            val otherPart = otherParts.getOrElse(i) { "" }
            val number = part.toIntOrNull()
            val otherNumber = otherPart.toIntOrNull()
            // Parts compare as numbers only when both parse as Int; otherwise they compare as
            // strings, so 2a against 10 compares by characters and 2a counts as newer.
            val result = if (number != null && otherNumber != null) number.compareTo(otherNumber) else part.compareTo(otherPart)
            // The first unequal part decides. The value can be any Int with that sign, not just 1
            // or -1, so callers test only for greater than zero.
            if (result != 0) return result
        }
        // Equal only when every part matches. 1.0 against 1.0.0 is not equal, because the empty
        // third part compares as text against 0 and comes out lower.
        return 0
    }
}
