package com.garvebex.huohua.ui.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvebex.huohua.R;

import app.oss.download.OrderHandler;
import app.oss.download.QRCodeEncoder;

/**
 * Shows a payment QR code with the amount and pay method from the extras, then hands outTradeNo to
 * OrderHandler.
 */
public class QRCodePayActivity extends HuohuaBaseActivity {
    private String outTradeNo;

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(2130771982, 2130771981);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131492927);

        int payType = getIntent().getIntExtra("pay", -1);
        int money = getIntent().getIntExtra("money", -1);
        outTradeNo = getIntent().getStringExtra("outTradeNo");
        String qrCodeString = getIntent().getStringExtra("qrCodeString");
        // finish() does not end onCreate. The rest still runs with payType -1, leaving the
        // layout's own logo and texts.
        if (payType == -1)
            finish();

        TextView price = (TextView) findViewById(R.id.price);
        // money defaults to -1 when the extra is missing and is formatted into the price text.
        price.setText(getString(2131820653, money));

        // Only 1 and 2 change the logo and texts. Other values keep what the layout defines.
        if (payType == 1) {
            ((ImageView) findViewById(R.id.logo)).setImageResource(2131624034);
            ((TextView) findViewById(R.id.pay)).setText(2131820879);
            ((TextView) findViewById(R.id.tip)).setText(2131820880);
        } else if (payType == 2) {
            ((ImageView) findViewById(R.id.logo)).setImageResource(2131624049);
            ((TextView) findViewById(R.id.pay)).setText(2131820881);
            ((TextView) findViewById(R.id.tip)).setText(2131820882);
        }

        Bitmap qrCodeBitmap;
        // Encoded as a 180x180 bitmap.
        qrCodeBitmap = QRCodeEncoder.encode(qrCodeString, 180, 180, null);
        ((ImageView) findViewById(R.id.qrcode)).setImageBitmap(qrCodeBitmap);
        findViewById(R.id.backBtn).setOnClickListener((View v) -> {
            onBackClick(v);
        });
        OrderHandler.instance.handle(outTradeNo);
    }
}
