/*
 * Loads a user's trades for a transaction type page by page and checks whether any trade exists,
 * publishing results through LiveData. Requests run on an IO thread and every callback runs on the
 * main thread. reloadTrades fills trades with the first page and loadNextTradePage posts later
 * pages to moreTrades, with both sharing currentPage as the paging cursor. parseTradePage turns a
 * response body into UserTrade objects and gives each one a short month label relative to the
 * server's Date header.
 */
package com.garvebex.huohua.viewmodel

import androidx.lifecycle.MutableLiveData
import retrofit2.Response
import app.oss.download.GsonHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.Pair
import com.garvebex.huohua.App
import com.garvebex.huohua.R
import com.garvebex.huohua.core.api.HuohuaAPi
import com.garvebex.huohua.entities.UserTrade
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class TransactionViewModel : BaseViewModel() {
    val errorMessage = MutableLiveData<String>()

    val trades = MutableLiveData<List<UserTrade>>()

    val moreTrades = MutableLiveData<List<UserTrade>>()

    val hasTransaction = MutableLiveData<Boolean>()

    private var currentPage = 1
    /**
     * Matches the transactionTime format; one instance is reused, and every use sits in a
     * main-thread callback.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * Returns the server-reported page number with the parsed trades; it needs a non-null body and
     * a Date header.
     */
    private fun parseTradePage(it : Response<Map<Any, Any>>): Pair<Int, List<UserTrade>> {
        val data = it.body()
        val gson = GsonHolder.gson()
        val list = gson.fromJson<List<UserTrade>>(gson.toJson(data!!["result"]), TradeListTypeToken().type)

        // Built with the legacy Date(String) constructor, which accepts the HTTP date format; this
        // server time sets the current year.
        val date = Date(it.headers().get("Date"))
        val cal = Calendar.getInstance()
        for (elt in list) {
            try{
                val tr = dateFormat.parse(elt.transactionTime)
                cal.time = tr
                // getYear is the year minus 1900 on both sides, so this compares calendar years: a
                // trade in month 5 of the server's year gets 5月, and one from an earlier year Y
                // gets Y年5月.
                if (date.year == tr.year) {
                    elt.simpleTime = (cal.get(Calendar.MONTH) + 1).toString() + "月"
                } else {
                    elt.simpleTime = cal.get(Calendar.YEAR).toString() + "年"+ (cal.get(Calendar.MONTH) + 1).toString() + "月"
                }
            }
            catch (e: ParseException) {
                e.printStackTrace()
                // An unparsable time gets the marker -1 rather than failing the whole page.
                elt.simpleTime = "-1"
            }
        }

        // A missing currentPage yields 0, which callers then store as the cursor.
        val cp = if (data["currentPage"] == null) {
            0
        } else {
            (data["currentPage"] as Double).toInt()
        }

        return Pair(cp, list)
    }

    private fun onMoreTradesLoaded(it: Response<Map<Any, Any>>) {
        if (it.isSuccessful()) {
            val p = parseTradePage(it)
            // The server's page number replaces the locally advanced cursor.
            currentPage = p.first
            moreTrades.setValue(p.second)
        }
        else {
            HuohuaAPi.convertErrorBody(it.code(), it.errorBody())
            currentPage -= 1
            // A null value tells the observer that the extra page failed.
            moreTrades.setValue(null)
        }
    }

    private fun onMoreTradesError(e: Throwable) {
        currentPage -= 1
        moreTrades.setValue(null)
    }

    fun loadNextTradePage(transactionType: String) {
        // Advanced before the request and rolled back on failure, so a retry asks for the
        // same page again.
        currentPage += 1
        val orderService = HuohuaAPi.getOrderService()!!
        val d = orderService.getTradeList(currentPage.toString(), transactionType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onMoreTradesLoaded, this::onMoreTradesError)
        disposables.add(d)
    }

    fun checkHasTransaction(transactionType: String) {
        val orderService = HuohuaAPi.getOrderService()!!
        val d = orderService.checkTrade(transactionType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onHasTransactionChecked, this::onHasTransactionError)
        disposables.add(d)
    }

    private fun onHasTransactionChecked(it: Response<Map<Any, Any>>) {
        if (it.isSuccessful()) {
            hasTransaction.setValue(it.body()!!["hasTransaction"] as Boolean)
        }
        else  {
            HuohuaAPi.convertErrorBody(it.code(), it.errorBody())
            // Non-success responses and transport errors both report false.
            hasTransaction.setValue(false)
        }
    }

    private fun onHasTransactionError(e: Throwable) {
        hasTransaction.setValue(false)
    }

    private fun onTradesReloaded(it: Response<Map<Any, Any>>) {
        if (it.isSuccessful()) {
            val p = parseTradePage(it)
            currentPage = p.first
            trades.setValue(p.second)
        }
        else {
            val body = HuohuaAPi.convertErrorBody(it.code(), it.errorBody())
            // Reload failures show the server message; transport errors use the generic network
            // string.
            errorMessage.setValue(body.msg)
        }
    }

    private fun onTradesReloadError(e: Throwable) {
        errorMessage.setValue(App.resources.getString(R.string.network_error_message))
    }

    fun reloadTrades(transactionType: String) {
        // Reset before the request so paging restarts; the response then sets the cursor from the
        // server's value.
        currentPage = 1
        val orderService = HuohuaAPi.getOrderService()!!
        val d = orderService.getTradeList(currentPage.toString(), transactionType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onTradesReloaded, this::onTradesReloadError)
        disposables.add(d)
    }
}
