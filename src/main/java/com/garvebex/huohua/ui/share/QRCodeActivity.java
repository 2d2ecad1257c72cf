/*
 * Shows the text from the textContent extra as a 400 by 400 QR image with the launcher icon drawn
 * in. The activity closes with no exit animation when the close button is tapped.
 */
package com.garvebex.huohua.ui.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvebex.huohua.ui.activities.HuohuaBaseActivity;
import com.garvebex.huohua.R;

import app.oss.download.QrCodeUtils;

public class QRCodeActivity extends HuohuaBaseActivity {

    @BindView(R.id.qr_code)
    ImageView qrCode;

    @BindView(R.id.close)
    Button close;

    private String textContent;
    private Bitmap qrBitmap;

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations turns off the exit transition for this finish.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        ButterKnife.bind(this);

        textContent = getIntent().getStringExtra("textContent");
        // With a missing or empty extra the method stops here, so no image is set and the close
        // button gets no listener.
        if (TextUtils.isEmpty(textContent)) {
            return;
        }

        // QR code of the text with the app logo in the middle
        qrBitmap = QrCodeUtils.createQrBitmap(textContent, 400, 400,
                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));

        qrCode.setImageBitmap(qrBitmap);
        close.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        finish();
    }

}
