/*
 * Holds curriculum list state as LiveData fields created once at construction, plus a page counter
 * and a set of selected ids; the class declares no methods of its own.
 */
package com.garvebex.huohua.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.garvebex.huohua.entities.Curriculum;

import java.util.HashSet;

import org.jetbrains.annotations.NotNull;

public final class CurriculumViewModel extends BaseViewModel {

    /**
     * Starts at 1, so paging counts from one rather than zero.
     */
    private int page = 1;

    @NotNull
    private final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();

    @NotNull
    private final MutableLiveData<Boolean> refreshState = new MutableLiveData<>();

    @NotNull
    private final MutableLiveData<Boolean> finishState = new MutableLiveData<>();

    @NotNull
    private final MutableLiveData<Curriculum> curriculumData = new MutableLiveData<>();

    @NotNull
    private final MutableLiveData<Boolean> editState = new MutableLiveData<>();

    @NotNull
    private final MutableLiveData<String> titleData = new MutableLiveData<>();

    @NotNull
    private final MutableLiveData<String> subtitleData = new MutableLiveData<>();

    @NotNull
    private final MutableLiveData<Curriculum> selectedCurriculum = new MutableLiveData<>();

    @NotNull
    private final MutableLiveData<Boolean> deleteState = new MutableLiveData<>();

    @NotNull
    private final MutableLiveData<Curriculum> nextCurriculum = new MutableLiveData<>();

    /**
     * A HashSet holds each id at most once, so adding the same id twice leaves a single entry.
     */
    @NotNull
    private final HashSet<String> selectedIds = new HashSet<>();


}
