/*
 * Builds the whole dialog in the constructor: title bar removed, layout set, texts filled in and
 * the buttons wired. Nothing here calls show(), so the caller must. With isDismissible false, only
 * the Update button is shown, and it never closes the dialog.
 */
package com.weather.update.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Asks the user to update the app. "Update" opens the app's store page and leaves the dialog
 * open; "Later" closes it and is shown only when the user may dismiss the dialog.
 */
public class AppUpdateDialog extends Dialog {

    public AppUpdateDialog(final Activity activity, String title, String description, boolean isDismissible) {
        super(activity);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_update_dialog);

        TextView tvTitle = findViewById(R.id.tv_app_update_title);
        TextView tvDescription = findViewById(R.id.tv_app_update_description);
        Button btnUpdate = findViewById(R.id.btn_app_update_update);
        Button btnLater = findViewById(R.id.btn_app_update_later);

        tvTitle.setText(title);
        tvDescription.setText(description);

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built from this app's package name, so it opens the store page of whatever
                // package runs this code; the dialog stays open behind it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                activity.startActivity(intent);
            }
        });

        if (isDismissible) {
            btnLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            // GONE also removes the button's space from the layout, leaving Update alone.
            btnLater.setVisibility(View.GONE);
        }
    }
}
