/*
 * Drives a paged list of collected curricula: refresh loads page 1, loadMore requests the page
 * after the last one the server reported, and cancelCollect removes several collections in one
 * call. Replies are parsed on the main thread and published as Triples of current page, page count
 * and list, so observers can compare the two numbers to tell whether more pages remain. Errors go
 * to refreshFailed, loadMoreError or cancelError. pageNo is the state the paging calls share.
 */
package com.garvebex.huohua.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.garvebex.huohua.App;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.entities.Curriculum;

import io.reactivex.disposables.Disposable;
import kotlin.Triple;
import app.oss.download.HttpResult;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.oss.download.GsonHolder;
import retrofit2.Response;

import java.util.List;
import java.util.Map;

public class CollectionCurriculumViewModel extends BaseViewModel {
    /**
     * Each LiveData field stays null until its getter is called, and every getter call swaps in a
     * new instance. Getters must run before requests reply, and results reach only the latest
     * returned instance.
     */
    private MutableLiveData<Triple<Integer, Integer, List<Curriculum>>> curriculumPage;
    private MutableLiveData<Triple<Integer, Integer, List<Curriculum>>> loadMorePage;
    private MutableLiveData<Boolean> refreshFailed;
    private MutableLiveData<HttpResult> loadMoreError;
    private MutableLiveData<HttpResult> cancelError;

    /**
     * Holds the server's currentPage from the last successful reply; a failed loadMore leaves it,
     * so retrying asks for the same page.
     */
    private int pageNo = 1;

    public void refresh() {
        pageNo = 1;
        Disposable disposable = HuohuaAPi.INSTANCE.getCurriculumService()
                .curriculumCollectList(pageNo, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRefreshResult, this::onRefreshError);
        disposables.add(disposable);
    }

    private void onRefreshResult(Response result) throws Exception {
        if (result.isSuccessful()) {
            // Data comes back as a generic map whose numbers are Doubles. currentPage and
            // pageCount must be present, since a missing number makes the intValue call throw.
            Map rawData = (Map) result.body();
            Gson gson = GsonHolder.instance.getGson();
            pageNo = ((Double) rawData.get("currentPage")).intValue();
            int pageCount = ((Double) rawData.get("pageCount")).intValue();
            // The result entry is turned back into JSON and re-parsed with a type token to get
            // Curriculum objects instead of maps.
            List<Curriculum> curriculums = gson.fromJson(
                    gson.toJson(rawData.get("result")),
                    new CurriculumRefreshTypeToken(this).getType());

            curriculumPage.setValue(new Triple<>(pageNo, pageCount, curriculums));
        } else {
            // The converted message is dropped; refresh failure is signalled only as true.
            HuohuaAPi.INSTANCE.convertErrorBody(result.code(), result.errorBody());
            refreshFailed.setValue(true);
        }
    }

    private void onRefreshError(Throwable error) throws Exception {
        refreshFailed.setValue(true);
    }

    public MutableLiveData<Boolean> getRefreshFailed() {
        return refreshFailed = new MutableLiveData<>();
    }

    public MutableLiveData<Triple<Integer, Integer, List<Curriculum>>> getCurriculumPage() {
        return curriculumPage = new MutableLiveData<>();
    }

    /**
     * Sends the ids joined by commas, e.g. 4 and 9 become 4,9 once the trailing comma is cut. An
     * empty list makes the cut end at -1 and throw.
     */
    public void cancelCollect(List<Curriculum> curriculums) {
        StringBuilder idBuilder = new StringBuilder();
        for (Curriculum curr : curriculums) {
            idBuilder.append(curr.getId()).append(",");
        }
        String ids = idBuilder.substring(0, idBuilder.length() - 1);

        Disposable disposable = HuohuaAPi.INSTANCE.getCurriculumService()
                .discollect(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDiscollectResult, this::onDiscollectError);
        disposables.add(disposable);
    }

    private void onDiscollectResult(Response result) throws Exception {
        if (result.isSuccessful()) {
            // Success is reported on cancelError as well, with the server code and an empty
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

    private void onDiscollectError(Throwable error) throws Exception {
        // Transport errors carry the fixed code 404 and the generic api_error text.
        cancelError.setValue(new HttpResult(
                404, App.resources.getString(R.string.api_error)
        ));
    }

    public MutableLiveData<HttpResult> getCancelError() {
        return cancelError = new MutableLiveData<>();
    }

    public MutableLiveData<Triple<Integer, Integer, List<Curriculum>>> getLoadMorePage() {
        return loadMorePage = new MutableLiveData<>();
    }

    public MutableLiveData<HttpResult> getLoadMoreError() {
        return loadMoreError = new MutableLiveData<>();
    }

    /**
     * With pageNo 3 this asks for page 4; calling again before the reply asks for 4 again.
     */
    public void loadMore() {
        Disposable disposable = HuohuaAPi.INSTANCE.getCurriculumService()
                .curriculumCollectList(pageNo + 1, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoadMoreResult, this::onLoadMoreError);
        disposables.add(disposable);
    }

    private void onLoadMoreResult(Response result) throws Exception {
        if (result.isSuccessful()) {
            Map rawData = (Map) result.body();
            pageNo = ((Double) rawData.get("currentPage")).intValue();
            int pageCount = ((Double) rawData.get("pageCount")).intValue();
            GsonHolder gsonHolder = GsonHolder.instance;
            List<Curriculum> curriculums = gsonHolder.getGson().fromJson(
                    gsonHolder.getGson().toJson(rawData.get("result")),
                    new CurriculumLoadMoreTypeToken(this).getType());

            loadMorePage.setValue(new Triple<>(pageNo, pageCount, curriculums));
        } else {
            String msg = HuohuaAPi
                    .INSTANCE
                    .convertErrorBody(result.code(), result.errorBody())
                    .getMsg();

            loadMoreError.setValue(new HttpResult(result.code(), msg));
        }
    }

    private void onLoadMoreError(Throwable error) throws Exception {
        loadMoreError.setValue(new HttpResult(
                404, App.resources.getString(R.string.api_error)
        ));
    }
}
