package com.garvebex.huohua.core.api;

import com.garvebex.huohua.App;

import app.oss.download.Logger;
import app.oss.download.NetworkUtils;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public final class CacheInterceptor implements Interceptor {
   @Override
   @NotNull
   public Response intercept(@NotNull Chain chain) throws IOException {
      Request request = chain.request();
      Logger.d("com.garvebex.huohua.api", request.url().toString());
      // The boot page config URL is passed through unchanged. AuthenticationInterceptor excludes
      // the same path from forced-cache reads. header() replaces any Cache-Control value the
      // server sent instead of adding a second one.
      return request.url().toString().contains("api-app/v1/app/config/boot/page") 
              ? chain.proceed(request) : (Objects.equals(request.method(), "GET") && NetworkUtils.isNetworkConnected(App.getAppContext()) 
              ? chain.proceed(request).newBuilder().header("Cache-Control", "public, max-age==3600").removeHeader("Pragma").build() 
              : chain.proceed(request));
   }
}
