/*
 * Shows a payment QR code. onCreate reads the pay type, amount, trade number and QR text from
 * intent extras and fills the price line. It swaps in the logo and texts for pay type 1 or 2,
 * renders the QR text as a 180x180 bitmap and hands the trade number to OrderHandler. Both back
 * and finish close the screen with the slide-out animation.
 */
package com.garvebex.huohua.ui.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvebex.huohua.R;

import app.oss.download.OrderHandler;
import app.oss.download.QRCodeEncoder;

public class QRCodePayActivity extends HuohuaBaseActivity {
    private String outTradeNo;

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qrcode_pay);

        int payType = getIntent().getIntExtra("pay", -1);
        int money = getIntent().getIntExtra("money", -1);
        outTradeNo = getIntent().getStringExtra("outTradeNo");
        String qrCodeString = getIntent().getStringExtra("qrCodeString");
        // finish only schedules the close; the rest of onCreate still runs with payType -1.
        if (payType == -1)
            finish();

        TextView price = (TextView) findViewById(R.id.price);
        // A missing money extra shows -1 in the formatted price.
        price.setText(getString(R.string.qrcode_pay_price, money));

        // Any pay type other than 1 or 2 keeps the layout's default logo and texts.
        if (payType == 1) {
            ((ImageView) findViewById(R.id.logo)).setImageResource(R.mipmap.ic_pay_alipay);
            ((TextView) findViewById(R.id.pay)).setText(R.string.qrcode_pay_alipay);
            ((TextView) findViewById(R.id.tip)).setText(R.string.qrcode_pay_alipay_tip);
        } else if (payType == 2) {
            ((ImageView) findViewById(R.id.logo)).setImageResource(R.mipmap.ic_pay_wechat);
            ((TextView) findViewById(R.id.pay)).setText(R.string.qrcode_pay_wechat);
            ((TextView) findViewById(R.id.tip)).setText(R.string.qrcode_pay_wechat_tip);
        }

        Bitmap qrCodeBitmap;
        // The bitmap is 180 by 180. qrCodeString comes straight from the extra and may be null.
        qrCodeBitmap = QRCodeEncoder.encode(qrCodeString, 180, 180, null);
        ((ImageView) findViewById(R.id.qrcode)).setImageBitmap(qrCodeBitmap);
        findViewById(R.id.backBtn).setOnClickListener((View v) -> {
            onBackClick(v);
        });
        // Runs on every onCreate, so a recreated activity passes the same trade number again.
        OrderHandler.instance.handle(outTradeNo);
    }
}
