package com.garvebex.huohua.viewmodel

import androidx.lifecycle.MutableLiveData
import app.oss.download.SchedulerIo
import app.oss.download.SchedulerMain
import app.oss.download.UserSession
import com.garvebex.huohua.App
import com.garvebex.huohua.R
import com.garvebex.huohua.core.api.HuohuaAPi

class NicknameViewModel : BaseViewModel() {
    val savedNickname: MutableLiveData<String> = MutableLiveData()

    val errorMessage: MutableLiveData<String> = MutableLiveData()


    /**
     * The nickname is stored locally only after the server accepts it.
     */
    fun updateNickname(nickname: String) {

        disposables.add(HuohuaAPi.authService!!.updateUserInfo(nickname)
                .subscribeOn(SchedulerIo.scheduler())
                .observeOn(SchedulerMain.scheduler())
                .subscribe({ yy ->
                    if (yy.isSuccess()) {
                        // The session is updated before savedNickname fires, so observers reading
                        // UserSession already see the new name.
                        UserSession.setUserName(nickname)
                        savedNickname.value = nickname

                    } else {
                        val errorBody = HuohuaAPi.convertErrorBody(yy.code(), yy.body())
                        errorMessage.value = errorBody.msg
                    }

                }, { e ->  errorMessage.value = App.resources.getString(R.string.tip_network_error)}))
    }

}
