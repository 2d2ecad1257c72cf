/*
 * Captures List<Curriculum> for Gson when loadMore replies are parsed into Curriculum elements; it
 * also keeps the given view model.
 */
package com.garvebex.huohua.viewmodel;

import com.google.gson.reflect.TypeToken;
import com.garvebex.huohua.entities.Curriculum;

import java.util.List;

class CurriculumLoadMoreTypeToken extends TypeToken<List<Curriculum>> {
    final CollectionCurriculumViewModel viewModel;

    CurriculumLoadMoreTypeToken(final CollectionCurriculumViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
