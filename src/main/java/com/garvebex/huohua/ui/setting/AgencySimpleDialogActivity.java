package com.garvebex.huohua.ui.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.garvebex.huohua.R;
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;

/**
 * The agency identity card of a user whose institution opened part of the VIP rights ("agencyName"
 * extra). The positive button answers RESULT_OK, on which the user centre opens the VIP page.
 */
public class AgencySimpleDialogActivity extends HuohuaBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agency_simple);
        ((TextView) findViewById(R.id.simple_agency_title)).setText(getIntent().getStringExtra("agencyName"));
        findViewById(R.id.simple_btn_negative).setOnClickListener(v -> finish());
        findViewById(R.id.simple_btn_positive).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }
}
