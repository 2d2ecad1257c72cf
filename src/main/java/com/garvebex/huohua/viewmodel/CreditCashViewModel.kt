/*
 * Starts credit top-up payments through WeChat Pay or Alipay, either as an in-app payment or as a
 * QR code, and loads the account info shown alongside. Each request method takes an amount, runs
 * its call on the IO scheduler, returns on the main thread and is kept in the inherited
 * disposables. Successful responses are read as untyped maps, the server's outTradeNo is paired
 * with the payment data, and the result goes to the LiveData for that channel and mode. Every
 * failure goes to errorMessage as text.
 */
package com.garvebex.huohua.viewmodel
import kotlin.Triple
import kotlin.Pair

import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.garvebex.huohua.App
import com.garvebex.huohua.R
import com.garvebex.huohua.core.api.HuohuaAPi
import com.garvebex.huohua.entities.AccountInfo
import com.garvebex.huohua.entities.WxPayReq
import retrofit2.Response
import app.oss.download.GsonHolder
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class CreditCashViewModel : BaseViewModel() {

    private val accountInfo = MutableLiveData<AccountInfo>()
    /**
     * Pair values hold the order number first, then the payment payload.
     */
    private val aliPayOrderInfo = MutableLiveData<Pair<String, String>>()
    /**
     * Triple values hold the order number, the QR content and the requested amount, in that order.
     */
    private val aliPayQrCode = MutableLiveData<Triple<String, String,Int>>()
    /**
     * Pairs the order number with the parsed WeChat payment request.
     */
    private val wxPayRequest = MutableLiveData<Pair<String, WxPayReq>>()
    /**
     * Same layout as aliPayQrCode: order number, QR content, then the amount that was requested.
     */
    private val wxPayQrCode = MutableLiveData<Triple<String, String, Int>>()
    private val errorMessage = MutableLiveData<String>()

    fun getAccountInfo(): MutableLiveData<AccountInfo> {
        return accountInfo
    }

    fun getAliPayOrderInfo(): MutableLiveData<Pair<String, String>> {
        return aliPayOrderInfo
    }

    fun getAliPayQrCode(): MutableLiveData<Triple<String, String,Int>> {
        return aliPayQrCode
    }

    fun getWxPayRequest(): MutableLiveData<Pair<String, WxPayReq>> {
        return wxPayRequest
    }

    fun getWxPayQrCode(): MutableLiveData<Triple<String, String, Int>> {
        return wxPayQrCode
    }

    fun getErrorMessage(): MutableLiveData<String> {
        return errorMessage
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

    fun requestWxPayUnified(amount: Int){
        disposables.add(HuohuaAPi.payService!!.wxpayUnifiedOrder(amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onWxPayUnifiedResult(it)
                }, {
                    onWxPayUnifiedError(it)
                })
        )
    }

    fun requestWxPayQr(amount: Int){
        disposables.add(HuohuaAPi.payService!!.wxPayQRcode(amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // amount is captured from the request and passed on because the QR Triple
                    // needs it and the handler does not read it from the response.
                    onWxPayQrResult(amount, it)
                }, {
                    onWxPayQrError(it)
                })
        )
    }

    fun requestAliPayOrder(amount: Int){
        disposables.add(HuohuaAPi.payService!!.aliPayOrder(amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onAliPayOrderResult(it)
                }, {
                    onAliPayOrderError(it)
                })
        )
    }

    fun requestAliPayQr(amount: Int){
        disposables.add(HuohuaAPi.payService!!.aliPayQRcode(amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onAliPayQrResult(amount, it)
                }, {
                    onAliPayQrError(it)
                })
        )
    }

    private fun onAccountInfoResult(result: Response<*>) {
        if (result.isSuccessful()) {
            val r = result.body() as Map<String, Any>?
            val accountInfo = GsonHolder.gson().fromJson(GsonHolder.gson().toJson(r!!["domain"]), AccountInfo::class.java)
            this.accountInfo.setValue(accountInfo)
        } else {
            // Server errors are shown by the msg that convertErrorBody extracts.
            errorMessage.setValue(HuohuaAPi.convertErrorBody(result.code(), result.errorBody()).msg)
        }
    }
    private fun onAccountInfoError(t: Throwable) {
        errorMessage.setValue(App.resources.getString(R.string.no_network))
    }

    private fun onWxPayUnifiedResult(result: Response<*>){
        if (result.isSuccessful()) {
            val map = result.body() as Map<String, Any>?
            val orderNo = map!!["outTradeNo"] as String
            // The order number is read first so it travels with the payment data in one value; the
            // payReq entry is a nested map.
            val wxPayReqStr = GsonHolder.gson().toJson(map["payReq"])
            // Serializing payReq and parsing it with a TypeToken turns the nested map into a
            // WxPayReq.
            val req: WxPayReq = GsonHolder.gson().fromJson<WxPayReq>(wxPayReqStr, object : TypeToken<WxPayReq>() {}.type)
            // postValue queues the update onto the main thread even though this callback already
            // runs there, so observers see it after the current message, not immediately as with
            // setValue.
            wxPayRequest.postValue(Pair(orderNo, req))
        } else {
            errorMessage.setValue(HuohuaAPi.convertErrorBody(result.code(), result.errorBody()).msg)
        }
    }
    private fun onWxPayUnifiedError(t: Throwable) {
        errorMessage.setValue(App.resources.getString(R.string.no_network))
    }

    private fun onWxPayQrResult(amount: Int, result: Response<*>){
        if (result.isSuccessful()) {
            val map = result.body() as Map<String, Any>?
            val orderNo = map!!["outTradeNo"] as String
            // The WeChat QR content comes from codeUrl, while the Alipay handler reads qrCode.
            // Both are published in the same Triple slot.
            val codeUrl = map["codeUrl"] as String
            // The requested amount, not a value from the response, fills the third slot, e.g.
            // requestWxPayQr(500) yields Triple(orderNo, codeUrl, 500).
            wxPayQrCode.postValue(Triple(orderNo, codeUrl, amount))
        } else {
            errorMessage.setValue(HuohuaAPi.convertErrorBody(result.code(), result.errorBody()).msg)
        }
    }

    private fun onWxPayQrError(t: Throwable) {
        // Every transport failure in this class maps to the same no_network text, so the screen
        // cannot tell which request failed.
        errorMessage.setValue(App.resources.getString(R.string.no_network))
    }

    private fun onAliPayOrderResult(result: Response<*>){
        if (result.isSuccessful()) {
            val map = result.body() as Map<String, Any>?
            val orderNo = map!!["outTradeNo"] as String
            // orderInfo is passed on unchanged as the second value of the Pair.
            val orderInfo = map["orderInfo"] as String
            // Published with postValue, like the other payment results, while errors use setValue.
            aliPayOrderInfo.postValue(Pair(orderNo, orderInfo))
        } else {
            errorMessage.setValue(HuohuaAPi.convertErrorBody(result.code(), result.errorBody()).msg)
        }
    }
    private fun onAliPayOrderError(t: Throwable) {
        errorMessage.setValue(App.resources.getString(R.string.no_network))
    }

    private fun onAliPayQrResult(amount: Int, result: Response<*>){
        if (result.isSuccessful()) {
            val map = result.body() as Map<String, Any>?
            val orderNo = map!!["outTradeNo"] as String
            val qrCode = map["qrCode"] as String
            // As with WeChat, the amount comes from the value passed in by requestAliPayQr.
            aliPayQrCode.postValue(Triple(orderNo, qrCode, amount))
        } else {
            errorMessage.setValue(HuohuaAPi.convertErrorBody(result.code(), result.errorBody()).msg)
        }
    }
    /**
     * Like the other failure handlers, it leaves the Alipay QR LiveData unchanged, so any previous
     * value stays.
     */
    private fun onAliPayQrError(t: Throwable) {
        errorMessage.setValue(App.resources.getString(R.string.no_network))
    }
}
