/*
 * Adds session, version, client and User-Agent headers to every outgoing request, then makes GET
 * requests read only from the cache while the device is offline. HuohuaAPi registers it as an
 * application interceptor, so it runs once per call, before OkHttp's cache and the network.
 * CacheInterceptor works on the other side of the cache: it rewrites the cache headers of network
 * responses, and those stored responses are what the forced-cache path here can return.
 */
package com.garvebex.huohua.core.api;

import com.blankj.utilcode.util.AppUtils;
import com.garvebex.huohua.App;

import app.oss.download.NetworkUtils;
import app.oss.download.UserAgentType;
import app.oss.download.UserSession;

import java.io.IOException;
import java.util.Objects;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public final class AuthenticationInterceptor implements Interceptor {
   @Override
   @NotNull
   public Response intercept(@NotNull Chain chain) throws IOException {
      String token = UserSession.getToken();
      Request request = chain.request();
      Request.Builder builder = request.newBuilder();
      // addHeader appends rather than replaces, so a header of the same name already on the
      // request is kept alongside this one; the token from UserSession is sent exactly as
      // returned.
      Request.Builder headerBuilder = builder.addHeader("token", token);
      String appVersionName = AppUtils.getAppVersionName();
      headerBuilder = headerBuilder.addHeader("version", appVersionName).addHeader("client", "demo_app");
      // The same App.mainProcessFlag that URLHelper uses to choose pc or mobile page paths decides
      // here between the pad and phone user agents.
      if (App.mainProcessFlag) {
         String toString = UserAgentType.UserAgent_Pad.toString();
         headerBuilder.addHeader("User-Agent", toString);
      } else {
         String toString = UserAgentType.UserAgent_Phone.toString();
         headerBuilder.addHeader("User-Agent", toString);
      }

      headerBuilder.addHeader("Accept-Encoding", "identity");
      // Offline GET requests are answered from the cache, except the boot page config
      if (Objects.equals(request.method(), "GET") 
         && !request.url().toString().contains("api-app/v1/app/config/boot/page") 
         && !NetworkUtils.isNetworkConnected(App.getAppContext())) {
         // With FORCE_CACHE, OkHttp never goes to the network; if nothing is cached for the URL,
         // the call gets a synthesized 504 response instead.
         headerBuilder.cacheControl(CacheControl.FORCE_CACHE);
      }

      return chain.proceed(headerBuilder.build());
   }
}
