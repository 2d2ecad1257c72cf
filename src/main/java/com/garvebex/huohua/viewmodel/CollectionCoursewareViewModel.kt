/*
 * Pages through the user's collected courseware and cancels collections in bulk, publishing every
 * outcome through LiveData for an observing screen. Each request runs on the IO scheduler,
 * delivers on the main thread and is held in the inherited disposables. The first page and later
 * pages go to separate LiveData, so the screen can replace or append. The shared pageNo ties them
 * together: it is overwritten from each successful response, so loadFirstPage must run before
 * loadNextPage asks for the right page.
 */
package com.garvebex.huohua.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.garvebex.huohua.App
import com.garvebex.huohua.R
import com.garvebex.huohua.core.api.HuohuaAPi
import com.garvebex.huohua.entities.CoursewareOnLine
import retrofit2.Response
import app.oss.download.GsonHolder
import app.oss.download.HttpResult
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class CollectionCoursewareViewModel : BaseViewModel() {

    private val collectList = MutableLiveData<List<CoursewareOnLine>>()
    private val nextPageList = MutableLiveData<List<CoursewareOnLine>>()
    private val loadError = MutableLiveData<Boolean>()
    private val nextPageError = MutableLiveData<HttpResult>()
    private val cancelResult = MutableLiveData<HttpResult>()

    /**
     * Last page number confirmed by the server; loadNextPage requests this value plus one.
     */
    private var pageNo = 1

    fun getCollectList(): MutableLiveData<List<CoursewareOnLine>> {
        return collectList
    }

    fun getNextPageList(): MutableLiveData<List<CoursewareOnLine>> {
        return nextPageList
    }

    fun getLoadError(): MutableLiveData<Boolean> {
        return loadError
    }

    fun getNextPageError(): MutableLiveData<HttpResult> {
        return nextPageError
    }

    fun getCancelResult(): MutableLiveData<HttpResult> {
        return cancelResult
    }

    fun loadFirstPage(){
         // Reset before the request so a refresh starts from page 1, whatever was loaded earlier.
         pageNo = 1
        disposables.add(HuohuaAPi.coursewareService!!.coursewareCollectList(pageNo, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onCollectListResult(it)
                }, {
                    onCollectListError(it)
                })
        )
    }


    fun loadNextPage(){
        // pageNo is not advanced here; it only moves when onNextPageResult reads the server's
        // pageNo, e.g. after page 2 arrives the next call asks for page 3.
        disposables.add(HuohuaAPi.coursewareService!!.coursewareCollectList(pageNo + 1, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onNextPageResult(it)
                }, {
                    onNextPageError(it)
                })
        )
    }

    fun batchCancelCollect(coursewares: List<CoursewareOnLine>) {
        val sb = StringBuilder()
        coursewares.forEach {
            sb.append(it.code).append(",")
        }
        // Drops the trailing comma, so codes A and B build "A,B," and are sent as "A,B".
        val codes = sb.substring(0, sb.length - 1)
        disposables.add(HuohuaAPi.coursewareService!!.coursewareBatCancelCollect(codes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onCancelResult(it)
                }, {
                    onCancelError(it)
                })
        )
    }

    private fun onCollectListResult(result: Response<*>) {
        if (result.isSuccessful()) {
            val r = result.body() as Map<String, Any>?
            val gson = GsonHolder.gson()
            // The page number arrives as a Double in the untyped map, so 3.0 becomes page 3.
            pageNo = (r?.get("pageNo") as Double).toInt()
            // The list is serialized back to JSON and parsed again with a TypeToken to turn the
            // generic map entries into CoursewareOnLine objects.
            collectList.setValue(gson.fromJson(gson.toJson(r?.get("list")), object : TypeToken<List<CoursewareOnLine>>() {}.type))
        } else {
            HuohuaAPi.convertErrorBody(result.code(), result.errorBody())
            // The parsed error body is not forwarded; the first-page screen only learns that
            // loading failed.
            loadError.setValue(true)
        }
    }

    private fun onCollectListError(t: Throwable) {
        loadError.setValue(true)
    }

    private fun onNextPageResult(result: Response<*>) {
        if (result.isSuccessful()) {
            val r = result.body() as Map<String, Any>?
            val gson = GsonHolder.gson()
            pageNo = (r?.get("pageNo") as Double).toInt()
            nextPageList.setValue(gson.fromJson(gson.toJson(r?.get("list")), object : TypeToken<List<CoursewareOnLine>>() {}.type))
        } else {
            nextPageError.setValue(HttpResult(result.code(), HuohuaAPi.convertErrorBody(result.code(), result.errorBody()).msg))
        }
    }

    private fun onNextPageError(t: Throwable) {
        // A transport failure is reported as code 404 with the no_network text, so observers can
        // treat it like an HTTP error.
        nextPageError.setValue(HttpResult(404, App.resources.getString(R.string.no_network)))
    }

    private fun onCancelResult(result: Response<*>) {
        if (result.isSuccessful()) {
            // Success carries the HTTP code and an empty message.
            cancelResult.setValue(HttpResult(result.code(), ""))
        } else {
            cancelResult.setValue(HttpResult(result.code(), HuohuaAPi.convertErrorBody(result.code(), result.errorBody()).msg))
        }
    }

    private fun onCancelError(t: Throwable) {
        cancelResult.setValue(HttpResult(404, App.resources.getString(R.string.no_network)))
    }
}
