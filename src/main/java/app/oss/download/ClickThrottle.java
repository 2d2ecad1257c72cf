/*
 * Rate-limits actions per string key. throttleKey stores an expiry time on the elapsed-realtime
 * clock and returns true only when the key has no unexpired entry. throttleView uses a view's hash
 * code as its key. All callers share one static concurrent map, which is pruned before each
 * lookup.
 */
package app.oss.download;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClickThrottle {
  private static final Map<String, Long> expiryTimes = new ConcurrentHashMap<>(64);

  private static void evictExpired(long now) {
    Map<String, Long> map = expiryTimes;
    // Expired entries are removed only once the map holds 64 or more keys, so a smaller map keeps
    // stale keys until they are overwritten.
    if (map.size() < 64) {
      return;
    }
    Iterator<Map.Entry<String, Long>> it = map.entrySet().iterator();
    while (it.hasNext()) {
      if (now >= it.next().getValue().longValue()) {
        it.remove();
      }
    }
  }

  public static boolean throttleView(@NonNull View view, long throttleDuration) {
   return throttleKey(String.valueOf(view.hashCode()), throttleDuration);
  }

  public static boolean throttleKey(@NonNull String key, long throttleDuration) {
    if (TextUtils.isEmpty(key)) {
      throw new IllegalArgumentException("The key is null.");
    } else if (throttleDuration >= 0) {
      long now = SystemClock.elapsedRealtime();
      evictExpired(now);
      Long expiry = expiryTimes.get(key);
      // Example with duration 500: a call at time 1000 stores 1500 and returns true. A call at
      // 1200 returns false, and a call at 1500 passes again.
      if (!(expiry != null && now < expiry.longValue())) {
        expiryTimes.put(key, Long.valueOf(now + throttleDuration));
        return true;
      }
      return false;
    } else {
      throw new IllegalArgumentException("The duration is less than 0.");
    }
  }
}
