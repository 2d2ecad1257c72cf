/*
 * Gives subclasses one shared disposables holder for their request subscriptions and clears it
 * when the ViewModel is cleared.
 */
package com.garvebex.huohua.viewmodel;

import androidx.lifecycle.ViewModel;

import app.oss.download.DisposableHolder;

public class BaseViewModel extends ViewModel {
    protected DisposableHolder disposables = new DisposableHolder();

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }
}
