/*
 * Fetches the full textbook list as an untyped map, and the presses for a given school level and
 * subject.
 */
package com.garvebex.huohua.core.api.textbook;

import retrofit2.Response;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TextbookService {

  @GET(TextbookURL.API_TEXTBOOK_LIST_PATH) @NotNull
  Observable<Response<Map<Object, Object>>> getAllTextbooks();

  /**
   * Unlike the other calls, this body is typed as a list of strings, so the response must convert
   * to that list.
   */
  @GET(TextbookURL.API_TEXTBOOK_PRESS_PATH) @NotNull
  Observable<Response<List<String>>> getTextbookPress(
      @Query(value = "schoolLevel") @NotNull String schoolLevel,
      @Query(value = "subject") @NotNull String subject);
}
