/*
 * Retrofit calls for sharing: listing school users and groups, searching both by keyword, and
 * sending a courseware share message.
 */
package com.garvebex.huohua.core.api.share;

import retrofit2.Response;
import io.reactivex.Observable;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ShareService {

  @GET(ShareURL.API_SHARE_SCHOOL_USER_PATH) @NotNull
  Observable<Response<Map<Object, Object>>> friendList();

  @GET(ShareURL.API_SHARE_SCHOOL_GROUP_PATH) @NotNull
  Observable<Response<Map<Object, Object>>> groupList();

  /**
   * The search word replaces {searchWord} in the path, and Retrofit percent-encodes it by default.
   */
  @GET(ShareURL.API_SHARE_SCHOOL_SEARCH_PATH) @NotNull
  Observable<Response<Map<Object, Object>>> searchUserGroup(
      @Path(value = "searchWord") @NotNull String search);

  /**
   * All four values go in the query string, not a form body. groupIds and userIds are single
   * strings, so several ids must be joined before the call.
   */
  @POST(ShareURL.API_SHARE_MESSAGE_SEND_PATH) @NotNull Observable<Response<Map<Object, Object>>>
  sendCoursewareMessage(@Query(value = "code") @NotNull String id,
      @Query(value = "version") @NotNull String version,
      @Query(value = "groupIds") @NotNull String groups,
      @Query(value = "userIds") @NotNull String users);
}
