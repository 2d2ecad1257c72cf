/*
 * Drives a forgotten-password flow through LiveData. checkAuthAndSendSms validates the phone, asks
 * the auth service whether the number is registered and active, and only then requests an SMS
 * code; a successful send starts a 59-second countdown. validateSmsCode later checks the entered
 * code with the server and, on the expected success message, publishes an Sms. Local input errors
 * go to passwordErrorTip, while server and network errors go to message. Every request joins the
 * inherited disposables and is observed on the main thread, so LiveData values are set there.
 */
package com.garvebex.huohua.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.garvebex.huohua.App
import com.garvebex.huohua.R
import com.garvebex.huohua.core.api.HuohuaAPi
import com.garvebex.huohua.entities.ForgetPasswordErrorType
import com.garvebex.huohua.entities.HuohuaErrorBody
import com.garvebex.huohua.entities.PasswordErrorTip
import com.garvebex.huohua.entities.Sms
import com.garvebex.huohua.entities.TimeCount
import retrofit2.Response
import io.reactivex.Observable
import app.oss.download.GsonHolder
import app.oss.download.PhoneValidator
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import app.oss.download.UserSession
import java.util.concurrent.TimeUnit

class ForgetPasswordViewModel : BaseViewModel() {
    /**
     * Holds which field failed local validation plus the text to show; only checkPhone and
     * checkVerifyCode set it.
     */
    val passwordErrorTip: MutableLiveData<PasswordErrorTip> = MutableLiveData<PasswordErrorTip>()
    val message: MutableLiveData<String> = MutableLiveData<String>()
    /**
     * Receives the same TimeCount instance again and again, mutated in place on each tick and at
     * the end.
     */
    val timeCount: MutableLiveData<TimeCount> = MutableLiveData<TimeCount>()
    val sms = MutableLiveData<Sms>()

    private fun checkVerifyCode(verifyCode: String): Boolean {
        if (TextUtils.isEmpty(verifyCode)) {
            passwordErrorTip.value = PasswordErrorTip(ForgetPasswordErrorType.VERIFYCODE, "请输入验证码")
            return false
        }
        return true
    }

    /**
     * Emptiness is tested before format, so an empty phone gets the enter-number tip rather than
     * the invalid-number one; it returns at the first failure, so at most one tip is posted.
     */
    private fun checkPhone(phone: String): Boolean {
        if (TextUtils.isEmpty(phone)) {
            passwordErrorTip.value = PasswordErrorTip(ForgetPasswordErrorType.PHONE, "请输入手机号码")
            return false
        }
        if (!PhoneValidator.isPhoneNumber(phone)) {
            passwordErrorTip.value = PasswordErrorTip(ForgetPasswordErrorType.PHONE, "请输入正确的手机号")
            return false
        }
        return true
    }

