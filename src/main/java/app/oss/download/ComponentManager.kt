/*
 * Keeps an in-memory map from a media type key to its ComponentType, seeded with built-in defaults
 * and then overwritten by the server's list. The list is fetched either in the background by
 * preloadComponentTypes or on the calling thread inside shouldUnzip, and both paths replace
 * entries by their type key. shouldUnzip reads the map to decide whether downloaded content gets
 * extracted. savePermission keeps a separate list and persists it for the current user.
 */
package app.oss.download
import io.reactivex.schedulers.Schedulers
import io.reactivex.ObservableEmitter
import io.reactivex.Observable

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.garvebex.huohua.core.api.HuohuaAPi
import com.garvebex.huohua.entities.ComponentType
import com.garvebex.huohua.entities.PermissionComponent
import com.garvebex.huohua.entities.UserVip
import java.io.IOException

object ComponentManager {

    // componentType => ComponentType
    private var componentTypes = HashMap<String, ComponentType>()

    private var permissionComponents = ArrayList<PermissionComponent>()
    private var userVips = ArrayList<UserVip>()

    /**
     * Built-in entries make lookups work before any server response; the boolean is the unzip flag
     * read by shouldUnzip.
     */
    init {

        componentTypes["widget"] = ComponentType("widget", "微件", true)
        componentTypes["video"] = ComponentType("video", "视频", false)
        componentTypes["image"] = ComponentType("image", "图片", false)
        componentTypes["3d"] = ComponentType("3d", "3D", true)
        componentTypes["mol"] = ComponentType("mol", "mol", false)
        componentTypes["desmos"] = ComponentType("desmos", "desmos", true)
        componentTypes["gallery"] = ComponentType("gallery", "画廊", true)
        componentTypes["slide"] = ComponentType("slide", "图片切换", true)
        componentTypes["pop"] = ComponentType("pop", "弹出项", true)
        componentTypes["naotu"] = ComponentType("naotu", "脑图", true)
        componentTypes["interaction"] = ComponentType("interaction", "交互式图像", true)
        componentTypes["classification"] = ComponentType("classification", "分类", true)
    }

    /**
     * Returns at once; the request and parsing run on the RxJava io scheduler.
     */
    fun preloadComponentTypes() {
        Observable.create<Unit> {
            loadComponentTypes(it)
        }.subscribeOn(Schedulers.io())
                .subscribe()
    }

    @Throws(IOException::class)
    private fun loadComponentTypes(emitter: ObservableEmitter<Unit>) {
        // Throws on a non-successful HTTP response, leaving the map as it was.
        val response = HuohuaAPi.componentService!!.componentType().execute()
        if (!response.isSuccessful) {
            throw IllegalStateException()
        }
        val respMap = response.body() as Map<Any, Any?>
        val result = respMap["result"]
        // The "result" value is re-serialized and parsed again so that Gson can turn the untyped
        // map into a typed list.
        val componentTypes1: List<ComponentType> = GsonHolder.gson.fromJson(GsonHolder.gson.toJson(result), object : TypeToken<List<ComponentType>>() {}.type)
        for (componentType in componentTypes1) {
            // Server entries replace defaults with the same type and add new ones; defaults the
            // server omits stay.
            componentTypes[componentType.type] = componentType
        }
    }


    /**
     * 是否要将内容解压
     */
    @Throws(IOException::class)
    fun shouldUnzip(mediaType: String, extension: String): Boolean {
        // The extension check comes first, so "zip" unzips even with an empty or unknown media
        // type.
        if ("zip" == extension) {
            return true
        }

        if (TextUtils.isEmpty(mediaType)) {
            return false
        }
        // This blocking request only runs when the map has no entries; it can throw.
        if (componentTypes.isEmpty()) {
            //组件类型表为空时同步请求
            val response = HuohuaAPi.componentService!!.componentType().execute()
            if (!response.isSuccessful) {
                throw IllegalStateException()
            }
            val respMap = response.body() as Map<Any, Any?>
            val result = respMap["result"]
            val componentTypes1: List<ComponentType> = GsonHolder.gson.fromJson(GsonHolder.gson.toJson(result), ComponentTypeListToken().type)
            for (componentType in componentTypes1) {
                componentTypes[componentType.type] = componentType
            }
        }

        // Example: ("widget", "html") gives true, ("video", "mp4") gives false, and an unknown
        // type gives false.
        return if (componentTypes.containsKey(mediaType)) {
            componentTypes[mediaType]!!.unzip
        } else false
    }

    /**
     * Appends without checking for duplicates, then saves the whole accumulated list as JSON under
     * the current user id.
     */
    fun savePermission(bizId: String) {
        val permission = PermissionComponent()
        permission.productId = bizId
        permissionComponents.add(permission)
        val permissionText = GsonHolder.gson.toJson(permissionComponents)
        UserSession.savePermissionComponents(UserSession.getUserId(), permissionText)
    }

}
