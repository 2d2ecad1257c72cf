/*
 * Shares one Gson across the app. The static field and the three accessors all return the same
 * object, and INSTANCE, instance and Companion are one holder, so every calling style reaches the
 * same instance.
 */
package app.oss.download;

import com.google.gson.Gson;

/** The app's one Gson, reached as GsonHolder.gson, gson(), INSTANCE.getGson() or Companion. */
public final class GsonHolder {
    public static final Gson gson = new Gson();
    public static final GsonHolder INSTANCE = new GsonHolder();
    public static final GsonHolder instance = INSTANCE;
    public static final GsonHolder Companion = INSTANCE;

    private GsonHolder() {
    }

    public static Gson gson() {
        return gson;
    }

    public Gson getGson() {
        return gson;
    }

    public Gson json() {
        return gson;
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