    fun checkAuthAndSendSms(phone: String) {
        if (!checkPhone(phone)) return
        // A failed phone check returns before any request is made; a transport failure goes to
        // onAuthCheckError and becomes the generic network message.
        disposables.add(HuohuaAPi.getAuthService()!!.authCheck(phone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onAuthCheckResult(this, phone, it)
            },
                {
                    onAuthCheckError(this, it)
                }))
    }

    // 已注册且已激活的手机号才发送验证码
    private fun onAuthCheckResult(vm: ForgetPasswordViewModel,
                                  phone: String,
                                  it: Response<Map<Any, Any>>) {
        if (it.isSuccessful) run {
            // msg is read up front because it is the text shown when the number is not registered.
            val msg: String = it.body()!!.get("msg").toString()
            val register: Boolean = it.body()!!.get("register") as Boolean

            if (register) run {
                val active: Boolean = it.body()!!.get("active") as Boolean
                if (active) run {
                    vm.sendSmsCode(phone, "1")
                } else run {
                    vm.message.value = "请先激活手机号码"
                }
            } else run {
                vm.message.value = msg
            }
        } else run {
            // A non-2xx response is decoded from its error body using the HTTP code, and the
            // server's msg is shown.
            val body: HuohuaErrorBody = HuohuaAPi.convertErrorBody(it.code(), it.errorBody())
            vm.message.value = body.msg
        }
    }

    private fun onAuthCheckError(vm: ForgetPasswordViewModel,
                                 throwable: Throwable) {
        vm.message.value = App.resources.getString(R.string.network_error)
    }

    /**
     * Reached only from onAuthCheckResult for an active registered number, which passes "1" as the
     * type.
     */
    private fun sendSmsCode(phone: String, type: String) {
        disposables.add(HuohuaAPi
            .getUserService()!!
            .sendMessage(phone, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSendSmsResult(this, it)
            },
                {
                    onSendSmsError(this, it)
                }))
    }

    private fun onSendSmsResult(vm: ForgetPasswordViewModel, it: Response<Map<Any, Any>>) {
        if (it.isSuccessful) run {
            val gson: Gson = GsonHolder.instance.getGson()
            // The body is an untyped map, so the sms entry is serialised back to JSON and parsed
            // into Sms to get typed fields.
            val sms: Sms = gson.fromJson(gson.toJson(it.body()!!.get("sms")), Sms::class.java)
            // The sid is stored in UserSession before the countdown starts.
            UserSession.saveSmsId(sms.sid)
            vm.startCountdown()
        } else run {
            val body: HuohuaErrorBody = HuohuaAPi.convertErrorBody(it.code(), it.errorBody())
            vm.message.value = body.msg
        }
    }

    private fun onSendSmsError(vm: ForgetPasswordViewModel, it: Throwable) {
        vm.message.value = App.resources.getString(R.string.network_error)
    }

    // 每秒发出一次剩余秒数, 结束或出错时标记完成
    private fun startCountdown() {
        // Trace: the first value posted is 59. interval emits indices 0 to 58 because of take(59),
        // and each tick posts 59 - it - 1. So after one second the count is 58, the 59th tick
        // posts 0, and then completion sets complete.
        val downTime: Long = 59
        val count = TimeCount(downTime.toInt(), true, false)
        timeCount.value = count
        disposables.add(Observable.interval(1, TimeUnit.SECONDS)
            .take(downTime)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onCountdownTick(this, count, downTime, it) },
                { onCountdownError(this, count, it) },
                { onCountdownComplete(count, this) },
            ))
    }

    private fun onCountdownComplete(count: TimeCount,
                                    vm: ForgetPasswordViewModel) {
        count.complete = true
        vm.timeCount.value = count
    }

    private fun onCountdownTick(vm: ForgetPasswordViewModel,
                                count: TimeCount,
                                downTime: Long,
                                it: Long) {
        // it is the zero-based index from interval, so the posted value falls by one each second.
        count.count = (downTime - it - 1).toInt()
        vm.timeCount.value = count
    }

    private fun onCountdownError(vm: ForgetPasswordViewModel,
                                 count: TimeCount,
                                 it: Throwable) {
        // An error ends the countdown exactly as normal completion does, by marking the shared
        // TimeCount complete and posting it.
        count.complete = true
        vm.timeCount.value = count
    }

    /**
     * The phone is checked before the code, so when both are invalid only the phone tip appears.
     */
    fun validateSmsCode(phone: String, smsId: String, verifyCode: String, type: String) {
        if (!checkPhone(phone)) return
        if (!checkVerifyCode(verifyCode)) return

        disposables.add(HuohuaAPi.getUserService()!!.validateMessage(phone, smsId, verifyCode, type).subscribeOn(
            Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                    onValidateMessageResult(this, verifyCode, phone, smsId, it)
            }, { throwable: Throwable ->
                onValidateMessageError(this, throwable)
            }))
    }

    private fun onValidateMessageResult(vm: ForgetPasswordViewModel,
                                        verifyCode: String,
                                        phone: String,
                                        smsId: String,
                                        it: Response<Map<Any, Any>>) {
        if (it.isSuccessful) run {
            val msg: String = it.body()!!.get("msg").toString()
            // Success is decided by comparing msg with a fixed server string; a 2xx reply with any
            // other msg posts nothing to either sms or message.
            if (msg == "验证成功") {
                val sms = Sms()
                sms.code = verifyCode
                sms.phone = phone
                // The published Sms is built from the caller's arguments, not from the response
                // body.
                sms.setSid(smsId)
                vm.sms.value = sms
            }
        } else run {
            val body: HuohuaErrorBody = HuohuaAPi.convertErrorBody(it.code(), it.errorBody())
            vm.message.value = body.msg
        }
    }

    private fun onValidateMessageError(vm: ForgetPasswordViewModel,
                                       it: Throwable) {
        vm.message.value = App.resources.getString(R.string.network_error)
    }

}
