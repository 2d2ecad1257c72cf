/*
 * Drives a credit redeem screen: it loads account info, fetches a verification image and submits a
 * redeem code together with its check and verify codes. Each call runs on the IO scheduler,
 * returns on the main thread and is kept in the inherited disposables. Results go to one LiveData
 * per kind, while every failure, HTTP or transport, lands in the single errorMessage stream as
 * text. A successful redeem is also broadcast on the default EventBus.
 */
package com.garvebex.huohua.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.MutableLiveData
import com.garvebex.huohua.App
import com.garvebex.huohua.R
import com.garvebex.huohua.core.api.HuohuaAPi
import com.garvebex.huohua.entities.AccountInfo
import retrofit2.Response
import app.oss.download.CreditRedeemEvent
import app.oss.download.GsonHolder
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus

class CreditCardViewModel : BaseViewModel() {

    /**
     * Set to true only on a successful redeem; nothing here sets it back to false.
     */
    private val redeemSuccess = MutableLiveData<Boolean>()
    private val verifyCodeImage = MutableLiveData<Bitmap>()
    private val accountInfo = MutableLiveData<AccountInfo>()
    private val errorMessage = MutableLiveData<String>()

    fun getAccountInfo(): MutableLiveData<AccountInfo> {
        return accountInfo
    }

    fun getRedeemSuccess(): MutableLiveData<Boolean> {
        return redeemSuccess
    }

    fun getErrorMessage(): MutableLiveData<String> {
        return errorMessage
    }

    fun getVerifyCodeImage(): MutableLiveData<Bitmap> {
        return verifyCodeImage
    }

    fun loadAccountInfo() {
        disposables.add(HuohuaAPi.userService!!.getAccountInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onAccountInfoResult(it)
                }, {
                    onAccountInfoError(it)
                })
        )
    }

    fun requestVerifyCode(){
        disposables.add(HuohuaAPi.authService!!.creditVerifyCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onVerifyCodeResult(it)
                }, {
                    onVerifyCodeError(it)
                })
        )
    }

    fun redeemCode(code: String, checkCode: String, verifyCode: String){
        disposables.add(HuohuaAPi.userService!!.creditRedeem(code, checkCode, verifyCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onRedeemResult(it)
                }, {
                    onRedeemError(it)
                })
        )
    }

    private fun onAccountInfoResult(result: Response<*>) {
        if (result.isSuccessful()) {
            val r = result.body() as Map<String, Any>?
            val accountInfo = GsonHolder.gson().fromJson(GsonHolder.gson().toJson(r!!["domain"]), AccountInfo::class.java)
            this.accountInfo.setValue(accountInfo)
        } else {
            // The error body is parsed by convertErrorBody and only its msg text is shown.
            errorMessage.setValue(HuohuaAPi.convertErrorBody(result.code(), result.errorBody()).msg)
        }
    }
    private fun onAccountInfoError(t: Throwable) {
        // Transport failures show the no_network string rather than the exception text.
        errorMessage.setValue(App.resources.getString(R.string.no_network))
    }

    private fun onVerifyCodeResult(result: Response<*>){
        if (result.isSuccessful()) {
            // The body is read as raw bytes and decoded as an image; BitmapFactory returns null
            // when the bytes are not a decodable image, and that null is published as is.
            val stream = (result.body()!! as ResponseBody).byteStream()
            val bitmap = BitmapFactory.decodeStream(stream)
            verifyCodeImage.setValue(bitmap)
        } else {
            errorMessage.setValue(HuohuaAPi.convertErrorBody(result.code(), result.errorBody()).msg)
        }
    }
    private fun onVerifyCodeError(t: Throwable) {
        errorMessage.setValue(App.resources.getString(R.string.no_network))
    }

    private fun onRedeemResult(result: Response<*>){
        if (result.isSuccessful()) {
            redeemSuccess.setValue(true)
            // Posted after the LiveData update so subscribers to CreditRedeemEvent outside this
            // screen learn of the redeem as well.
            EventBus.getDefault().post(CreditRedeemEvent())
        } else {
            errorMessage.setValue(HuohuaAPi.convertErrorBody(result.code(), result.errorBody()).msg)
        }
    }
    private fun onRedeemError(t: Throwable) {
        errorMessage.setValue(App.resources.getString(R.string.no_network))
    }
}
