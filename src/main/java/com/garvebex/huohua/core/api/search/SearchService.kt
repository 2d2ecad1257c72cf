package com.garvebex.huohua.core.api.search

import app.oss.download.ApiResult
import app.base.net.remote.call.ApiObservable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Both searches default pageNo to 0, while message lists default to 1.
 */
interface SearchService {

    /**
     * Retrofit URL-encodes searchWord because it sits in the path.
     */
    @GET("api-app/v2/search/microlecture/{searchWord}")
    fun searchMicrolecture(
        @Path("searchWord") searchWord: String,
        @Query("pageNo") pageNo: Int = 0
    ): ApiObservable<ApiResult<Map<Any, Any>>>

    @GET("api-app/v2/search/component/{searchWord}")
    fun searchComponent(
        @Path("searchWord") searchWord: String,
        @Query("pageNo") pageNo: Int = 0
    ): ApiObservable<ApiResult<Map<Any, Any>>>

    @GET("api-app/v2/search/suggestion/{searchWord}")
    fun searchSuggestion(@Path("searchWord") searchWord: String): ApiObservable<ApiResult<Map<Any, Any>>>

}
