package app.oss.download;

import java.io.File;

/** The players shipped with the app; the courseware player's page lives in its unpack folder. */
public final class PlayerManager {
    public static final Companion Companion = new Companion();
    private static final PlayerManager instance = new PlayerManager();

    public File getCoursewareViewPlayer() {
        return new File(ComponentUrlBuilder.Companion.getInstance().getPlayerFilePath());
    }

    public static final class Companion {
        public PlayerManager getInstance() {
            return instance;
        }
    }
}
