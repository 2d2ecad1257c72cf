/*
 * Builds the single Retrofit instance for the app's API calls and exposes one generated proxy per
 * service interface through static fields and getters. Class loading runs configApi from the
 * static initializer, so URLConfigHelper.setup must already have set BASE_URL before any code
 * first touches this class; otherwise Retrofit receives a null base URL. Every service shares one
 * OkHttpClient, which carries both interceptors and a disk cache in the app cache directory.
 * convertErrorBody reuses the Retrofit Gson converter to turn error bodies into HuohuaErrorBody
 * values, and it posts a logout event on EventBus for one server error code.
 */
package com.garvebex.huohua.core.api;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;
import retrofit2.Converter;

import com.garvebex.huohua.App;
import com.garvebex.huohua.core.api.analyse.AnalyseService;
import com.garvebex.huohua.core.api.component.ComponentService;
import com.garvebex.huohua.core.api.config.SystemService;
import com.garvebex.huohua.core.api.courseware.CoursewareService;
import com.garvebex.huohua.core.api.curriculum.CurriculumService;
import com.garvebex.huohua.core.api.ebook.EbookService;
import com.garvebex.huohua.core.api.message.MessageService;
import com.garvebex.huohua.core.api.microlecture.MicrolectureService;
import com.garvebex.huohua.core.api.order.OrderService;
import com.garvebex.huohua.core.api.pay.PayService;
import com.garvebex.huohua.core.api.permission.PermissionService;
import com.garvebex.huohua.core.api.search.SearchService;
import com.garvebex.huohua.core.api.share.ShareService;
import com.garvebex.huohua.core.api.textbook.TextbookService;
import com.garvebex.huohua.core.api.user.UserService;
import com.garvebex.huohua.core.api.userauth.AuthService;
import com.garvebex.huohua.entities.HuohuaErrorBody;
import com.garvebex.huohua.R;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import app.oss.download.GsonHolder;
import app.oss.download.HttpClientProvider;
import app.oss.download.Logger;
import app.oss.download.TypeHolder;


