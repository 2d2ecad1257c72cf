package com.garvebex.huohua.viewmodel;

import com.google.gson.reflect.TypeToken;
import com.garvebex.huohua.entities.SortUser;

import java.util.List;

/**
 * Keeps the generic element type so Gson can build a SortUser list.
 */
public final class UserListType extends TypeToken<List<? extends SortUser>> {
    /**
     * Package-private, so only view models in this package create it.
     */
    UserListType() {}
}
