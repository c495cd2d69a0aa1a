/*
 * Maps a stored background name to one drawable, reading the preference fresh on each call so a
 * screen created after a change shows the new choice.
 */
package com.weather.update.live.Activities;

import android.content.Context;
import android.view.View;

import com.weather.update.live.R;

/**
 * Sets the background chosen in ChangeBackgroundActivity ("bg" in the "spbg" preferences) on a
 * screen's root view. An unknown value keeps the layout's own background.
 */
class ScreenBackground {

    static void apply(Context context, View root) {
        // A missing preference counts as "normal", so before any choice is made screens get
        // R.drawable.bg.
        String bg = context.getSharedPreferences("spbg", Context.MODE_PRIVATE).getString("bg", "normal");
        if (bg.equals("normal")) {
            root.setBackgroundResource(R.drawable.bg);
        } else if (bg.equals("white")) {
            root.setBackgroundResource(R.drawable.grid_white_mountain);
        } else if (bg.equals("thunder")) {
            root.setBackgroundResource(R.drawable.grid_lightning);
        } else if (bg.equals("yellow")) {
            root.setBackgroundResource(R.drawable.grid_during_golden);
        }
    }
}
