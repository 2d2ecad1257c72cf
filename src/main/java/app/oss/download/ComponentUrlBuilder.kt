package app.oss.download

import android.net.Uri
import org.json.JSONObject
import java.io.File

/**
 * Where the bundled web players live (courseware, e-book, component and fonts packages, unpacked
 * from res/raw or from a downloaded update; each carries version.json) and the URLs that open a
 * component in the component player.
 */
class ComponentUrlBuilder private constructor() {
    companion object {
        /**
         * Single shared instance; the class keeps no state, so every call recomputes its paths.
         */
        private val instance = ComponentUrlBuilder()

        @JvmStatic
        fun getInstance() = instance
    }

    private fun dir(name: String) = File(File(ConstantPaths.getRootDir(), "player"), name)

    /**
     * A missing or unreadable version.json, or text that is not JSON, yields an empty string, as
     * does a file with no version key.
     */
    private fun version(dir: File) =
        try { JSONObject(File(dir, "version.json").readText()).optString("version") } catch (e: Exception) { "" }

    /**
     * Unpacks over whatever the folder already holds, without clearing it first; the zip is
     * deleted only after unzip returns.
     */
    private fun install(zip: File, dir: File) {
        dir.mkdirs()
        ZipUtils.unzip(zip.path, dir.path)
        zip.delete()
    }

    fun coursewareDir() = dir("courseware")
    fun coursewareUnzipDir() = coursewareDir()
    fun coursewareVersion() = version(coursewareDir())
    fun coursewareZipFile() = File(ConstantPaths.downloadDir(), "courseware_player.zip")
    fun onCoursewareDownloaded(zip: File) = install(zip, coursewareDir())

    fun ebookDir() = dir("ebook")
    fun ebookUnzipDir() = ebookDir()
    fun ebookVersion() = version(ebookDir())
    fun ebookZipFile() = File(ConstantPaths.downloadDir(), "ebook_player.zip")
    fun onEbookDownloaded(zip: File) = install(zip, ebookDir())

    fun componentDir() = dir("component")
    fun componentUnzipDir() = componentDir()
    fun componentVersion() = version(componentDir())
    /**
     * Component and fonts zips carry the version in their names, so each version downloads to its
     * own file, for example component_player_1.2.zip.
     */
    fun componentZipFile(version: String) = File(ConstantPaths.downloadDir(), "component_player_$version.zip")
    fun onComponentDownloaded(zip: File) = install(zip, componentDir())

    /**
     * The fonts folder is the only player folder created on access.
     */
    fun fontsDir() = dir("fonts").apply { mkdirs() }
    fun fontsVersion() = version(fontsDir())
    fun fontsZipFile(version: String) = File(ConstantPaths.downloadDir(), "fonts_$version.zip")
    fun onFontsDownloaded(zip: File) = install(zip, fontsDir())

    val playerPath: String get() = File(coursewareDir(), "index.html").path
    val playerFilePath: String get() = playerPath
    val baseUrl: String get() = File(ebookDir(), "index.html").path
    val coursewarePlayerVersion: String get() = coursewareVersion()
    val ebookPlayerVersion: String get() = ebookVersion()
    /**
     * Reads the ebook package's version, the same value as ebookPlayerVersion.
     */
    val teachingPlayerVersion: String get() = ebookVersion()
    val fontVersion: String get() = fontsVersion()
    val componentPluginFile: File get() = componentDir()

    /** The component player's page with the component's path, id, types, the user's token and its framework version. */
    fun buildUrl(path: String?, bizId: String?, mediaType: String?, mediaSubType: String?, token: String?, frameworkVersion: String?): String =
        "file://" + File(componentDir(), "index.html").path + "?" + listOf(
            "path" to path, "bizId" to bizId, "mediaType" to mediaType, "mediaSubType" to mediaSubType,
            "token" to token, "frameworkVersion" to frameworkVersion
        ).joinToString("&") { it.first + "=" + Uri.encode(it.second ?: "") }

    /**
     * These overloads pass an empty mediaSubType, which buildUrl writes as mediaSubType= with no
     * value, as it does for any null argument. Uri.encode escapes each value but not the keys, so
     * a path a/b is sent as a%2Fb.
     */
    fun buildUrl(path: String?, bizId: String?, mediaType: String?, token: String?, frameworkVersion: String?) =
        buildUrl(path, bizId, mediaType, "", token, frameworkVersion)

    fun build(path: String?, bizId: String?, mediaType: String?, token: String?, frameworkVersion: String?) =
        buildUrl(path, bizId, mediaType, "", token, frameworkVersion)

    fun buildVideoUrl(path: String?, bizId: String?, mediaType: String?, token: String?, frameworkVersion: String?) =
        buildUrl(path, bizId, mediaType, "", token, frameworkVersion)

    /**
     * The only overload that forwards a real mediaSubType.
     */
    fun buildWidgetUrl(path: String?, bizId: String?, mediaType: String?, mediaSubType: String?, token: String?, frameworkVersion: String?) =
        buildUrl(path, bizId, mediaType, mediaSubType, token, frameworkVersion)
}
