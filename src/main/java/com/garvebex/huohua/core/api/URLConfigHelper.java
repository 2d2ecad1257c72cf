/*
 * Turns the stored environment string into the API, website and third-party base URLs, which the
 * rest of the network layer reads from static fields. getEnv passes the prod API URL to
 * UserSession.getHostEnv. setup matches the result against four known API URLs, then against a
 * custom value that HostValidator accepts, and otherwise falls back to prod. BASE_URL,
 * BASE_URL_WEBSITE and BASE_THIRD_PATH stay null until setup runs, so it has to run before
 * HuohuaAPi is first loaded and before URLHelper builds any link.
 */
package com.garvebex.huohua.core.api;

import app.oss.download.HostValidator;
import app.oss.download.UserSession;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class URLConfigHelper {
   @NotNull
   public static final String SCHEME = "https";
   @NotNull
   public static final String HOST_DEV = "dev.platform.example";
   @NotNull
   public static final String BASE_URL_DEV = "https://dev.platform.example/";
   @NotNull
   public static final String BASE_URL_TEST = "https://test.platform.example/";
   @NotNull
   public static final String BASE_URL_STAGE = "https://staging.platform.example/";
   @NotNull
   public static final String BASE_URL_PROD = "https://prod.platform.example/";
   @NotNull
   public static final String HOST_TEST = "test.platform.example";
   @NotNull
   public static final String HOST_STAGE = "staging.platform.example";
   @NotNull
   public static final String HOST_PROD = "prod.platform.example";
   @NotNull
   public static final String BASE_WEB_PATH = "web.platform.example";
   @NotNull
   public static final String BASE_URL_THIRD_DEV = "https://web.platform.example/dev/";
   @NotNull
   public static final String BASE_URL_THIRD_TEST = "https://web.platform.example/test/";
   @NotNull
   public static final String BASE_URL_THIRD_PROD = "https://web.platform.example/prod/";
   @NotNull
   public static final String BASE_URL_WEBSITE_DEV = "https://dev-www.platform.example/";
   @NotNull
   public static final String BASE_URL_WEBSITE_TEST = "https://test-www.platform.example/";
   @NotNull
   public static final String BASE_URL_WEBSITE_PROD = "https://www.platform.example/";
   @NotNull
   public static final String HOST_WEBSITE_DEV = "dev-www.platform.example";
   @NotNull
   public static final String HOST_WEBSITE_TEST = "test-www.platform.example";
   @NotNull
   public static final String HOST_WEBSITE_PROD = "www.platform.example";
   /**
    * These relative paths have no leading slash and end in one, so appending them to a base URL
    * that ends in "/" leaves no doubled slash.
    */
   @NotNull
   public static final String BASE_URL_API_WEBSITE = "api-website/";
   @NotNull
   public static final String BASE_URL_API_PATH_V1 = "api-app/v1/";
   @NotNull
   public static final String BASE_URL_PAY_PATH = "api-pay/";
   @NotNull
   public static final String BASE_URL_API_PATH_V2 = "api-app/v2/";
   /**
    * The instance getters and setters read and write these same static fields, so URLHelper's
    * direct field reads and calls through INSTANCE always see one shared value.
    */
   public static String BASE_URL;
   public static String BASE_URL_WEBSITE;
   public static String BASE_THIRD_PATH;
   @NotNull
   public static final URLConfigHelper INSTANCE;

   @NotNull
   public final String getBASE_URL() {
      return BASE_URL;
   }

   public final void setBASE_URL(@NotNull String value) {
      BASE_URL = value;
   }

   @NotNull
   public final String getBASE_URL_WEBSITE() {
      return BASE_URL_WEBSITE;
   }

   public final void setBASE_URL_WEBSITE(@NotNull String value) {
      BASE_URL_WEBSITE = value;
   }

   @NotNull
   public final String getBASE_THIRD_PATH() {
      return BASE_THIRD_PATH;
   }

   public final void setBASE_THIRD_PATH(@NotNull String value) {
      BASE_THIRD_PATH = value;
   }

   @NotNull
   public final String getEnv() {
      String env = UserSession.getHostEnv("https://prod.platform.example/");
      return env;
   }

   // Known environments map to their host; a custom valid environment maps to its full URL
   @NotNull
   public final String getHost() {
      String env = this.getEnv();
      return Objects.equals("https://dev.platform.example/", env) 
              ? "dev.platform.example" 
              : (Objects.equals("https://test.platform.example/", env) 
              ? "test.platform.example" 
              : (Objects.equals("https://staging.platform.example/", env) 
              ? "staging.platform.example" 
              : (Objects.equals("https://prod.platform.example/", env) 
              ? "prod.platform.example" 
              : (HostValidator.INSTANCE.isValid(env) ? "https://" + env + "/" : "prod.platform.example"))));
   }

   public final void setup() {
      String env = this.getEnv();
      String baseApiUrl = Objects.equals("https://dev.platform.example/", env) 
              ? "https://dev.platform.example/" 
              : (Objects.equals("https://test.platform.example/", env) 
              ? "https://test.platform.example/" 
              : (Objects.equals("https://staging.platform.example/", env) 
              ? "https://staging.platform.example/" 
              : (Objects.equals("https://prod.platform.example/", env) 
              ? "https://prod.platform.example/" 
              : (HostValidator.INSTANCE.isValid(env) ? "https://" + env + "/" : "https://prod.platform.example/"))));
      // HuohuaAPi reads BASE_URL only when it is first loaded. Calling setup again afterwards
      // changes the links URLHelper builds, but not the Retrofit base URL.
      this.setBASE_URL(baseApiUrl);
      String baseSiteUrl = Objects.equals("https://dev.platform.example/", env) 
              ? "https://dev-www.platform.example/" 
              : (Objects.equals("https://test.platform.example/", env) 
              ? "https://test-www.platform.example/" 
              : (Objects.equals("https://staging.platform.example/", env) 
              ? "https://dev-www.platform.example/" 
              : (Objects.equals("https://prod.platform.example/", env) 
              ? "https://www.platform.example/" 
              : (HostValidator.INSTANCE.isValid(env) ? "https://" + env + "/" : "https://www.platform.example/"))));
      this.setBASE_URL_WEBSITE(baseSiteUrl);
      String baseThirdUrl = Objects.equals("https://dev.platform.example/", env) 
              ? "https://web.platform.example/dev/" 
              : (Objects.equals("https://test.platform.example/", env) 
              ? "https://web.platform.example/test/" 
              : (Objects.equals("https://staging.platform.example/", env) 
              ? "https://staging.platform.example/" 
              : (Objects.equals("https://prod.platform.example/", env) 
              ? "https://web.platform.example/prod/" 
              : (HostValidator.INSTANCE.isValid(env) ? "https://" + env + "/" : "https://web.platform.example/prod/"))));
      this.setBASE_THIRD_PATH(baseThirdUrl);
   }

   private URLConfigHelper() {
   }

   static {
      // Creating INSTANCE computes no URLs; they are set only when setup is called explicitly.
      INSTANCE = new URLConfigHelper();
   }
}
