/*
 * Runs keyword searches for two kinds of Product, components and microlectures, and also fetches
 * search suggestions, publishing each outcome to LiveData for the UI. Every request goes through
 * the search service on an IO thread, and its callback runs on the main thread. There the map body
 * is read for paging fields, and its result entry is re-serialized and parsed into typed lists. A
 * search method stores the keyword and resets paging, and the matching load-more method then asks
 * for the next page with that keyword, so a search must come before load-more. Failed first
 * searches go to errorMessage, while failed extra pages raise a per-kind LoadFailed flag.
 */
package com.garvebex.huohua.viewmodel

import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable
import app.oss.download.GsonHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.google.gson.reflect.TypeToken
import com.garvebex.huohua.App
import com.garvebex.huohua.R
import com.garvebex.huohua.core.api.HuohuaAPi
import com.garvebex.huohua.entities.Product

class SearchViewModel : BaseViewModel() {
    /**
     * Holds only suggestion requests, kept apart from the inherited disposables so
     * fetchSuggestions can clear them without cancelling search or paging requests.
     */
    private var disposables2 = CompositeDisposable()

    /**
     * Text for the user when a first search fails: a resource string for 404 or transport errors,
     * otherwise the message decoded from the error body.
     */
    val errorMessage = MutableLiveData<String>()

    val componentResults = MutableLiveData<List<Product>>()

    /**
     * Pages after the first are posted here, apart from componentResults, which only the
     * first-page search fills.
     */
    val componentNextPage = MutableLiveData<List<Product>>()

    /**
     * Posted true once the reported current page reaches the page count; no code here posts false.
     */
    val componentLastPage = MutableLiveData<Boolean>()

    val componentLoadFailed = MutableLiveData<Boolean>()

    val microlectureResults = MutableLiveData<List<Product>>()

    val microlectureNextPage = MutableLiveData<List<Product>>()

    val microlectureLastPage = MutableLiveData<Boolean>()

    val microlectureLoadFailed = MutableLiveData<Boolean>()

    val suggestions = MutableLiveData<Array<String>>()

    /**
     * One counter serves both components and microlectures, so each load-more asks for the page
     * after whichever search or response last set it.
     */
    private var currentPage = 1
    /**
     * Keyword reused by both load-more methods; set by either search method.
     */
    private var searchWord = ""

    override fun onCleared() {
        super.onCleared()
        // Disposes any pending suggestion request so its callback cannot post after the view model
        // is cleared.
        disposables2.clear()
    }

