/*
 * Declares a single parameterless GET that fetches the e-book list as a raw JSON map wrapped in
 * Observable of Response.
 */
package com.garvebex.huohua.core.api.ebook;

import retrofit2.Response;
import io.reactivex.Observable;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;

public interface EbookService {

    /**
     * 电子书列表
     */
    @GET(EbookURL.API_EBOOK_LIST_PATH)
    @NotNull
    Observable<Response<Map<Object, Object>>> ebooks();

}
