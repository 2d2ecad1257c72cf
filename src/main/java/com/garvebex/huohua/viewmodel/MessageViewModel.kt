package com.garvebex.huohua.viewmodel

import androidx.lifecycle.MutableLiveData
import app.oss.download.GsonHolder
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import app.oss.download.UserSession
import com.google.gson.reflect.TypeToken
import com.garvebex.huohua.App
import com.garvebex.huohua.R
import com.garvebex.huohua.core.api.HuohuaAPi
import com.garvebex.huohua.entities.Message
import com.garvebex.huohua.entities.MessageUser
import com.garvebex.huohua.entities.SortUser

/**
 * Friend-list and message-detail paging share one currentPage, so loading either list resets the
 * cursor the other's load-more calls rely on.
 */
class MessageViewModel : BaseViewModel() {
    val errorMessage: MutableLiveData<String> = MutableLiveData()
    private val loading: MutableLiveData<Boolean> = MutableLiveData()
    private val refreshing: MutableLiveData<Boolean> = MutableLiveData()
    private val sortedMessages: MutableLiveData<Pair<MutableList<SortUser>, HashMap<String, MutableList<Message>>>> = MutableLiveData()
    private val sendDone: MutableLiveData<Boolean> = MutableLiveData()
    val loadFailed: MutableLiveData<Boolean> = MutableLiveData()
    val readDone: MutableLiveData<Boolean> = MutableLiveData()

    val friendList: MutableLiveData<Triple<Int, Int, MutableList<MessageUser>>> = MutableLiveData()
    val moreFriends: MutableLiveData<Triple<Int, Int, MutableList<MessageUser>>> = MutableLiveData()
    val messageList: MutableLiveData<Triple<Int, Int, MutableList<Message>>> = MutableLiveData()
    val moreMessages: MutableLiveData<Triple<Int, Int, MutableList<Message>>> = MutableLiveData()
    val unreadCount: MutableLiveData<Pair<String, Int>> = MutableLiveData()
    /**
     * Starts at 1. The first-page loads reset it, and every successful response overwrites it with
     * the server's currentPage. A failed load-more leaves it unchanged, so the next call asks for
     * the same page again.
     */
    private var currentPage: Int = 1

