/*
 * Hosts MicrolectureVideoEditFragment across the whole content area, built from the parentId,
 * uuid, coverImg and title intent extras. The back key goes to the fragment's exit confirmation
 * instead of closing the activity.
 */
package com.garvebex.huohua.ui.microlecture;

import com.garvebex.huohua.R;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.ui.fragments.microlecture.MicrolectureVideoEditFragment;

public class MicrolectureVideoTrimmerActivity extends HuohuaBaseActivity {
    private MicrolectureVideoEditFragment editFragment;

    public MicrolectureVideoTrimmerActivity() {
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_stay);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity here; whether to leave is up to the fragment's
        // confirmation.
        this.editFragment.showExitConfirm();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uuid = this.getIntent().getStringExtra("uuid");
        String title = this.getIntent().getStringExtra("title");
        String coverImg = this.getIntent().getStringExtra("coverImg");
        // Arguments go in the order parentId, uuid, coverImg, title, which differs from the order
        // the extras are read above.
        this.editFragment = MicrolectureVideoEditFragment.newInstance(this.getIntent().getStringExtra("parentId"), uuid, coverImg, title);
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        // Placed in android.R.id.content, so the activity inflates no layout of its own.
        fragmentTransaction.replace(android.R.id.content, this.editFragment);
        fragmentTransaction.commit();
    }
}
