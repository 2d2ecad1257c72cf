/*
 * Base for the courseware frame screens. onCreate reads the courseware identity and workspace from
 * intent extras and loads the matching local courseware row for the current user. getFrames turns
 * that row's comma-separated thumbnail names into a numbered frame list that it builds once and
 * then caches. currentPage marks the selected frame, and onDestroy evicts each frame's file URL
 * from the preload cache if the list was built.
 */
package com.garvebex.huohua.ui.courseware;

import android.os.Bundle;

import com.garvebex.huohua.core.db.AppDataBase;
import com.garvebex.huohua.core.db.entity.CoursewareLocal;
import com.garvebex.huohua.entities.CoursewareFrame;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.R;

import app.oss.download.PreloadManager;
import app.oss.download.UserSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class CoursewareFramesActivity extends HuohuaBaseActivity {

    protected String code;
    protected String version;
    protected String workspace;
    protected String parentId;
    protected String coverImage;
    protected int currentPage;
    private CoursewareLocal courseware;
    private ArrayList<CoursewareFrame> frames;

    /**
     * Needs courseware to be non-null, so call it only after onCreate has found a row. For
     * workspace "/w" and thumbnails "a.png,b.png" it yields "/w/frame/a.png" numbered 1 and
     * "/w/frame/b.png" numbered 2. Null thumbnails give one frame with an empty path, numbered 1.
     */
    protected ArrayList<CoursewareFrame> getFrames() {
        if (frames != null) return frames;
        frames = new ArrayList<>();
        String thumbnails = courseware.getThumbnails();
        if (thumbnails != null) {
            List<String> thumbnailNames = Arrays.asList(thumbnails.split(","));
            for (int i = 0; i < thumbnailNames.size(); i++) {
                CoursewareFrame frame =
                        new CoursewareFrame(workspace + "/frame/" + thumbnailNames.get(i), i + 1);
                frames.add(frame);
            }
        } else {
            frames.add(new CoursewareFrame("", 1));
        }
        return frames;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewByMode(R.layout.activity_courseware_frames, R.layout.activity_courseware_frames_land);

        code = getIntent().getStringExtra("code");
        version = getIntent().getStringExtra("version");
        workspace = getIntent().getStringExtra("coursewareWorkspace");
        parentId = getIntent().getStringExtra("parentId");
        coverImage = getIntent().getStringExtra("coverImage");
        // The row is looked up by the current user id together with code and version; the result
        // is null when no row matches.
        courseware = AppDataBase.Companion.getInstance().coursewareLocalDao()
                .getCourseware(UserSession.getUserId(), code, version);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips eviction when getFrames was never called.
        if (frames == null) return;
        for (CoursewareFrame frame : frames) {
            PreloadManager.Companion.getInstance().evict("file://" + frame.getFilePath());
        }
    }

    public void setCurrentPage(int currentPage) {
        // Negative pages are ignored, but there is no upper bound, so callers check the list size
        // first.
        if (currentPage < 0) return;
        this.currentPage = currentPage;
    }

}