    // 查询微课
    fun searchMicrolectures(searchWord: String) {
        this.searchWord = searchWord
        // Reset at once; a successful response then overwrites it with the server's page number.
        currentPage = 1
        val d = HuohuaAPi.getSearchService()!!
                .searchMicrolecture(searchWord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( {
                    if (it.isSuccessful()) {
                        val data = it.body()
                        // Gson reads JSON numbers in an untyped map as Double, hence the cast: 2
                        // arrives as 2.0 and becomes 2. A missing or non-numeric value falls back
                        // to 1.
                        currentPage = (data?.get("currentPage") as? Double)?.toInt() ?: 1
                        val pageCount = (data?.get("pageCount") as? Double)?.toInt() ?: 1
                        // Example: currentPage 3 with pageCount 3 marks the last page; with
                        // pageCount absent it defaults to 1, so any page counts as last.
                        if (currentPage >= pageCount) {
                            microlectureLastPage.setValue(true)
                        }
                        val gson = GsonHolder.gson()
                        // The result entry is a generic tree of maps and lists, so it is written
                        // back to JSON and parsed again with a TypeToken to get real Product
                        // objects.
                        val res = gson.fromJson<List<Product>>(
                                GsonHolder.gson().toJson(data!!["result"]),
                                object : TypeToken<List<Product>>() {

                                }.type
                        )
                        microlectureResults.setValue(res)
                    } else {
                        // A 404 is reported like a network failure; other codes carry a server
                        // message decoded by convertErrorBody.
                        if (it.code() == 404) {
                            errorMessage.setValue(App.resources.getString(R.string.network_error_message))
                        } else {
                            val body = HuohuaAPi.convertErrorBody(it.code(), it.errorBody())
                            errorMessage.setValue(body.msg)
                        }
                    }
                }, { e ->
                    errorMessage.setValue(App.resources.getString(R.string.network_error_message))
                })
        // Added to the inherited container, not disposables2, so a suggestion fetch cannot cancel
        // it.
        disposables.add(d)
    }

    /**
     * Same flow as searchMicrolectures, but against the component endpoint and the component
     * LiveData.
     */
    fun searchComponents(searchWord: String) {
        this.searchWord = searchWord
        currentPage = 1
        val d = HuohuaAPi.getSearchService()!!
                .searchComponent(searchWord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( {
                    if (it.isSuccessful()) {
                        val data = it.body()
                        currentPage = (data?.get("currentPage") as? Double)?.toInt() ?: 1
                        val pageCount = (data?.get("pageCount") as? Double)?.toInt() ?: 1
                        if (currentPage >= pageCount) {
                            componentLastPage.setValue(true)
                        }
                        val gson = GsonHolder.gson()
                        val res = gson.fromJson<List<Product>>(
                                GsonHolder.gson().toJson(data!!["result"]),
                                object : TypeToken<List<Product>>() {

                                }.type
                        )
                        componentResults.setValue(res)
                    } else {
                        if (it.code() == 404) {
                            errorMessage.setValue(App.resources.getString(R.string.network_error_message))
                        } else {
                            val body = HuohuaAPi.convertErrorBody(it.code(), it.errorBody())
                            errorMessage.setValue(body.msg)
                        }
                    }
                }, { e ->
                    errorMessage.setValue(App.resources.getString(R.string.network_error_message))
                })
        disposables.add(d)
    }

    // search suggestions
    fun fetchSuggestions(searchWord: String) {
        // drop the previous suggestion request
        disposables2.clear()
        val d = HuohuaAPi.getSearchService()!!
                .searchSuggestion(searchWord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( { result ->
                    if (result.isSuccessful()) {
                        val data = result.body()
                        val gson = GsonHolder.gson()
                        // Suggestions come from the productList entry, re-parsed the same way as
                        // search results but into a String array.
                        val res = gson.fromJson<Array<String>>(
                                GsonHolder.gson().toJson(data!!["productList"]),
                                object : TypeToken<Array<String>>(){

                                }.type
                        )
                        suggestions.setValue(res)
                    } else {
                        HuohuaAPi.convertErrorBody(result.code(), result.errorBody())
                    }
                })
        disposables2.add(d)
    }

    // 查询更多组件
    fun loadMoreComponents() {
        // Asks for currentPage + 1 with the stored keyword; the counter only changes when a
        // successful response arrives, so a failed load leaves it untouched and a retry asks for
        // the same page.
        val d = HuohuaAPi.getSearchService()!!
                .searchComponent(searchWord, currentPage + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( {
                    if (it.isSuccessful()) {
                        val data = it.body()
                        // Example: after page 1 the request asks for page 2, and a reply of
                        // currentPage 2 with pageCount 2 sets the last-page flag.
                        currentPage = (data?.get("currentPage") as? Double)?.toInt() ?: 1
                        val pageCount = (data?.get("pageCount") as? Double)?.toInt() ?: 1
                        if (currentPage >= pageCount) {
                            componentLastPage.setValue(true)
                        }
                        val gson = GsonHolder.gson()
                        val res = gson.fromJson<List<Product>>(
                                GsonHolder.gson().toJson(data!!["result"]),
                                object : TypeToken<List<Product>>() {

                                }.type
                        )
                        componentNextPage.setValue(res)
                    } else {
                        HuohuaAPi.convertErrorBody(it.code(), it.errorBody())
                        // Failed extra pages raise this flag instead of setting errorMessage.
                        componentLoadFailed.setValue(true)
                    }
                }, { e ->
                    componentLoadFailed.setValue(true)
                })
        disposables.add(d)
    }

    fun loadMoreMicrolectures() {
        // Mirror of loadMoreComponents for microlectures, sharing the same currentPage and
        // searchWord.
        val d = HuohuaAPi.getSearchService()!!
                .searchMicrolecture(searchWord, currentPage + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( {
                    if (it.isSuccessful()) {
                        val data = it.body()
                        currentPage = (data?.get("currentPage") as? Double)?.toInt() ?: 1
                        val pageCount = (data?.get("pageCount") as? Double)?.toInt() ?: 1
                        if (currentPage >= pageCount) {
                            microlectureLastPage.setValue(true)
                        }
                        val gson = GsonHolder.gson()
                        val res = gson.fromJson <List<Product>> (
                                GsonHolder.gson().toJson(data!!["result"]),
                                object : TypeToken<List<Product>>() {
                                }.type
                        )
                        microlectureNextPage.setValue(res)
                    } else {
                        HuohuaAPi.convertErrorBody(it.code(), it.errorBody())
                        microlectureLoadFailed.setValue(true)
                    }
                }, { e ->
                    microlectureLoadFailed.setValue(true)
                })
        disposables.add(d)
    }
}
