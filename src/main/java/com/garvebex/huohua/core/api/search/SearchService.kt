/*
 * Declares search calls for microlectures, components and suggestions; each puts the search word
 * into the URL path, where Retrofit percent-encodes it.
 */
package com.garvebex.huohua.core.api.search

import retrofit2.Response
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SearchService {

    /**
     * pageNo defaults to 0 here, but the message list calls default to 1.
     */
    @GET("api-app/v2/search/microlecture/{searchWord}")
    fun searchMicrolecture(
        @Path("searchWord") searchWord: String,
        @Query("pageNo") pageNo: Int = 0
    ): Observable<Response<Map<Any, Any>>>

    @GET("api-app/v2/search/component/{searchWord}")
    fun searchComponent(
        @Path("searchWord") searchWord: String,
        @Query("pageNo") pageNo: Int = 0
    ): Observable<Response<Map<Any, Any>>>

    @GET("api-app/v2/search/suggestion/{searchWord}")
    fun searchSuggestion(@Path("searchWord") searchWord: String): Observable<Response<Map<Any, Any>>>

}
