/*
 * Same captured List<CollectionComponent> type as the refresh token, used when parsing loadMore
 * replies; it also keeps the given view model.
 */
package com.garvebex.huohua.viewmodel;

import com.google.gson.reflect.TypeToken;
import com.garvebex.huohua.entities.CollectionComponent;

import java.util.List;

class ComponentLoadMoreTypeToken extends TypeToken<List<CollectionComponent>> {
    final CollectionComponentViewModel viewModel;

    ComponentLoadMoreTypeToken(final CollectionComponentViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
