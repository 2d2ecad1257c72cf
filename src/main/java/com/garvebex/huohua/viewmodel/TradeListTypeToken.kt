/*
 * Supplies Gson with the generic List of UserTrade type for trade pages.
 */
package com.garvebex.huohua.viewmodel

import com.google.gson.reflect.TypeToken
import com.garvebex.huohua.entities.UserTrade

internal  class TradeListTypeToken : TypeToken<List<UserTrade>>()
