/*
 * Loads the current user's friends and groups from the share service, turns each entry into a
 * Contact with a sort letter, and exposes the sorted lists and filtered views through LiveData.
 * Each load subscribes on the IO scheduler and delivers on the main thread, so the response
 * handlers can call setValue directly; every subscription is kept in the inherited disposables.
 * Filtering reads the last loaded list, so filterFriends or filterGroups publishes an empty list
 * until the matching load has published a value. Every HTTP failure or thrown error ends up as a
 * single string in errorMessage.
 */
package com.garvebex.huohua.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.garvebex.huohua.App;
import com.garvebex.huohua.R;
import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.core.api.share.ShareService;
import com.garvebex.huohua.core.db.entity.Contact;
import com.garvebex.huohua.entities.SortUser;

import app.oss.download.CharacterParser;
import app.oss.download.DownloadConstants;
import app.oss.download.GsonHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.text.Regex;
import io.reactivex.schedulers.Schedulers;
import app.oss.download.SortComparator;
import app.oss.download.UserSession;
import retrofit2.Response;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public final class PrivateMsgContactViewModel extends BaseViewModel {

    /**
     * Shared comparator applied to both loaded lists and to every filter result.
     */
    @NotNull
    private final SortComparator sortComparator = new SortComparator();
    /**
     * Converts a name to the string whose first character picks the sort letter, and whose start
     * the filters match against.
     */
    private final CharacterParser characterParser = CharacterParser.getInstance();
    /**
     * Receives the message for each failed load of either list, so friend and group failures
     * overwrite each other.
     */
    @NotNull
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();

    /**
     * Full sorted friend list from the last successful load, and the only source that
     * filterFriends reads.
     */
    @NotNull
    private final MutableLiveData<List<Contact>> friendList = new MutableLiveData<>();
    @NotNull
    private final MutableLiveData<List<Contact>> groupList = new MutableLiveData<>();

    /**
     * Results of filterFriends and filterGroups; with an empty filter they hold the very list
     * object stored in friendList or groupList.
     */
    @NotNull
    private final MutableLiveData<List<Contact>> filteredFriendList = new MutableLiveData<>();
    @NotNull
    private final MutableLiveData<List<Contact>> filteredGroupList = new MutableLiveData<>();

    @NotNull
    public MutableLiveData<List<Contact>> getFriendList() {
        return friendList;
    }

    @NotNull
    public MutableLiveData<List<Contact>> getGroupList() {
        return groupList;
    }


    @NotNull
    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    /**
     * Starts an asynchronous friend list request; the result arrives in onFriendListResponse or
     * onFriendListError on the main thread.
     */
    public void loadFriendList() {
        ShareService service= HuohuaAPi.INSTANCE.getShareService();
        Disposable disposable = service.friendList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFriendListResponse, this::onFriendListError);
        disposables.add(disposable);
    }

    /**
     * Splits responses three ways: 2xx goes to parsing, 404 is reported as network unreachable,
     * and any other status shows the server message decoded from the error body. An IOException
     * thrown here is passed by RxJava to onFriendListError, which gives the same network message.
     */
    private void onFriendListResponse(Response<Map<Object, Object>> response) throws IOException {
        if (response.isSuccessful()) {
            handleFriendListResponse(response);
        } else {
            if (response.code() == 404) {
                errorMessage.setValue(App.resources.getString(R.string.error_network_unreachable));
            } else {
                errorMessage.setValue(HuohuaAPi.INSTANCE.convertErrorBody(response.code(),response.errorBody()).getMsg());
            }
        }
    }

    /**
     * The throwable itself is dropped; every transport failure shows the same fixed string.
     */
    private void onFriendListError(Throwable throwable) {
        errorMessage.setValue(App.resources.getString(R.string.error_network_unreachable));
    }

    /**
     * Round-trips the untyped "list" entry through Gson to get SortUser objects, then builds one
     * Contact per user with a fresh random id, the session user as owner and the current time in
     * milliseconds as createTime.
     */
    private void handleFriendListResponse(Response<Map<Object, Object>> response) {
        List<SortUser> userList;
        Gson gson = GsonHolder.INSTANCE.getGson();
        userList = gson.fromJson(gson.toJson(response.body().get("list"))
                ,  new FriendListType().getType());
        int size = userList.size();
        final List<Contact> list = new ArrayList<Contact>();
        for (int i = 0; i < size; ++i) {
            SortUser user = userList.get(i);
            Contact contact = new Contact();
            contact.setReceiverId(user.getId());
            contact.setAvatar(user.getHeadImg());
            contact.setNickName(user.getNickName());
            // Tags the contact as a user; the group handler sets the group type instead.
            contact.setType(DownloadConstants.OwnerType.user.toString());
            contact.setId(UUID.randomUUID().toString());
            contact.setUserId(UserSession.getUserId());
            contact.setCreateTime(System.currentTimeMillis() + "");

            // Null or empty names get "#", so each contact leaves the loop with a sort letter.
            if (!TextUtils.isEmpty(contact.getNickName())) {
                String pinyin = characterParser.getSelling(user.getNickName());
                // Only the first character counts: if getSelling returns a string starting with
                // "z", sortString is "Z" and the single-letter regex accepts it, while a leading
                // digit such as "3" fails the match and the contact gets "#".
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (new Regex("[A-Z]").matches(sortString)) {
                    String upperCase=sortString.toUpperCase();
                    contact.setSortLetters(upperCase);
                }else {
                    contact.setSortLetters("#");
                }
            }else {
                contact.setSortLetters("#");
            }

            list.add(contact);
        }
        // Sorting happens before publishing, so observers never receive the list in server order.
        Collections.sort(list, sortComparator);
        friendList.setValue(list);

    }


    /**
     * Same request pattern as loadFriendList, against the group endpoint.
     */
    public void loadGroupList() {
        ShareService service= HuohuaAPi.INSTANCE.getShareService();
        Disposable disposable = service.groupList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGroupListResponse, this::onGroupListError);
        disposables.add(disposable);
    }


    /**
     * Same status handling as onFriendListResponse; all failures land in the shared errorMessage.
     */
    private void onGroupListResponse(Response<Map<Object, Object>> response) throws IOException {
        if (response.isSuccessful()) {
            handleGroupListResponse(response);
        } else {
            if (response.code() == 404) {
                errorMessage.setValue(App.resources.getString(R.string.error_network_unreachable));
            } else {
                errorMessage.setValue(HuohuaAPi.INSTANCE.convertErrorBody(response.code(),response.errorBody()).getMsg());
            }
        }
    }

    private void onGroupListError(Throwable throwable) {
        errorMessage.setValue(App.resources.getString(R.string.error_network_unreachable));
    }

    /**
     * Mirrors handleFriendListResponse, except the display name comes from getName and the contact
     * is typed as a group.
     */
    private void handleGroupListResponse(Response<Map<Object, Object>> response) {
        List<SortUser> groupList;
        Gson gson = GsonHolder.INSTANCE.getGson();
        groupList = gson.fromJson(gson.toJson(response.body().get("list"))
        ,  new GroupListType().getType());


        int size = groupList.size();
        final List<Contact> list = new ArrayList<Contact>();
        for (int i = 0; i < size; ++i) {
            // The local variable reuses the type's name, so inside the loop SortUser refers to
            // this entry, not the class.
            SortUser SortUser = groupList.get(i);
            Contact contact = new Contact();
            contact.setReceiverId(SortUser.getId());
            contact.setAvatar(SortUser.getHeadImg());
            contact.setNickName(SortUser.getName());
            contact.setType(DownloadConstants.OwnerType.group.toString());
            contact.setId(UUID.randomUUID().toString());
            contact.setUserId(UserSession.getUserId());
            contact.setCreateTime(System.currentTimeMillis() + "");
            if (!TextUtils.isEmpty(contact.getNickName())) {
                String pinyin = characterParser.getSelling(contact.getNickName());
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (new Regex("[A-Z]").matches(sortString)) {
                    String upperCase=sortString.toUpperCase();
                    contact.setSortLetters(upperCase);
                }else {
                    contact.setSortLetters("#");
                }
            }else {
                contact.setSortLetters("#");
            }

            list.add(contact);
        }
        Collections.sort(list, sortComparator);
        // "this." is required because the local groupList of SortUser values shadows the LiveData
        // field.
        this.groupList.setValue(list);

    }

    /**
     * Publishes to filteredFriendList: an empty filter republishes the full friend list, otherwise
     * it keeps contacts whose name contains the filter ignoring case, or whose getSelling result
     * starts with it. For example, filter "li" keeps "Alice" through the contains test, since
     * "ALICE" contains "LI".
     */
    public void filterFriends(@NotNull String filter) {
        final List<Contact> list = new ArrayList<Contact>();
        // Starts as the new empty list, which is what gets published when nothing has been loaded
        // yet.
        List<Contact> filteredList = list;
        if (TextUtils.isEmpty(filter)) {
            if (friendList.getValue() != null) {
                // Reuses the stored list object itself, so the sort below reorders the list held
                // by friendList.
                filteredList = friendList.getValue();
            }
        } else {
            if (friendList.getValue() != null) {
                List<Contact> currentList = friendList.getValue();
                for (Contact user : currentList) {
                    String name = user.getNickName();
                    // A contact with a null name throws here; the catch logs it and leaves that
                    // contact out, so one bad entry does not abort the whole filter.
                    try {
                        if (name.toUpperCase().indexOf(
                                filter.toUpperCase()) != -1 || characterParser.getSelling(name).toUpperCase()
                                .startsWith(filter.toUpperCase())) {
                            list.add(user);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        Collections.sort(filteredList, sortComparator);
        filteredFriendList.setValue(filteredList);

    }

    /**
     * Same rules as filterFriends, applied to groupList and published to filteredGroupList.
     */
    public void filterGroups(@NotNull String filter) {
        final  List<Contact> list = new ArrayList<Contact>();
        List<Contact> filteredList = list;
        if (TextUtils.isEmpty(filter)) {
            if (groupList.getValue() != null) {
                filteredList = groupList.getValue();
            }
        } else {
            if (groupList.getValue() != null) {
                List<Contact> currentList = groupList.getValue();
                for (Contact user : currentList) {
                    String name = user.getNickName();
                    try {
                        if (name.toUpperCase().indexOf(
                                filter.toUpperCase()) != -1 || characterParser.getSelling(name).toUpperCase()
                                .startsWith(filter.toUpperCase())) {
                            list.add(user);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        Collections.sort(filteredList, sortComparator);
        filteredGroupList.setValue(filteredList);

    }


    @NotNull
    public MutableLiveData<List<Contact>> getFilteredFriends() {
        return filteredFriendList;
    }

    @NotNull
    public MutableLiveData<List<Contact>> getFilteredGroups() {
        return filteredGroupList;
    }
}
