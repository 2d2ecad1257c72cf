/*
 * Two parameterless GET calls, for component permissions and the valid VIP list, each returning a
 * raw map wrapped in an Observable.
 */
package com.garvebex.huohua.core.api.permission;

import retrofit2.Response;
import io.reactivex.Observable;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;

public interface PermissionService {

  @GET(PermissionURL.Components) @NotNull
  Observable<Response<Map<Object, Object>>> components();


  @GET(PermissionURL.vipValidList) @NotNull
  Observable<Response<Map<Object, Object>>> vipValidList();

}
