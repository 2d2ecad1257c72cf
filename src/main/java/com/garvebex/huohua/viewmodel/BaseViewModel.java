/*
 * Gives subclasses one shared disposables holder for their request subscriptions and clears it
 * when the ViewModel is cleared.
 */
package com.garvebex.huohua.viewmodel;

import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;

public class BaseViewModel extends ViewModel {
    protected CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }
}
