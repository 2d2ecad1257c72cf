/*
 * Searches users and groups by keyword, shares content with a given group and user, and stores
 * chosen contacts in the local contact table. Each network call subscribes on the IO scheduler and
 * delivers on the main thread, then publishes to one of three LiveData fields: contactsResult for
 * search hits, shareSucceeded for a completed share and errorMessage for any failure. Search
 * results carry only receiver id, avatar, name and type, and saveContacts fills in the row id,
 * owner and timestamp when writing them to the database.
 */
package com.garvebex.huohua.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.garvebex.huohua.App;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.core.api.share.ShareService;
import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.core.db.entity.Contact;
import com.garvebex.huohua.entities.Share;
import com.garvebex.huohua.entities.SortUser;

import app.oss.download.DownloadConstants;
import app.oss.download.GsonHolder;
import kotlin.Pair;
import app.oss.download.UserSession;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PrivateMsgViewModel extends BaseViewModel {

    @NotNull
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    /**
     * Only ever set to true, on a 2xx share response; failures go to errorMessage instead.
     */
    @NotNull
    private final MutableLiveData<Boolean> shareSucceeded = new MutableLiveData<>();

    /**
     * The first list holds user hits and the second holds group hits, both in server order with no
     * sorting.
     */
    @NotNull
    private final MutableLiveData<Pair<List<Contact>, List<Contact>>> contactsResult = new MutableLiveData<>();

    @NotNull
    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    @NotNull
    public MutableLiveData<Pair<List<Contact>, List<Contact>>> getContactsResult() {
        return contactsResult;
    }

    @NotNull
    public MutableLiveData<Boolean> getShareSucceeded() {
        return shareSucceeded;
    }

    /**
     * Sends the keyword to a single search call whose response contains both the user and group
     * lists.
     */
    public void searchUser(@NotNull String searchWord) {
        ShareService service=HuohuaAPi.INSTANCE.getShareService();
        Disposable disposable = service.searchUserGroup(searchWord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onContactsResponse, this::onContactsError);
        disposables.add(disposable);
    }

    /**
     * Status handling matches the other handlers: 404 gives the network-unreachable string, and
     * other failures give the decoded server message.
     */
    private void onContactsResponse(Response<Map<Object, Object>> response) throws IOException {
        if (response.isSuccessful()) {
            handleContactsResponse(response);
        } else {
            if (response.code() == 404) {
                errorMessage.setValue(App.resources.getString(R.string.error_network_unreachable));
            } else {
                errorMessage.setValue(HuohuaAPi.INSTANCE.convertErrorBody(response.code(), response.errorBody()).getMsg());
            }
        }
    }

    private void onContactsError(Throwable throwable) {
        errorMessage.setValue(App.resources.getString(R.string.error_network_unreachable));
    }

    /**
     * Reads the "userList" and "schoolGroupList" entries from the same body and converts each into
     * a SortUser list through a Gson round-trip.
     */
    private void handleContactsResponse(Response<Map<Object, Object>> response) {
        List<SortUser> userList;
        Gson gson = GsonHolder.INSTANCE.getGson();
        Map<Object, Object> data = response.body();
        userList = gson.fromJson(gson.toJson(data.get("userList"))
                ,  new UserListType().getType());
        int contactSize = userList.size();
        final List<Contact> list = new ArrayList<Contact>(contactSize);


        List<SortUser> groupList;
        groupList = gson.fromJson(gson.toJson(data.get("schoolGroupList"))
                ,  new SchoolGroupListType().getType());

        int groupSize = groupList.size();
        final List<Contact> groupContactList = new ArrayList<Contact>(groupSize);

        // User contacts take the display name from getNickName, while the group loop below uses
        // getName.
        for (int i = 0; i < contactSize; ++i) {
            SortUser user = userList.get(i);
            Contact contact = new Contact();
            contact.setReceiverId(user.getId());
            contact.setAvatar(user.getHeadImg());
            contact.setNickName(user.getNickName());
            contact.setType(DownloadConstants.OwnerType.user.toString());
            list.add(contact);
        }

        for (int i = 0; i < groupSize; ++i) {
            SortUser SortUser = groupList.get(i);
            Contact contact = new Contact();
            contact.setNickName(SortUser.getName());
            contact.setReceiverId(SortUser.getId());
            contact.setAvatar(SortUser.getHeadImg());
            contact.setType(DownloadConstants.OwnerType.group.toString());
            groupContactList.add(contact);
        }
        // Users come first in the pair, so observers read user hits from the first element and
        // groups from the second.
        Pair<List<Contact>, List<Contact>> pair = new Pair<>(list, groupContactList);
        contactsResult.setValue(pair);

    }

    /**
     * Picks the message-service call for the share's type: courseware is identified by code plus
     * version, the other three types by id, and every call receives both groupId and userId.
     */
    public void share(@NotNull Share share, @NotNull String groupId, @NotNull String userId) {
        Observable<Response<Map<Object, Object>>> observable = null;
        if (share.shareType==Share.SHARE_TYPE_COMPONENT){
            observable=HuohuaAPi.INSTANCE.getMessageService().shareComponent(share.id,groupId,userId);
        }else if(share.shareType==Share.SHARE_TYPE_COURSEWARE){
            observable=HuohuaAPi.INSTANCE.getMessageService().shareCoursewre(share.code,share.version,groupId,userId);
        }else if(share.shareType==Share.SHARE_TYPE_CURRICULUM){
            observable=HuohuaAPi.INSTANCE.getMessageService().shareCurriculum(share.id,groupId,userId);
        }else if(share.shareType==Share.SHARE_TYPE_MICROLECTURE){
            observable=HuohuaAPi.INSTANCE.getMessageService().shareMicrolecture(share.id,groupId,userId);
        }
        // An unrecognised share type sends nothing and publishes nothing, so observers get neither
        // success nor an error.
        if(observable==null){
            return;
        }
        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onShareResponse, this::onShareError);
        disposables.add(disposable);

    }

    /**
     * A 2xx response publishes true whatever the body holds; an IOException from decoding the
     * error body reaches onShareError through RxJava.
     */
    private void onShareResponse(Response<Map<Object, Object>> response) throws IOException {
        if (response.isSuccessful()) {
            shareSucceeded.setValue(true);
        } else {
            if (response.code() == 404) {
                errorMessage.setValue(App.resources.getString(R.string.error_network_unreachable));
            } else {
                errorMessage.setValue(HuohuaAPi.INSTANCE.convertErrorBody(response.code(),response.errorBody()).getMsg());
            }
        }

    }

    private void onShareError(Throwable throwable) {
        errorMessage.setValue(App.resources.getString(R.string.error_network_unreachable));
    }

    /**
     * Writes one fresh row per input contact, owned by the current session user; a null or empty
     * list does nothing.
     */
    public void saveContacts(@Nullable List<Contact> contacts) {
        if (contacts==null||contacts.isEmpty()){
            return;
        }
        // Read once, so every row saved in this call carries the same owner id.
        String currentUserId = UserSession.getUserId();
        for (int index = 0, size = contacts.size(); index < size; ++index) {
            // A new Contact is built instead of saving the input, so search results that lack a
            // row id, owner and createTime get them here, each with a new random id.
            Contact contact = new Contact();
            contact.setId(UUID.randomUUID().toString());
            Contact item = contacts.get(index);
            contact.setNickName(item.getNickName());
            contact.setAvatar(item.getAvatar());
            contact.setType(item.getType());
            contact.setCreateTime(System.currentTimeMillis() + "");
            contact.setUserId(currentUserId);
            contact.setReceiverId(item.getReceiverId());
            // Replace any stored contact for the same receiver before saving the new one
            AppDataBase.Companion.getInstance().contactDao().deleteCurrentContact(currentUserId, contact.getReceiverId());
            AppDataBase.Companion.getInstance().contactDao().saveContact(contact);
        }
    }



}
