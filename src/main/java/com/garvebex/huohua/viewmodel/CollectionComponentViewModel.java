/*
 * Drives a paged list of collected components: refresh loads page 1, loadMore asks for the page
 * after the last one the server confirmed, and cancelCollect removes a batch of collections in one
 * request. Each reply is parsed on the main thread from a loosely typed map into
 * CollectionComponent lists and published through its own LiveData. Failures are routed to
 * refreshFailed, loadMoreError or cancelError. pageNo is the only state shared between the paging
 * calls.
 */
package com.garvebex.huohua.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.garvebex.huohua.App;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.entities.CollectionComponent;

import io.reactivex.disposables.Disposable;
import app.oss.download.GsonHolder;
import app.oss.download.HttpResult;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import retrofit2.Response;

import java.util.List;
import java.util.Map;

public class CollectionComponentViewModel extends BaseViewModel {
    /**
     * These fields stay null until their getters run, and each getter call replaces the field with
     * a fresh LiveData. Observers must fetch them before requesting, and only the instance from
     * the latest call receives results.
     */
    private MutableLiveData<List<CollectionComponent>> components;
    private MutableLiveData<List<CollectionComponent>> moreComponents;
    private MutableLiveData<Boolean> refreshFailed;
    private MutableLiveData<HttpResult> loadMoreError;
    private MutableLiveData<HttpResult> cancelError;

    /**
     * Last page number the server reported; loadMore requests pageNo + 1 and the reply overwrites
     * it, so a failed loadMore leaves it unchanged and a retry asks for the same page.
     */
    private int pageNo = 1;


    /**
     * Joins the ids with commas, e.g. ids 3 and 7 give 3,7 once the trailing comma is cut. The
     * list must not be empty, since the cut would then end at -1 and throw.
     */
    public void cancelCollect(List<CollectionComponent> components) {
        StringBuilder idBuilder = new StringBuilder();
        for (CollectionComponent comp : components) {
            idBuilder.append(comp.getId()).append(",");
        }
        String ids = idBuilder.substring(0, idBuilder.length() - 1);
        Disposable disposable = HuohuaAPi.INSTANCE.getComponentService()
                .componentBatCancelCollect(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCancelResult, this::onCancelError);

        disposables.add(disposable);
    }

    private void onCancelResult(Response result) throws Exception {
        if (result.isSuccessful()) {
            // Success is reported through cancelError too, with the server code and an empty
            // message.
            cancelError.setValue(new HttpResult(result.code(), ""));
        } else {
            String msg = HuohuaAPi
                    .INSTANCE
                    .convertErrorBody(result.code(), result.errorBody())
                    .getMsg();
            cancelError.setValue(new HttpResult(result.code(), msg));
        }
    }

    private void onCancelError(Throwable error) throws Exception {
        // Transport errors use the fixed code 404 with the generic api_error text.
        cancelError.setValue(new HttpResult(
                404, App.resources.getString(R.string.api_error)
        ));
    }

    public void refresh() {
        pageNo = 1;
        Disposable disposable = HuohuaAPi.INSTANCE.getComponentService()
                .componentCollectList(pageNo, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRefreshResult, this::onRefreshError);

        disposables.add(disposable);
    }

    private void onRefreshResult(Response result) throws Exception {
        if (result.isSuccessful()) {
            // The data arrives as a generic map, so numbers are Doubles. The list is re-serialized
            // and parsed again with a type token to get typed CollectionComponent elements.
            Map rawData = (Map) result.body();
            Gson gson = GsonHolder.instance.getGson();
            pageNo = ((Double) rawData.get("pageNo")).intValue();
            List<CollectionComponent> list = gson.fromJson(
                    gson.toJson(rawData.get("list")),
                    new ComponentRefreshTypeToken(this).getType());

            components.setValue(list);
        } else {
            // The converted error body is discarded; observers only learn that refresh failed.
            HuohuaAPi.INSTANCE.convertErrorBody(result.code(), result.errorBody());
            refreshFailed.setValue(true);
        }
    }

    private void onRefreshError(Throwable error) throws Exception {
        refreshFailed.setValue(true);
    }

    public MutableLiveData<HttpResult> getCancelError() {
        return cancelError = new MutableLiveData<>();
    }

    public MutableLiveData<List<CollectionComponent>> getComponents() {
        return components = new MutableLiveData<>();
    }

    public MutableLiveData<HttpResult> getLoadMoreError() {
        return loadMoreError = new MutableLiveData<>();
    }

    public MutableLiveData<List<CollectionComponent>> getMoreComponents() {
        return moreComponents = new MutableLiveData<>();
    }

    public MutableLiveData<Boolean> getRefreshFailed() {
        return refreshFailed = new MutableLiveData<>();
    }

    /**
     * Example: after refresh the server reports pageNo 1, so this asks for page 2; two calls
     * before a reply both ask for page 2.
     */
    public void loadMore() {
        Disposable disposable = HuohuaAPi.INSTANCE.getComponentService()
                .componentCollectList(pageNo + 1, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoadMoreResult, this::onLoadMoreError);

        disposables.add(disposable);
    }

    private void onLoadMoreResult(Response result) throws Exception {
        if (result.isSuccessful()) {
            Map rawData = (Map) result.body();
            Gson gson = GsonHolder.instance.getGson();
            pageNo = ((Double) rawData.get("pageNo")).intValue();
            List<CollectionComponent> list = gson.fromJson(
                    gson.toJson(rawData.get("list")),
                    new ComponentLoadMoreTypeToken(this).getType());

            moreComponents.setValue(list);
        } else {
            String msg = HuohuaAPi
                    .INSTANCE
                    .convertErrorBody(result.code(), result.errorBody())
                    .getMsg();

            loadMoreError.setValue(new HttpResult(
                    result.code(), msg
            ));
        }
    }

    private void onLoadMoreError(Throwable error) throws Exception {
        loadMoreError.setValue(new HttpResult(
                404, App.resources.getString(R.string.api_error)
        ));
    }
}
