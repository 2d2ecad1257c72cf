/*
 * Captures the type List<CollectionComponent> so Gson builds typed elements when refresh replies
 * are parsed; it keeps the view model passed in.
 */
package com.garvebex.huohua.viewmodel;

import com.google.gson.reflect.TypeToken;
import com.garvebex.huohua.entities.CollectionComponent;

import java.util.List;

class ComponentRefreshTypeToken extends TypeToken<List<CollectionComponent>> {
    final CollectionComponentViewModel viewModel;

    ComponentRefreshTypeToken(final CollectionComponentViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
