/*
 * Asks the server about the installed app's version name and publishes the reply through LiveData.
 * Both public methods send the same request, but checkAppVersion builds a full AppVersion for
 * appVersion, while checkLatestVersion publishes only the server's version string to
 * latestVersion. Server error replies and network failures both end up in errorMessage.
 */
package com.garvebex.huohua.viewmodel

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.AppUtils
import com.google.gson.internal.LinkedTreeMap
import com.garvebex.huohua.App
import com.garvebex.huohua.R
import com.garvebex.huohua.core.api.HuohuaAPi
import com.garvebex.huohua.entities.AppVersion
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AppVersionViewModel : BaseViewModel() {
    val errorMessage = MutableLiveData<String>()
    val appVersion = MutableLiveData<AppVersion>()
    val latestVersion = MutableLiveData<String>()

    fun checkAppVersion() {
        // The request runs on an IO thread and is delivered on the main thread, so the handlers
        // can set LiveData values directly; the subscription is kept in disposables.
        disposables.add(HuohuaAPi.systemService!!
            .appVersionCheck(AppUtils.getAppVersionName())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleVersionResult, ::handleVersionError)
        )
    }

    fun checkLatestVersion() {
        disposables.add(HuohuaAPi.systemService!!
            .appVersionCheck(AppUtils.getAppVersionName())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleLatestVersionResult, ::handleLatestVersionError)
        )
    }

    private fun handleVersionResult(response: Response<Map<Any, Any>>) {
        if (response.isSuccessful()) {
            val map = response.body() as Map<String, Any?>
            val appVersion = AppVersion()
            // Without a "version" object, an AppVersion with its fields left at their defaults is
            // still published, so observers get a value on every successful reply.
            if (map["version"] != null) {
                // Gson decodes nested JSON objects into LinkedTreeMap; each field read below must
                // be present with the cast type, or the cast throws inside the subscriber.
                val version = map["version"] as LinkedTreeMap<String, Any>
                appVersion.version = version["version"] as String
                appVersion.description = version["description"] as String
                appVersion.isRequired = version["isRequired"] as Boolean
                appVersion.url = version["url"] as String
            }
            this.appVersion.value = appVersion
        } else {
            // The error body is turned into an exception object whose msg is shown as received.
            val exception = HuohuaAPi.convertErrorBody(response.code(), response.errorBody())
            errorMessage.value = exception.msg
        }
    }

    private fun handleVersionError(e: Throwable) {
        errorMessage.value = App.resources.getString(R.string.network_error)
    }

    private fun handleLatestVersionResult(response: Response<Map<Any, Any>>) {
        if (response.isSuccessful()) {
            val map = response.body() as Map<String, Any?>
            // Unlike handleVersionResult, this publishes nothing when the reply has no version
            // object.
            if (map["version"] != null) {
                val version = map["version"] as LinkedTreeMap<String, Any>
                latestVersion.value = version["version"] as String
            }
        } else {
            val exception = HuohuaAPi.convertErrorBody(response.code(), response.errorBody())
            errorMessage.value = exception.msg
        }
    }

    private fun handleLatestVersionError(e: Throwable) {
        errorMessage.value = App.resources.getString(R.string.network_error)
    }
}
