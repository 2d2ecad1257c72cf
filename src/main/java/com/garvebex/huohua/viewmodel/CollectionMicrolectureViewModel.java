/*
 * Pages through collected microlectures 20 at a time and cancels collections in bulk, reporting
 * each outcome through LiveData. loadFirstPage and loadNextPage call the same list endpoint on an
 * IO thread and pass the response, on the main thread, to handleFirstPage or handleNextPage. Those
 * handlers read currentPage and pageCount from the body and turn its result field into a typed
 * list. Each getter puts a new LiveData in its field, and the handlers write to whatever instance
 * the field holds when a response arrives. A caller must therefore call the getter before the
 * matching response comes back, and observe the instance that getter returned.
 */
package com.garvebex.huohua.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.garvebex.huohua.App;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.entities.CollectionMicrolecture;

import retrofit2.Response;
import io.reactivex.disposables.Disposable;
import app.oss.download.GsonHolder;
import app.oss.download.HttpResult;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.Triple;

import java.util.List;
import java.util.Map;

public class CollectionMicrolectureViewModel extends BaseViewModel {

    /**
     * Last page number the server reported. loadNextPage asks for currentPage + 1, so the page
     * only moves forward once a response has been handled.
     */
    private int currentPage = 1;

    private MutableLiveData<Triple<Integer, Integer, List<CollectionMicrolecture>>> firstPageData;

    private MutableLiveData<Triple<Integer, Integer, List<CollectionMicrolecture>>> nextPageData;

    private MutableLiveData<HttpResult> batchCancelResult;

    private MutableLiveData<Boolean> errorFlag;

    private MutableLiveData<HttpResult> errorData;


    /**
     * Appends each id followed by a comma, so ids 3 and 7 give "3,7,".
     */
    private String joinIds(List<CollectionMicrolecture> lectures) {
        StringBuilder stringBuilder = new StringBuilder();
        for (CollectionMicrolecture lecture : lectures) {
            stringBuilder.append(lecture.getId()).append(",");
        }
        return stringBuilder.toString();
    }

    private void handleFirstPage(Response apiResult) throws Exception {
        if (apiResult.isSuccessful()) {
            // The casts below expect JSON numbers as Double, which is how Gson fills an untyped
            // map.
            Map<String, Object> result = (Map<String, Object>) apiResult.body();
            Gson gson = GsonHolder.Companion.getGson();
            currentPage = ((Double) result.get("currentPage")).intValue();
            int pageCount = ((Double) result.get("pageCount")).intValue();
            // Writes the untyped result value back to JSON and parses it again with the TypeToken
            // subclass, turning a list of maps into CollectionMicrolecture objects.
            List<CollectionMicrolecture> lectureList = gson.fromJson(gson.toJson(result.get("result")), new InitialPageType(this).getType());
            firstPageData.setValue(new Triple<>(currentPage, pageCount, lectureList));
        } else {
            // The converted error is not read here; observers only learn that loading failed,
            // through errorFlag.
            HuohuaAPi.INSTANCE.convertErrorBody(apiResult.code(), apiResult.errorBody());
            errorFlag.setValue(true);
        }
    }

    private void onFirstPageError(Throwable t) throws Exception {
        errorFlag.setValue(true);
    }

    private void handleNextPage(Response response) throws Exception {
        if (response.isSuccessful()) {
            Map<String, Object> result = (Map<String, Object>) response.body();
            Gson gson = GsonHolder.Companion.getGson();
            // The page number comes from the body, not from adding one locally. After page 2
            // returns, the next loadNextPage requests page 3.
            currentPage = ((Double) result.get("currentPage")).intValue();
            int pageCount = ((Double) result.get("pageCount")).intValue();
            List<CollectionMicrolecture> lectureList = gson.fromJson(gson.toJson(result.get("result")), new NextPageType(this).getType());
            nextPageData.setValue(new Triple<>(currentPage, pageCount, lectureList));
        } else {
            String msg = HuohuaAPi.INSTANCE.convertErrorBody(response.code(), response.errorBody()).getMsg();
            errorData.setValue(new HttpResult(response.code(), msg));
        }
    }

    private void onNextPageError(Throwable throwable) throws Exception {
        // Every network failure is reported with code 404 and the net_failed string, the same as a
        // failed batch cancel.
        errorData.setValue(new HttpResult(404, App.resources.getString(R.string.net_failed)));
    }

    private void handleBatchCancel(Response response) throws Exception {
        if (response.isSuccessful()) {
            // Success is posted with an empty message; a failure carries the server's message and
            // HTTP code on the same LiveData.
            batchCancelResult.setValue(new HttpResult(response.code(), ""));
        } else {
            String msg = HuohuaAPi.INSTANCE.convertErrorBody(response.code(), response.errorBody()).getMsg();
            batchCancelResult.setValue(new HttpResult(response.code(), msg));
        }
    }

    private void onBatchCancelError(Throwable throwable) throws Exception {
        // Network failures go to errorData, not batchCancelResult, so both must be observed to see
        // every outcome of a cancel.
        errorData.setValue(new HttpResult(404, App.resources.getString(R.string.net_failed)));
    }

    public void loadFirstPage() {
        // Resetting first makes page 1 the request even after earlier next-page loads have
        // advanced the counter.
        currentPage = 1;
        Disposable microlectureCollectListDisposable = HuohuaAPi.INSTANCE.getMicrolectureService()
                .microlectureCollectList(currentPage, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleFirstPage, this::onFirstPageError);
        // Added to the inherited disposables container alongside the other subscriptions.
        disposables.add(microlectureCollectListDisposable);
    }

    // Each getter replaces its LiveData with a fresh instance on every call.
    public MutableLiveData<HttpResult> getBatchCancelResult() {
        batchCancelResult = new MutableLiveData<>();
        return batchCancelResult;
    }

    public MutableLiveData<Triple<Integer, Integer, List<CollectionMicrolecture>>> getFirstPageData() {
        firstPageData = new MutableLiveData<>();
        return firstPageData;
    }

    public MutableLiveData<HttpResult> getErrorData() {
        errorData = new MutableLiveData<>();
        return errorData;
    }

    public MutableLiveData<Triple<Integer, Integer, List<CollectionMicrolecture>>> getNextPageData() {
        nextPageData = new MutableLiveData<>();
        return nextPageData;
    }

    public MutableLiveData<Boolean> getErrorFlag() {
        errorFlag = new MutableLiveData<>();
        return errorFlag;
    }

    public void loadNextPage() {
        Disposable nextPageMicrolectureDisposable = HuohuaAPi.INSTANCE.getMicrolectureService()
                .microlectureCollectList(currentPage + 1, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleNextPage, this::onNextPageError);

        disposables.add(nextPageMicrolectureDisposable);
    }

    public void batchCancelCollect(List<CollectionMicrolecture> lectures) {
        String ids = joinIds(lectures);
        Disposable batchCancelCollectDisposable = HuohuaAPi.INSTANCE.getMicrolectureService()
                .microlectureBatCancelCollect(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleBatchCancel, this::onBatchCancelError);
        disposables.add(batchCancelCollectDisposable);
    }

}
