/*
 * Drives the login screen for password login, phone-code login and the verification-code
 * countdown. Results reach the screen through the MutableLiveData fields, with errorMessage shared
 * by local input checks and server errors. A password login first asks the server about the
 * account through checkAccount, which either reports an unregistered account, requests a captcha
 * image, or goes on to loginWithPassword. After either login succeeds, the same chain runs: save
 * the session, post LoginEvent, optionally store the account row, upload terminal info and the
 * device token, then fetch favourite settings. The needCaptcha flag is the only state that changes
 * which path login takes.
 */
package com.garvebex.huohua.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.lifecycle.MutableLiveData
import app.oss.download.SpecialCharChecker
import app.oss.download.DateFormatter
import app.oss.download.DevicePlatform
import app.oss.download.FavorChangedEvent
import app.oss.download.GsonHolder
import app.oss.download.LoginEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import app.oss.download.NetworkUtils
import io.reactivex.Observable
import app.oss.download.PhoneValidator
import io.reactivex.schedulers.Schedulers
import app.oss.download.Logger
import app.oss.download.ComponentUrlBuilder
import app.oss.download.Terminal
import app.oss.download.ToastUtil
import app.oss.download.UserSession
import com.blankj.utilcode.util.AppUtils
import com.google.gson.reflect.TypeToken
import com.garvebex.huohua.App
import com.garvebex.huohua.R
import com.garvebex.huohua.core.api.HuohuaAPi
import com.garvebex.huohua.core.db.AppDataBase
import com.garvebex.huohua.core.db.entity.Account
import com.garvebex.huohua.entities.HuohuaErrorBody
import com.garvebex.huohua.entities.TimeCount
import com.garvebex.huohua.entities.User
import com.garvebex.huohua.entities.UserFavorite
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import java.util.Date
import java.util.concurrent.TimeUnit

class LoginViewModel : BaseViewModel() {
    /**
     * Receives the server's msg when checkAccount finds that the account is not registered.
     */
    val registerMessage: MutableLiveData<String> = MutableLiveData()
    /**
     * Set to true when the server asks for a captcha, and never reset in this class, so once set
     * it also makes wrong-password replies fetch a new image.
     */
    val captchaRequired: MutableLiveData<Boolean?> = MutableLiveData()
    /**
     * Holds the decoded captcha image, or null when the response bytes do not decode as a bitmap.
     */
    val captchaImage: MutableLiveData<Bitmap?> = MutableLiveData()
    /**
     * Set to true only when a password login fails with the unbound-phone message.
     */
    val phoneUnbound: MutableLiveData<Boolean?> = MutableLiveData()
    /**
     * Carries both local validation messages and server error text, so the screen shows whichever
     * was set last.
     */
    val errorMessage: MutableLiveData<String?> = MutableLiveData()

    //login success fav setting,
    val favorite: MutableLiveData<UserFavorite?> = MutableLiveData()
    /**
     * Posts the same TimeCount object on every tick, so observers see a changed count rather than
     * a new instance each second.
     */
    val countdown: MutableLiveData<TimeCount?> = MutableLiveData()

    /**
     * Stores the account row only when the user has opted in to saving accounts, stamping it with
     * the current time in DateFormatter's pattern.
     */
    private fun saveAccount2(account: String, userId: String?, token: String?) {
        if (!UserSession.isSaveAccount()) {
            return
        }
        val record = Account().apply {
            this.account = account
            this.updateTime = DateFormatter.format(Date(), DateFormatter.pattern)
            this.userId = userId
            this.token = token
        }
        AppDataBase.instance!!.accountDao().saveAccount(record)
    }

