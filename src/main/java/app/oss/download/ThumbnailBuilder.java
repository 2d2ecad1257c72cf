package app.oss.download;

import org.json.JSONArray;
import org.json.JSONObject;

/** The frame thumbnails of a courseware package, read from its main json. */
public final class ThumbnailBuilder {
    private ThumbnailBuilder() {
    }

    /**
     * The "thumbnail" file names of the "slides" entries, comma-separated in slide order (files
     * under the package's frame/ folder); null when there are none.
     */
    public static String buildThumbnails(JSONObject mainJson) {
        JSONArray slides = mainJson.optJSONArray("slides");
        StringBuilder names = new StringBuilder();
        for (int i = 0; slides != null && i < slides.length(); i++) {
            JSONObject slide = slides.optJSONObject(i);
            String name = slide == null ? "" : slide.optString("thumbnail");
            if (!name.isEmpty()) {
                names.append(names.length() > 0 ? "," : "").append(name);
            }
        }
        return names.length() > 0 ? names.toString() : null;
    }
}
