/*
 * Builds image URLs with appended query parameters for fill resizing and cache busting, and loads
 * images into ImageView instances. Every load entry point ends in loadInternal. It shows the
 * default resource for an invalid URL and sends URLs containing .gif to Glide when GIF handling is
 * on. Otherwise it builds a Picasso request decoded as RGB_565, with an optional placeholder,
 * resize with center crop, transformation and memory-cache bypass. Screen-based sizes come from
 * fixed pixel widths divided by display density.
 */
package app.oss.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.garvebex.huohua.App;
import com.garvebex.huohua.R;

import java.util.regex.Pattern;

public class ImageLoader {
	public static String resizeForScreen(String url) {
		// For example, density 3.0 gives dpWidth 340 and a fill size of width 340 and height 191
		// (340 / 1.78, truncated).
		float dpWidth = 1020 / App.resources.getDisplayMetrics().density;
		return ImageLoader.resizeUrl(url, (int) dpWidth, (int) (dpWidth / 1.78));
	}

	public static String appendTimestamp(String url) {
		if (url == null) return null;
		// A URL that already has a query string gets the parameter joined with &; otherwise ?
		// starts the query. The resize builders below follow the same rule.
		if (url.contains("?")) {
			return url + "&timestamp=" + System.currentTimeMillis();
		}
		else {
			return url + "?timestamp=" + System.currentTimeMillis();
		}
	}

	public static String thumbnailUrl(String url) {
		if (url == null) return null;
		if (url.contains("?")) {
			return url + "&x-oss-process=image/resize,m_fill,h_200,w_200";
		}
		else {
			return url + "?x-oss-process=image/resize,m_fill,h_200,w_200";
		}
	}

	public static String squareUrl(String url, int size) {
		if (url == null) return null;
		if (url.contains("?")) {
			return url + "&x-oss-process=image/resize,m_fill,h_" + size + ",w_" + size;
		} else {
			return url + "?x-oss-process=image/resize,m_fill,h_" + size + ",w_" + size;
		}
	}

	/**
	 * Height comes before width in the emitted parameter: width 300 and height 200 append
	 * ...,h_200,w_300.
	 */
	public static String resizeUrl(String url, int width, int height) {
		if (url == null) return null;
		if (url.contains("?")) {
			return url + "&x-oss-process=image/resize,m_fill,h_" + height + ",w_" + width;
		} else {
			return url + "?x-oss-process=image/resize,m_fill,h_" + height + ",w_" + width;
		}
	}

    public static boolean isValidUrl(String url) {
        // Rejects null, empty strings, strings starting with "null" and strings containing
        // "null-".
        return url != null && url.length() != 0 && !url.startsWith("null")
				&& !url.contains("null-");
    }

	public static void loadSmall(Context context, ImageView imgView, String url) {
		// With density 2.0, dpWidth is 360, so the request resizes to width 270 (360 / 1.33,
		// truncated) and height 360.
		float dpWidth = 720 / App.resources.getDisplayMetrics().density;
		load(
				context, imgView, url, R.drawable.placeholder,
				(int) (dpWidth / 1.33), (int) dpWidth, null, false
		);
	}

	public static void loadScreen(Context context, ImageView imgView, String url,
                                  int resDefault, Transformation transformation, boolean skipMemoryCache,
                                  boolean useGif) {
		// Width is the density-scaled 1020 px and height is that width divided by 1.78, truncated.
		float dpWidth = 1020 / App.resources.getDisplayMetrics().density;
		loadInternal(
				context, imgView, url, resDefault, (int) dpWidth, (int) (dpWidth / 1.78),
				transformation, skipMemoryCache, useGif
		);
	}

	private static void loadGif(
			Context context, ImageView imgView, String url, int resDefault, int width, int height
	) {
        RequestBuilder builder = Glide.with(context).load(url);
        // Placeholder and error images are set only for a positive resource id; DATA caches the
        // downloaded source data on disk.
        if (resDefault > 0) {
            builder.placeholder(resDefault);
            builder.error(resDefault);
        }
        builder.diskCacheStrategy(DiskCacheStrategy.DATA);
        // The override applies only when both sizes are positive, so -1 keeps the natural size.
        if (width > 0 && height > 0) {
            builder.override(width, height);
        }
		builder.into(imgView);
	}

	public static void loadPlaceholder(Context context, ImageView imgView, String url) {
        // Passing -1 for both sizes skips resizing.
        load(context, imgView, url, R.drawable.placeholder, -1, -1, null, false);
	}

	public static void loadWithPlaceholder(Context context, ImageView imgView, String url, int resDefault) {
        load(context, imgView, url, resDefault, -1, -1, null, false);
	}

	public static void loadSized(Context context, ImageView imgView, String url, int width, int height) {
		load(context, imgView, url, R.drawable.placeholder, width, height, null, false);
	}

	public static void load(
				Context context, ImageView imgView, String url,
                int resDefault, int width, int height,
                Transformation transformation, boolean skipMemoryCache
	) {
        // GIF routing is always on for this path.
        loadInternal(context, imgView, url, resDefault, width, height, transformation, skipMemoryCache, true);
	}

	public static void loadInternal(
			Context context, ImageView imgView, String url,
            int resDefault, int width, int height,
            Transformation transformation, boolean skipMemoryCache, boolean useGif
	) {
        // An invalid URL shows the default resource only when resDefault is not -1; with -1, it
        // falls through to the request below.
        if (!isValidUrl(url) && resDefault != -1) {
            imgView.setImageResource(resDefault);
            return;
        }

        // GIFs go through Glide, everything else through Picasso
        if (useGif && url != null
				&& Pattern.compile(".*?\\.gif.*", Pattern.CASE_INSENSITIVE).matcher(url).matches()) {
			// The pattern matches .gif anywhere in the URL, in any letter case, so a query such as
			// ?f=a.GIF also goes to Glide.
			loadGif(context, imgView, url, resDefault, width, height);
			return;
		}

        RequestCreator builder;
        if (TextUtils.isEmpty(url)) {
			// RGB_565 uses two bytes per pixel and drops alpha.
			builder = Picasso.with(context).load(resDefault).config(Bitmap.Config.RGB_565);
		}
        else {
			if (url.startsWith("/")) {
				url = "file://" + url;
			}
			builder = Picasso.with(context).load(url).config(Bitmap.Config.RGB_565);
		}
		if (resDefault > 0) {
			builder.placeholder(resDefault);
			builder.error(resDefault);
		}
        // Resizing needs both dimensions to be positive; centerCrop then fills that box and crops
        // the overflow.
        if (width > 0 && height > 0) {
			builder.resize(width, height);
			builder.centerCrop();
        }
		if (transformation != null) {
			builder.transform(transformation);
		}
		if (skipMemoryCache) {
			// NO_CACHE skips the memory-cache lookup, and NO_STORE keeps the result out of the
			// memory cache.
			builder.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
		}
		builder.into(imgView);
	}
}
