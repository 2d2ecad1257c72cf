/*
 * Validates a phone number and verification code, then asks the auth service either for an SMS
 * code or to bind the phone to an account, and reports outcomes through LiveData that the binding
 * screen observes. Each request runs on an IO thread and is delivered on the main thread, with its
 * subscription kept in disposables. A successful SMS request starts a 59-tick countdown on
 * countdown, and a successful bind stores the returned user in UserSession, posts LoginEvent and
 * sets bindSuccess.
 */
package com.garvebex.huohua.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.garvebex.huohua.App
import com.garvebex.huohua.R
import com.garvebex.huohua.core.api.HuohuaAPi
import com.garvebex.huohua.entities.TimeCount
import com.garvebex.huohua.entities.User
import retrofit2.Response
import app.oss.download.GsonHolder
import app.oss.download.LoginEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import app.oss.download.PhoneValidator
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import app.oss.download.UserSession
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

class BindingPhoneViewModel : BaseViewModel() {
    val countdown = MutableLiveData<TimeCount>()
    val message = MutableLiveData<String>()
    val phoneError = MutableLiveData<String>()
    val codeError = MutableLiveData<String>()
    val bindSuccess = MutableLiveData<Boolean>()

    fun requestSmsCode(phone: String) {
        // Invalid input stops here with phoneError set, so no request is sent.
        if (!validatePhone(phone)) return
        disposables.add(HuohuaAPi.authService!!
            .smsBindingPhone(phone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleSmsResult, ::handleSmsError)
        )
    }

    fun bindPhone(account: String, password: String, phone: String, code: String) {
        if (!validatePhone(phone)) return
        // The phone is checked first, so when both fields are bad only phoneError is set.
        if (!validateCode(code)) return
        disposables.add(HuohuaAPi.authService!!
            .bindingPhone(account, password, phone, code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleBindResult, ::handleBindError)
        )
    }

    private fun validatePhone(phone: String): Boolean {
        // Only the trimmed number is validated, so surrounding spaces do not cause a rejection.
        if (!PhoneValidator.isPhoneNumber(phone.trim())) {
            phoneError.value = "请输入正确的手机号"
            return false
        }
        return true
    }

    private fun validateCode(code: String?): Boolean {
        // TextUtils.isEmpty treats null and "" alike, and any non-empty code passes this check.
        if (TextUtils.isEmpty(code)) {
            codeError.value = "请输入验证码"
            return false
        }
        return true
    }

    private fun handleBindResult(response: Response<Map<Any, Any>>) {
        if (response.isSuccessful) {
            val map = response.body() as Map<String, Any?>
            // Serialising the userInfo map back to JSON and parsing that JSON as User turns Gson's
            // generic map into the typed entity.
            val userInfo = GsonHolder.gson
                .fromJson(
                    GsonHolder.gson.toJson(map["userInfo"]),
                    User::class.java
                )
            UserSession.saveLoginInfo(
                userInfo.token,
                userInfo.userId,
                userInfo.schoolId,
                userInfo.nickName,
                userInfo.headImg,
                userInfo.phone
            )
            // The session is saved before the event is posted and bindSuccess is set, so
            // LoginEvent subscribers can already read the new login data.
            EventBus.getDefault().post(LoginEvent())
            // The activity finishes when it observes true.
            bindSuccess.setValue(true)
        } else {
            val exception = HuohuaAPi.convertErrorBody(response.code(), response.errorBody())
            message.setValue(exception.msg)
        }
    }

    private fun handleBindError(e: Throwable) {
        message.value = App.resources.getString(R.string.network_error)
    }

    private fun handleSmsResult(response: Response<Map<Any, Any>>) {
        if (response.isSuccessful) {
            startCountdown()
        } else {
            val exception = HuohuaAPi.convertErrorBody(response.code(), response.errorBody())
            message.value = exception.msg
        }
    }

    private fun handleSmsError(e: Throwable) {
        message.value = App.resources.getString(R.string.network_error)
    }

    private fun startCountdown() {
        // Posting the initial object right away updates the button before the first tick, which
        // arrives one second later.
        val timeCount = TimeCount(59, true, false)
        countdown.value = timeCount
        val finalTimeCount: TimeCount = timeCount
        disposables.add(
            Observable.interval(1, TimeUnit.SECONDS)
                .take(59)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { aLong ->
                        finalTimeCount.count = (59 - aLong - 1).toInt()
                        countdown.value = finalTimeCount
                    },
                    { e ->
                        finalTimeCount.complete = true
                        countdown.value = finalTimeCount
                    },
                    {
                        // Both an error and a normal end set complete and repost the same object,
                        // so the code button is re-enabled either way.
                        finalTimeCount.complete = true
                        countdown.value = finalTimeCount
                    }
                )
        )
    }
}
