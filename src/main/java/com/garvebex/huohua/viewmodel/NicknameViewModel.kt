/*
 * Sends a nickname change off the main thread and reports the outcome through LiveData:
 * savedNickname on success, errorMessage otherwise.
 */
package com.garvebex.huohua.viewmodel

import androidx.lifecycle.MutableLiveData
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import app.oss.download.UserSession
import com.garvebex.huohua.App
import com.garvebex.huohua.R
import com.garvebex.huohua.core.api.HuohuaAPi

class NicknameViewModel : BaseViewModel() {
    val savedNickname: MutableLiveData<String> = MutableLiveData()

    val errorMessage: MutableLiveData<String> = MutableLiveData()


    fun updateNickname(nickname: String) {

        // Tracked in disposables; results arrive on the main thread, which the LiveData value
        // setters require.
        disposables.add(HuohuaAPi.authService!!.updateUserInfo(nickname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ yy ->
                    if (yy.isSuccessful) {
                        // The session is updated before observers are notified, so they read the
                        // new name.
                        UserSession.saveUserName(nickname)
                        savedNickname.value = nickname

                    } else {
                        // The server's msg replaces the generic network error string that is used
                        // when the call itself throws.
                        val errorBody = HuohuaAPi.convertErrorBody(yy.code(), yy.errorBody())
                        errorMessage.value = errorBody.msg
                    }

                }, { e ->  errorMessage.value = App.resources.getString(R.string.network_error)}))
    }

}