import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HuohuaAPi {
   @Nullable
   public static UserService userService = null;
   @Nullable
   public static AuthService authService = null;
   @Nullable
   public static SystemService systemService = null;
   @Nullable
   public static MicrolectureService microlectureService = null;
   @Nullable
   public static CoursewareService coursewareService = null;
   @Nullable
   public static OrderService orderService = null;
   @Nullable
   public static EbookService ebookService = null;
   @Nullable
   public static ShareService shareService = null;
   @Nullable
   public static AnalyseService analyseService = null;
   @Nullable
   public static TextbookService textbookService = null;
   @Nullable
   public static PayService payService = null;
   @Nullable
   public static MessageService messageService = null;
   @Nullable
   public static CurriculumService curriculumService = null;
   @Nullable
   public static SearchService searchService = null;
   @Nullable
   public static PermissionService permissionService = null;
   @Nullable
   public static ComponentService componentService = null;
   /**
    * Reads an error body into a raw Map with the Gson converter registered on the Retrofit
    * instance; it is null until configApi reaches the point where it is assigned.
    */
   @Nullable
   private static Converter<ResponseBody, Map<?, ?>> errorConverter;
   @NotNull
   public static final HuohuaAPi INSTANCE;

   private final void configApi() {
      File cacheDir = new File(App.getAppContext().getCacheDir(), "responses");
      // 10485760 bytes is 10 MiB, stored under a "responses" subdirectory of the app cache
      // directory; the forced-cache reads in AuthenticationInterceptor come from here.
      Cache cache = new Cache(cacheDir, 10485760L);
      // Order of roles matters: the authentication interceptor sits before the cache and sees
      // every call, while CacheInterceptor runs only for responses actually fetched from the
      // network, so its rewritten headers are what the cache stores.
      OkHttpClient client = HttpClientProvider.INSTANCE.newBuilder()
         .addInterceptor(new AuthenticationInterceptor())
         .addNetworkInterceptor(new CacheInterceptor())
         .cache(cache)
         .build();
      SSLContext sslContext = null;

      try {
         // If getInstance throws, sslContext stays null. requireNonNull then throws inside the
         // reflection block below, which leaves the client's own socket factory in place but keeps
         // the replaced hostname verifier.
         sslContext = SSLContext.getInstance("SSL");
         Objects.requireNonNull(sslContext);
         TrustManager[] trustManagers = new TrustManager[]{new EasyX509TrustManager(null)};
         sslContext.init(null, trustManagers, new SecureRandom());
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Every host, the configured API host included, goes to the default verifier
      HostnameVerifier hnv = (hostname, session) -> {
         return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
      };

      // Swap the built client's hostname verifier and socket factory through reflection
      try {
         // Writes private fields of the already built client by name. If a field name is not
         // found, the NoSuchFieldException is printed and the client keeps the value its builder
         // set.
         Class clazz = Class.forName("okhttp3.OkHttpClient");
         Field field = clazz.getDeclaredField("hostnameVerifier");
         field.setAccessible(true);
         field.set(client, hnv);
         Field socketFactory = clazz.getDeclaredField("sslSocketFactory");
         socketFactory.setAccessible(true);
         Objects.requireNonNull(sslContext);
         socketFactory.set(client, sslContext.getSocketFactory());
      } catch (Exception e) {
         e.printStackTrace();
      }

      // The base URL is read once, here. A later setBASE_URL call does not change this Retrofit
      // instance, and every candidate value in URLConfigHelper ends in "/", which Retrofit
      // requires of a base URL.
      Retrofit retrofit = new Retrofit.Builder()
         .baseUrl(URLConfigHelper.INSTANCE.getBASE_URL())
         .addConverterFactory(GsonConverterFactory.create(GsonHolder.INSTANCE.getGson()))
         .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
         .client(client)
         .build();
      // Asking for a Map converter with no annotations returns the first factory able to handle
      // Map, which here is the Gson factory added above.
      errorConverter = retrofit.responseBodyConverter(Map.class, new Annotation[0]);
      userService = retrofit.create(UserService.class);
      authService = retrofit.create(AuthService.class);
      systemService = retrofit.create(SystemService.class);
      microlectureService = retrofit.create(MicrolectureService.class);
      coursewareService = retrofit.create(CoursewareService.class);
      componentService = retrofit.create(ComponentService.class);
      orderService = retrofit.create(OrderService.class);
      ebookService = retrofit.create(EbookService.class);
      shareService = retrofit.create(ShareService.class);
      analyseService = retrofit.create(AnalyseService.class);
      textbookService = retrofit.create(TextbookService.class);
      payService = retrofit.create(PayService.class);
      messageService = retrofit.create(MessageService.class);
      curriculumService = retrofit.create(CurriculumService.class);
      searchService = retrofit.create(SearchService.class);
      permissionService = retrofit.create(PermissionService.class);
   }

   @NotNull
   public static final HuohuaErrorBody convertErrorBody(int code, @Nullable ResponseBody errorBody) throws IOException {
      String errorMessage;
      try {
      Map errorObject;
      Converter<ResponseBody, Map<?, ?>> converter = errorConverter;
      // When configApi has not run, errorObject stays null: a 4xx status then gets
      // network_unavailable, a 5xx gets server_error, and any other status reaches the
      // requireNonNull below and also ends at server_error.
      if (converter != null) {
         Objects.requireNonNull(errorBody);
         errorObject = converter.convert(errorBody);
      } else {
         errorObject = null;
      }

         boolean hasCode = errorObject != null && errorObject.containsKey("code");

         // The disabled-user check runs before the status branches, so it applies to any HTTP code
         // whose body carries "code". A string code such as "-16" also matches, through
         // String.valueOf.
         if (hasCode) {
            Object rawCode = errorObject.get("code");
            // Gson reads JSON numbers in a Map as Double: -16 arrives as -16.0
            String errorCode = rawCode instanceof Number ? String.valueOf(((Number) rawCode).intValue()) : String.valueOf(rawCode);
            // Code -16 marks a disabled user, who gets logged out
            if (Objects.equals(errorCode, "-16")) {
               Logger.e("com.garvebex.huohua.js", "当前用户处于禁用状态");
               EventBus.getDefault().post(new TypeHolder("logout"));
            }
         }

         if (code / 100 == 4) {
            Logger.e("com.garvebex.huohua.js", code, errorObject);
            // "msg" takes precedence over "message" when the body has both keys.
            if (errorObject != null && errorObject.containsKey("msg")) {
               errorMessage = String.valueOf(errorObject.get("msg"));
            } else if (errorObject != null && errorObject.containsKey("message")) {
               errorMessage = String.valueOf(errorObject.get("message"));
            } else {
               errorMessage = App.resources.getString(R.string.network_unavailable);
            }
         } else if (code / 100 == 5) {
            errorMessage = App.resources.getString(R.string.server_error);
         } else {
            // Statuses outside 4xx and 5xx, such as 3xx, need a parsed body here. If the body has
            // no "msg" key, String.valueOf turns the missing value into the text "null".
            Objects.requireNonNull(errorObject);
            errorMessage = String.valueOf(errorObject.get("msg"));
         }
      } catch (Exception e) {
         errorMessage = App.resources.getString(R.string.server_error);
      }

      return new HuohuaErrorBody(code, errorMessage);
   }

   /**
    * Each getter returns the static field as it stands at the moment of the call, with no lazy
    * creation.
    */
   @Nullable
   public static final UserService getUserService() {
      return userService;
   }

   @Nullable
   public static final AuthService getAuthService() {
      return authService;
   }

   @Nullable
   public static final SystemService getSystemService() {
      return systemService;
   }

   @Nullable
   public static final MicrolectureService getMicrolectureService() {
      return microlectureService;
   }

   @Nullable
   public static final CoursewareService getCoursewareService() {
      return coursewareService;
   }

   @Nullable
   public static final OrderService getOrderService() {
      return orderService;
   }

   @Nullable
   public static final EbookService getEbookService() {
      return ebookService;
   }

   @Nullable
   public static final ShareService getShareService() {
      return shareService;
   }

   @Nullable
   public static final AnalyseService getAnalyseService() {
      return analyseService;
   }

   @Nullable
   public static final TextbookService getTextbookService() {
      return textbookService;
   }

   @Nullable
   public static final PayService getPayService() {
      return payService;
   }

   @Nullable
   public static final MessageService getMessageService() {
      return messageService;
   }

   @Nullable
   public static final CurriculumService getCurriculumService() {
      return curriculumService;
   }

   @Nullable
   public static final SearchService getSearchService() {
      return searchService;
   }

   @Nullable
   public static final PermissionService getPermissionService() {
      return permissionService;
   }

   @Nullable
   public static final ComponentService getComponentService() {
      return componentService;
   }

   private HuohuaAPi() {
   }

   static {
      // Class loading alone performs the whole network setup. If configApi throws, class
      // initialization fails, and every later use of HuohuaAPi fails with NoClassDefFoundError.
      INSTANCE = new HuohuaAPi();
      INSTANCE.configApi();
   }
}
