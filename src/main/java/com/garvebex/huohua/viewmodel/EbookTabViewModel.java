/*
 * Loads the e-book list from the server, merges it with the books stored locally for the current
 * user id, and posts the result. It then flags local books that have a newer server version.
 * loadEbooks subscribes on an IO thread and sends the response to onEbooksLoaded, or a network
 * failure to onEbooksError, both on the main thread. A failed response or a failed request falls
 * back to the local list alone. That list is null when the database or its DAO is unavailable.
 */
package com.garvebex.huohua.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.core.api.ebook.EbookService;
import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.core.db.dao.EbookDao;
import com.garvebex.huohua.core.db.entity.Ebook;

import retrofit2.Response;
import app.oss.download.GsonHolder;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.oss.download.UserSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class EbookTabViewModel extends BaseViewModel {

    @NotNull
    private final MutableLiveData<List<Ebook>> ebooksLiveData = new MutableLiveData<>();

    @NotNull
    private final MutableLiveData<Pair<String, Integer>> updateLiveData = new MutableLiveData<>();

    private static final void onEbooksLoaded(EbookTabViewModel ebookTabViewModel, Response apiResult) throws IOException {
        List<Ebook> ebooks;

        Intrinsics.checkNotNullParameter(ebookTabViewModel, "this$0");
        if (apiResult.isSuccessful()) {
            Object a = apiResult.body();
            Intrinsics.checkNotNull(a);
            Map map = (Map) a;
            Gson gson = GsonHolder.Companion.getGson();
            // Round-trips the list field through JSON to turn untyped maps into Ebook objects.
            List<Ebook> asNetEbookList = (List<Ebook>) gson.fromJson(gson.toJson(map.get("list")), new TypeToken<List<Ebook>>() {
            }.getType());
            AppDataBase instance = AppDataBase.Companion.getInstance();
            EbookDao ebookDao = instance != null ? instance.ebookDao() : null;
            List<Ebook> localBookList = ebookDao != null ? ebookDao.getEbooks(UserSession.getUserId()) : null;
            // With no local books, the server list is posted as it came: unsorted, and with no
            // version checks.
            if (localBookList == null || localBookList.isEmpty()) {
                ebookTabViewModel.getEbooksLiveData().setValue(asNetEbookList);
                return;
            }
            List<Ebook> combineList = new ArrayList<>();
            combineList.addAll(localBookList);
            // An empty server list likewise posts the local books unsorted.
            if (asNetEbookList == null || asNetEbookList.isEmpty()) {
                ebookTabViewModel.getEbooksLiveData().setValue(combineList);
                return;
            }
            for (Ebook ebook : asNetEbookList) {
                // containsKey stays true only when no local book shares this id, and only then is
                // the server copy added. A local entry is therefore kept over a server entry with
                // the same id.
                boolean containsKey = true;
                for (Ebook local : localBookList) {
                    if (Intrinsics.areEqual(ebook.getBookId(), local.getBookId())) {
                        containsKey = false;
                    }
                }
                if (containsKey) {
                    combineList.add(ebook);
                }
            }
            // Newest update time first; entries without an update time come last.
            Collections.sort(combineList, new Comparator<Ebook>() {

                @Override
                public int compare(@NotNull Ebook o1, @NotNull Ebook o2) {

                    Intrinsics.checkNotNullParameter(o1, "o1");
                    Intrinsics.checkNotNullParameter(o2, "o2");
                    // Two null times compare equal; a null on one side puts that book after the
                    // other.
                    if (o1.getUpdateTime() == null) {
                        return o2.getUpdateTime() == null ? 0 : 1;
                    }
                    if (o2.getUpdateTime() == null) {
                        return -1;
                    }

                    String updateTime0 = o2.getUpdateTime();
                    Intrinsics.checkNotNull(updateTime0);
                    String updateTime1 = o1.getUpdateTime();
                    Intrinsics.checkNotNull(updateTime1);

                    // The arguments are swapped so larger strings sort first. The order comes from
                    // string comparison, so it follows time only if the stored times sort
                    // correctly as text.
                    return updateTime0.compareTo(updateTime1);
                }
            });
            ebookTabViewModel.getEbooksLiveData().setValue(combineList);
            // Runs after the merged list is posted and compares every local book with every server
            // book.
            for (Ebook local : localBookList) {
                for (Ebook net : asNetEbookList) {
                    // Only local books with ossStatus 2 whose id and md5 both match a server book
                    // are checked. A null version on either side throws here.
                    if (local.getOssStatus() == 2 && Intrinsics.areEqual(local.getBookId(), net.getBookId()) && Intrinsics.areEqual(local.getMd5(), net.getMd5())) {
                        Integer version = local.getVersion();
                        Intrinsics.checkNotNull(version);
                        int localVersion = version;
                        Integer version2 = net.getVersion();
                        Intrinsics.checkNotNull(version2);
                        // For example, local version 3 and server version 5 posts (md5, 5); each
                        // outdated book posts its own pair.
                        if (localVersion < version2) {
                            MutableLiveData ebooksLiveData = ebookTabViewModel.getUpdateLiveData();
                            String md5 = net.getMd5();
                            Integer version3 = net.getVersion();
                            Intrinsics.checkNotNull(version3);
                            ebooksLiveData.setValue(new Pair(md5, version3));
                        }
                    }
                }
            }
            return;
        }
        // The converted error is ignored, and the UI gets the local list instead.
        HuohuaAPi.INSTANCE.convertErrorBody(apiResult.code(), apiResult.errorBody());
        MutableLiveData ebooksLiveData2 = ebookTabViewModel.getEbooksLiveData();
        ebooks = null;
        AppDataBase instance = AppDataBase.Companion.getInstance();
        if (instance != null) {
            EbookDao ebookDao2 = instance.ebookDao();
            if (ebookDao2 != null) {
                ebooks = ebookDao2.getEbooks(UserSession.getUserId());
            }
        }
        ebooksLiveData2.setValue(ebooks);
    }

    private static final void onEbooksError(EbookTabViewModel ebookTabViewModel, Throwable th) {
        List<Ebook> ebooks;
        Intrinsics.checkNotNullParameter(ebookTabViewModel, "this$0");
        MutableLiveData ebooksLiveData = ebookTabViewModel.getEbooksLiveData();
        // Stays null, and null is posted, when the database instance or its DAO is missing.
        ebooks = null;
        AppDataBase instance = AppDataBase.Companion.getInstance();
        if (instance != null) {
            EbookDao ebookDao = instance.ebookDao();
            if (ebookDao != null) {
                ebooks = ebookDao.getEbooks(UserSession.getUserId());
            }
        }
        ebooksLiveData.setValue(ebooks);
    }

    @NotNull
    public final MutableLiveData<List<Ebook>> getEbooksLiveData() {
        return this.ebooksLiveData;
    }

    @NotNull
    public final MutableLiveData<Pair<String, Integer>> getUpdateLiveData() {
        return this.updateLiveData;
    }

    public final void loadEbooks() {
        EbookService ebookService = HuohuaAPi.INSTANCE.getEbookService();
        Intrinsics.checkNotNull(ebookService);
        disposables.add(ebookService.ebooks().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> onEbooksLoaded(this, result), throwable -> onEbooksError(this, throwable)));
    }

}
