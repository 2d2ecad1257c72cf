package app.oss.download;

import com.garvebex.huohua.entities.UserFavorite;

/** EventBus event: the study preference was saved. */
public final class FavorChangedEvent {
    private final UserFavorite favorite;

    public FavorChangedEvent(UserFavorite favorite) {
        this.favorite = favorite;
    }

    public UserFavorite getFavorite() {
        return favorite;
    }
}
