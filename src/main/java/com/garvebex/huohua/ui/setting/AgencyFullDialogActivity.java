package com.garvebex.huohua.ui.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;

/**
 * The agency identity card of a user whose institution opened every VIP right ("agencyName" extra).
 * The solid button answers RESULT_OK, on which the user centre opens the VIP page (request 309).
 */
public class AgencyFullDialogActivity extends HuohuaBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agency_full);
        ((TextView) findViewById(R.id.full_agency_title)).setText(getIntent().getStringExtra("agencyName"));
        findViewById(R.id.full_btn_negative).setOnClickListener(v -> finish());
        findViewById(R.id.full_btn_solid).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }
}