    private fun startCountdown() {
        // The count starts at 59 with the second flag true and the third false, and is posted at
        // once so the screen shows the countdown before the first tick.
        val count = TimeCount(59, true, false)
        countdown.setValue(count)
        // The interval emits 0 to 58, so count = 59 - l - 1 goes from 58 down to 0; with take(59)
        // the stream completes right after showing 0.
        disposables.add(
            (Observable.interval(1L, TimeUnit.SECONDS)
                .take(59L))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ l ->
                    count.count = (59 - l - 1).toInt()
                    countdown.setValue(count)
                }, { e ->
                    count.complete = true
                    // An error in the timer also ends the countdown, so the screen can re-enable
                    // sending instead of waiting.
                    countdown.setValue(count)
                }, {
                    count.complete = true
                    countdown.setValue(count)
                }))
    }

    /**
     * Returns false and posts a message for an empty number or one that PhoneValidator rejects;
     * callers stop on false.
     */
    private fun checkPhone(phone: String?): Boolean {
        if (android.text.TextUtils.isEmpty(phone)) {
            errorMessage.setValue("请输入手机号码")
            return false
        } else if (!PhoneValidator.isPhoneNumber(phone)) {
            errorMessage.setValue("请输入正确的手机号")
            return false
        }
        return true
    }

    /**
     * Asks the server whether the account exists and whether it has hit its attempt limit, and
     * picks the next step from the reply.
     */
    private fun checkAccount(account: String, password: String) {
        disposables.add(
            HuohuaAPi.authService!!.accountCheck(account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ r ->
                    if (r.isSuccessful) {
                        // The body is read as a map with the keys register, exceed and msg.
                        val map = r.body() as MutableMap<String?, Any?>?
                        val isRegister = map!!.get("register") as Boolean
                        val isExceed = map.get("exceed") as Boolean
                        val msg = map.get("msg") as String
                        if (!isRegister) {
                            registerMessage.setValue(msg)
                        } else {
                            // Once the account is known to exist, later calls to login skip this
                            // check and go straight to loginWithPassword.
                            this.needCaptcha = true
                            if (isExceed) {
                                captchaRequired.setValue(true)
                                fetchCaptcha(account)
                            } else {
                                //直接登录
                                loginWithPassword(account, password, "")
                            }
                        }
                    } else {
                        // A non-2xx reply is turned into HuohuaErrorBody so its msg can be shown.
                        val error: HuohuaErrorBody = HuohuaAPi.convertErrorBody(r.code(), r.errorBody())
                        errorMessage.setValue(error.msg)
                    }
                }, { t -> errorMessage.setValue(App.resources.getString(R.string.network_error)) }))
    }

    // set once the account is known to be registered; later logins go straight to the password login
    var needCaptcha: Boolean = false

    /**
     * Sends the login request with the captcha text and two empty strings, then either completes
     * the login chain or maps the error text to captcha and phone-binding states.
     */
    private fun loginWithPassword(
        account: String,
        password: String,
        captcha: String?
    ) {
        disposables.add(
            HuohuaAPi.authService!!.login(account, password, captcha!!, "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ r ->
                    if (r.isSuccessful) {
                        val map = r.body() as MutableMap<*, *>?
                        val u = GsonHolder.gson.fromJson(
                            GsonHolder.gson.toJson(map!!["userInfo"]),
                            User::class.java
                        )
                        // The device token is read before the session is overwritten, and the
                        // captured value is the one uploaded afterwards.
                        val token = UserSession.getDeviceToken()
                        // The user must be saved before LoginEvent is posted and before
                        // uploadLoginInfo2, which reads the token, nickname and phone back from
                        // UserSession.
                        UserSession.saveLoginInfo(
                            u.token,
                            u.userId,
                            u.schoolId,
                            u.nickName,
                            u.headImg,
                            u.phone
                        )
                        UserSession.saveDeviceTokenUserId(u.userId)
                        EventBus.getDefault().post(LoginEvent())
                        // The account is stored under the name the user typed, not under the
                        // userId the server returned.
                        saveAccount2(account, u.userId, u.token)
                        uploadLoginInfo2()
                        // The user id is read back from UserSession, after saveLoginInfo has
                        // stored the server's value.
                        uploadDeviceToken(UserSession.getUserId()!!, token!!)
                        fetchFavorSetting(u.userId)
                    } else {
                        val error: HuohuaErrorBody = HuohuaAPi.convertErrorBody(r.code(), r.errorBody())
                        // These two server messages mean a captcha is now needed, so the flag is
                        // raised and a fresh image is requested for the same account.
                        if (error.msg == "你已超过最大登录次数" || error.msg == "请输入正确的验证码") {
                            captchaRequired.setValue(true)
                            fetchCaptcha(account)
                        }
                        // A wrong password after a captcha has been shown invalidates that image,
                        // so a new one is fetched.
                        if (captchaRequired.getValue() != null && error.msg == "密码不正确") {
                            fetchCaptcha(account)
                        }
                        if ("用户未绑定手机号码" == error.msg) {
                            phoneUnbound.setValue(true)
                        }
                        // The server message is always shown, even when one of the branches above
                        // has already fired.
                        errorMessage.setValue(error.msg)
                    }
                }, { t -> ToastUtil.show(R.string.network_error) }
                ))
    }

    /**
     * Checks the input in order and stops at the first failure: empty account, special characters,
     * password length, then an empty captcha.
     */
    fun login(account: String, password: String, captcha: String?) {
        if (android.text.TextUtils.isEmpty(account)) {
            errorMessage.setValue(App.resources.getString(R.string.login_account_empty))
            return
        }
        if (SpecialCharChecker.containsSpecialChar(account)) {
            errorMessage.setValue("账号不能含有特殊字符")
            return
        }
        // Accepts lengths 6 to 16 inclusive, so a 5-character password is rejected and a
        // 16-character one passes.
        if (password.length < 6 || password.length > 16) {
            errorMessage.setValue("请输入6~16位密码")
            return
        }
        // A null captcha means no captcha field is in use; only an empty string is rejected.
        if (captcha != null && android.text.TextUtils.isEmpty(captcha)) {
            errorMessage.setValue("请输验证码")
            return
        }
        // A null captcha is sent as an empty string.
        if (this.needCaptcha) {
            loginWithPassword(account, password, captcha ?: "")
        } else {
            checkAccount(account, password)
        }
    }

    /**
     * fetch 个人偏好设置
     */
    fun fetchFavorSetting(userId: String) {
        // Reads userFavoriteSetting from the reply by converting it back to JSON and parsing it as
        // UserFavorite; failed replies are ignored.
        disposables.add(
            HuohuaAPi.userService!!.useFavorSetting(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ r ->
                    Logger.log("com.garvebex.huohua.js", "接口结果：" + r)
                    if (r.isSuccessful) {
                        val favorite: UserFavorite? = GsonHolder.gson.fromJson(
                            GsonHolder.gson.toJson(
                                (r.body()!! as MutableMap<*, *>).get("userFavoriteSetting")
                            ),
                            object : TypeToken<UserFavorite?>() {
                            }.type
                        )
                        // A null setting is neither saved nor broadcast, but it is still posted to
                        // favorite so the screen can move on.
                        if (favorite != null) {
                            UserSession.saveFavorite(favorite)
                            EventBus.getDefault().post(FavorChangedEvent(favorite))
                        }
                        this.favorite.setValue(favorite)
                    }
                })
        )
    }

    /**
     * Logs in with a phone number and SMS code, then runs the same success chain as
     * loginWithPassword.
     */
    fun quickLogin(phone: String, code: String) {
        if (!checkPhone(phone)) {
            return
        }
        if (android.text.TextUtils.isEmpty(code)) {
            errorMessage.setValue("请输入验证码")
            return
        }
        disposables.add(HuohuaAPi.authService!!.quickLogin(phone, code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ r ->
                if (r.isSuccessful) {
                    val map = r.body() as MutableMap<*, *>?
                    val u = GsonHolder.gson.fromJson(
                        GsonHolder.gson.toJson(map!!.get("userInfo")),
                        User::class.java
                    )
                    val token = UserSession.getDeviceToken()
                    UserSession.saveLoginInfo(
                        u.token,
                        u.userId,
                        u.schoolId,
                        u.nickName,
                        u.headImg,
                        u.phone
                    )
                    UserSession.saveDeviceTokenUserId(u.userId)
                    EventBus.getDefault().post(LoginEvent())
                    // Here the phone number is the account name stored in the saved account row.
                    saveAccount2(phone, u.userId, u.token)
                    uploadLoginInfo2()
                    uploadDeviceToken(UserSession.getUserId()!!, token!!)
                    fetchFavorSetting(u.userId)
                } else {
                    val error: HuohuaErrorBody = HuohuaAPi.convertErrorBody(r.code(), r.errorBody())
                    errorMessage.setValue(error.msg)
                }
            }, { t -> errorMessage.setValue(App.resources.getString(R.string.network_error)) }))
    }

    /**
     * Requests an SMS code for the number; the countdown starts only after the server accepts the
     * request.
     */
    fun sendVerifyCode(phone: String) {
        if (!checkPhone(phone)) {
            return
        }
        disposables.add(HuohuaAPi.userService!!.sendMessage(phone, "6")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t ->
                if (t.isSuccessful) {
                    startCountdown()
                } else {
                    val error: HuohuaErrorBody = HuohuaAPi.convertErrorBody(t.code(), t.errorBody())
                    errorMessage.setValue(error.msg)
                }
            }, { t -> errorMessage.setValue(App.resources.getString(R.string.network_error)) }))
    }

    /**
     * Fire-and-forget: the result and any error are not observed.
     */
    fun uploadDeviceToken(userId: String, deviceToken: String) {
        disposables.add(
            HuohuaAPi.authService!!.uploadDeviceToken(userId, deviceToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        )
    }

    /**
     * Builds a Terminal record from device, app and session data and uploads it; it must run after
     * saveLoginInfo because it reads the token, user name and phone from UserSession.
     */
    fun uploadLoginInfo2() {
        val type = NetworkUtils.getNetworkType(App.getAppContext())
        // network type code -> name reported with the login info
        var networkName = ""
        // For example, type 3 gives NETWORK_3G, and any value outside 0 to 4 is reported as
        // NETWORK_MOBILE.
        when (type) {
            0 -> networkName = ""
            1 -> networkName = "wifi"
            2 -> networkName = "NETWORK_2G"
            3 -> networkName = "NETWORK_3G"
            4 -> networkName = "NETWORK_4G"
            else -> networkName = "NETWORK_MOBILE"
        }
        val brand = Build.MODEL
        val serial = Build.SERIAL
        val systemVersion = Build.VERSION.RELEASE
        val version = AppUtils.getAppVersionName()
        val productId = ComponentUrlBuilder.getInstance().ebookPlayerVersion
        val channelId = ComponentUrlBuilder.getInstance().coursewarePlayerVersion
        val t = Terminal(
            brand,
            serial,
            systemVersion,
            "",
            version,
            productId,
            channelId,
            UserSession.getToken(),
            DevicePlatform.ANDROID.toString(),
            UserSession.getUserName(),
            "",
            UserSession.getPhone(),
            networkName
        )
        // Both subscription and observation stay on the io scheduler, since nothing here touches
        // the UI.
        disposables.add(
            HuohuaAPi.analyseService!!.uploadLoginInfo(t)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe()
        )
    }

    /**
     * Requests a captcha image for the account and decodes the streamed body into a Bitmap.
     */
    fun fetchCaptcha(account: String) {
        disposables.add(
            HuohuaAPi.authService!!.verifyCode(account, "90", "40")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ r ->
                    val body = r.body()
                    if (body != null) {
                        // use closes the response body after decoding, whether or not the decode
                        // succeeds.
                        val bitmap =
                            body.use { BitmapFactory.decodeStream(it.byteStream()) }
                        captchaImage.setValue(bitmap)
                    } else {
                        val error: HuohuaErrorBody = HuohuaAPi.convertErrorBody(r.code(), r.errorBody())
                        errorMessage.setValue(error.msg)
                    }
                }, { t -> errorMessage.setValue(App.resources.getString(R.string.network_error)) })
        )
    }

    /**
     * Unlike the other calls, this subscription is not added to disposables, so it keeps running
     * even if the view model is cleared.
     */
    fun removeDeviceToken(userId: String, deviceToken: String) {
        HuohuaAPi.authService!!.deleteDeviceToken(userId, deviceToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }
}
