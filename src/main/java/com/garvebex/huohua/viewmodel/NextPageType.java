/*
 * A TypeToken subclass whose generic superclass tells Gson to parse List<CollectionMicrolecture>
 * for handleNextPage; it stores its view model.
 */
package com.garvebex.huohua.viewmodel;

import com.google.gson.reflect.TypeToken;
import com.garvebex.huohua.entities.CollectionMicrolecture;

import java.util.List;

class NextPageType extends TypeToken<List<CollectionMicrolecture>> {

    final CollectionMicrolectureViewModel viewModel;

    NextPageType(final CollectionMicrolectureViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
