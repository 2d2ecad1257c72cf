/*
 * Displays an image from a URI string inside a dialog, with a back button that dismisses it. The
 * views are looked up and the image is set in onCreate, so nothing is loaded until the dialog is
 * first shown.
 */
package com.garvebex.huohua.ui.dialog;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garvebex.huohua.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScreenShotDialog extends HuohuaDialog {
    @Nullable
    private ImageView imageView;
    @Nullable
    private ImageView closeButton;
    @NotNull
    private final String imageUrl;

    public ScreenShotDialog(@NotNull Context context, @NotNull String imageURL) {
        super(context);
        this.imageUrl = imageURL;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_screen_shot);
        this.imageView = findViewById(R.id.image);
        this.closeButton = findViewById(R.id.back);
        ImageView imageView = this.imageView;
        // Uri.parse takes the string as given, so imageUrl has to be a URI that
        // ImageView.setImageURI can open.
        imageView.setImageURI(Uri.parse(this.imageUrl));
        this.closeButton.setOnClickListener(view -> onCloseClick(this, view));
    }

    /**
     * Called from the close button's lambda with the dialog passed in explicitly, and it only
     * dismisses that dialog.
     */
    private static void onCloseClick(ScreenShotDialog dialog, View it) {
        dialog.dismiss();
    }
}