    fun loadFriendDetail(friendId: String) {
        currentPage = 1
        disposables.add(HuohuaAPi.messageService!!.messageFriendDetail(friendId, currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ yy ->
                    if (yy.isSuccessful) {
                        val data = yy.body()!!
                        // Gson reads untyped JSON numbers as Double, so a page of 3 arrives as 3.0
                        // and toInt() turns it back into 3.
                        currentPage = (data.get("currentPage") as Double).toInt()
                        val pageCount = (data.get("pageCount") as Double).toInt()
                        // The result value is turned back into JSON and parsed with a TypeToken so
                        // the list holds Message objects rather than generic maps.
                        val json = GsonHolder.gson.toJson(data.get("result"))
                        val list = GsonHolder.gson.fromJson<MutableList<Message>>(json,
                                object : TypeToken<List<Message>>() {}.type)

                        // Messages sent by the current user are marked 2, received ones 1
                        val userId = UserSession.getUserId()
                        list.forEach {
                            if (it.senderId == userId) {
                                it.send_to = 2
                            } else {
                                it.send_to = 1
                            }
                        }

                        // Triple order is (current page, page count, items). Comparing the first
                        // two tells the observer whether another page exists.
                        messageList.value = Triple(currentPage, pageCount, list)

                    } else {
                        // A server-side failure posts the server's own msg. The error lambda below
                        // covers transport failures with a generic text.
                        errorMessage.value = HuohuaAPi.convertErrorBody(yy.code(), yy.errorBody()).msg
                    }

                }, { e -> errorMessage.value = App.resources.getString(R.string.tip_network_error) }))
    }

    fun loadFriends() {
        currentPage = 1
        disposables.add(HuohuaAPi.messageService!!.messageFriend(currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ yy ->
                    if (yy.isSuccessful) {
                        val data = yy.body()!!
                        currentPage = (data.get("currentPage") as Double).toInt()
                        val pageCount = (data.get("pageCount") as Double).toInt()
                        val json = GsonHolder.gson.toJson(data.get("result"))
                        val list = GsonHolder.gson.fromJson<MutableList<MessageUser>>(json,
                                object : TypeToken<List<MessageUser>>() {}.type)

                        friendList.value = Triple(currentPage, pageCount, list)

                    } else {
                        errorMessage.value = HuohuaAPi.convertErrorBody(yy.code(), yy.errorBody()).msg
                    }

                }, { e -> errorMessage.value = App.resources.getString(R.string.tip_network_error) }))
    }

    /**
     * The count is paired with friendId so an observer handling several friends can tell which one
     * it belongs to. A failed response posts nothing.
     */
    fun loadUnreadCount(friendId: String) {
        disposables.add(HuohuaAPi.messageService!!.messageUnreadCount(friendId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { yy ->
                if (yy.isSuccessful) {
                    val data = yy.body()!!
                    val count = (data.get("countUnread") as Double).toInt()
                    unreadCount.value = Pair(friendId, count)

                } else {
                    HuohuaAPi.convertErrorBody(yy.code(), yy.errorBody())
                }

            })
    }


    /**
     * readDone is set only on success, so observers never see false from this call.
     */
    fun readMessage(messageIds: String) {
        disposables.add(HuohuaAPi.messageService!!.readMessage(messageIds)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { yy ->
                if (yy.isSuccessful) {
                    readDone.value = true

                } else {
                    HuohuaAPi.convertErrorBody(yy.code(), yy.errorBody())

                }

            })
    }

    /**
     * Asks for currentPage + 1. currentPage moves only after the server confirms which page it
     * returned.
     */
    fun loadMoreMessages(friendId: String) {
        disposables.add(HuohuaAPi.messageService!!.messageFriendDetail(friendId, currentPage + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ yy ->
                    if (yy.isSuccessful) {
                        val data = yy.body()!!
                        currentPage = (data.get("currentPage") as Double).toInt()
                        val pageCount = (data.get("pageCount") as Double).toInt()
                        val json = GsonHolder.gson.toJson(data.get("result"))
                        val list = GsonHolder.gson.fromJson<MutableList<Message>>(json,
                                object : TypeToken<List<Message>>() {}.type)

                        // Messages sent by the current user are marked 2, received ones 1
                        val userId = UserSession.getUserId()
                        list.forEach {
                            if (it.senderId == userId) {
                                it.send_to = 2
                            } else {
                                it.send_to = 1
                            }
                        }

                        moreMessages.value = Triple(currentPage, pageCount, list)

                    } else {
                        HuohuaAPi.convertErrorBody(yy.code(), yy.errorBody())
                        // Load-more failures are reported through loadFailed, not errorMessage, so
                        // an already shown list stays untouched.
                        loadFailed.value = true
                    }

                }, { e -> loadFailed.value = true }))
    }

    fun loadMoreFriends() {
        // Shares currentPage with the message-detail paging, so loadFriends must run first to
        // start from page 1.
        disposables.add(HuohuaAPi.messageService!!.messageFriend(currentPage + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ yy ->
                    if (yy.isSuccessful) {
                        val data = yy.body()!!
                        currentPage = (data.get("currentPage") as Double).toInt()
                        val pageCount = (data.get("pageCount") as Double).toInt()
                        val json = GsonHolder.gson.toJson(data.get("result"))
                        val list = GsonHolder.gson.fromJson<MutableList<MessageUser>>(json,
                                object : TypeToken<List<MessageUser>>() {}.type)

                        moreFriends.value = Triple(currentPage, pageCount, list)

                    } else {
                        HuohuaAPi.convertErrorBody(yy.code(), yy.errorBody())
                        loadFailed.value = true
                    }

                }, { e -> loadFailed.value = true }))
    }

}
