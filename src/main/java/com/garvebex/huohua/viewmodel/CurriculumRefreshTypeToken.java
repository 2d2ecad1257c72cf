/*
 * Captures List<Curriculum> so Gson builds typed Curriculum elements when refresh replies are
 * parsed; it keeps the view model passed in.
 */
package com.garvebex.huohua.viewmodel;

import com.google.gson.reflect.TypeToken;
import com.garvebex.huohua.entities.Curriculum;

import java.util.List;

class CurriculumRefreshTypeToken extends TypeToken<List<Curriculum>> {
    final CollectionCurriculumViewModel viewModel;

    CurriculumRefreshTypeToken(final CollectionCurriculumViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
