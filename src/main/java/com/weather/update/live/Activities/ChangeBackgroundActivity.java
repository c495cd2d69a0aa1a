/*
 * Lets the user pick one of four background images and stores the choice as a string under key
 * "bg" in the "spbg" preferences. The two forecast screens in this document read that key to paint
 * their backgrounds. onCreate binds the views, wires the tiles and marks the current choice. Each
 * tile opens a full-screen preview dialog with a code from 1 to 4. Confirming writes the matching
 * value (normal, white, thunder or yellow), starts MainActivity and closes this screen; code 3 is
 * the thrill tile, shown with the lightning image.
 */
package com.weather.update.live.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.weather.update.live.LoadAds;
import com.weather.update.live.R;

public class ChangeBackgroundActivity extends AppCompatActivity {

    ImageView backBtnLoc;
    RelativeLayout whiteMountainsLay, normalMountainsLay, yellowMountainsLay, thrillMountainsLay;
    ImageView normalbgCheckboxIv, whitebgCheckboxIv, yellowbgCheckboxIv, thrillbgCheckboxIv;
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    LinearLayout backgroundLL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_background);

        // Same file and key the forecast screens read; ed is kept so the dialog's set button can
        // write through it.
        sp = getSharedPreferences("spbg",MODE_PRIVATE);
        ed = sp.edit();

        FrameLayout frameLayout = findViewById(R.id.frameLayout);

        LoadAds.getInstance(ChangeBackgroundActivity.this).loadAdaptiveBanner(ChangeBackgroundActivity.this, frameLayout);

        // initUI must run first, because clicks and settingBackground dereference the fields it
        // fills.
        initUI();
        clicks();
        settingBackground();
    }

    /**
     * Shows a check on the tile that matches the stored value and hides the other three
     * checkmarks; with nothing stored, the default normal applies. A value outside the four known
     * strings matches no branch and leaves every checkmark as the layout defines it.
     */
    private void settingBackground() {
        if (sp.getString("bg", "normal").equals("normal")) {
            whitebgCheckboxIv.setVisibility(View.GONE);
            yellowbgCheckboxIv.setVisibility(View.GONE);
            thrillbgCheckboxIv.setVisibility(View.GONE);
            normalbgCheckboxIv.setImageResource(R.drawable.ic_check);
        } else if (sp.getString("bg", "normal").equals("white")) {
            whitebgCheckboxIv.setImageResource(R.drawable.ic_check);
            yellowbgCheckboxIv.setVisibility(View.GONE);
            thrillbgCheckboxIv.setVisibility(View.GONE);
            normalbgCheckboxIv.setVisibility(View.GONE);
        } else if (sp.getString("bg", "normal").equals("thunder")) {
            whitebgCheckboxIv.setVisibility(View.GONE);
            yellowbgCheckboxIv.setVisibility(View.GONE);
            thrillbgCheckboxIv.setImageResource(R.drawable.ic_check);
            normalbgCheckboxIv.setVisibility(View.GONE);
        } else if (sp.getString("bg", "normal").equals("yellow")) {
            whitebgCheckboxIv.setVisibility(View.GONE);
            yellowbgCheckboxIv.setImageResource(R.drawable.ic_check);
            thrillbgCheckboxIv.setVisibility(View.GONE);
            normalbgCheckboxIv.setVisibility(View.GONE);
        }
    }

    private void initUI() {
        backBtnLoc = findViewById(R.id.backBtnLoc);
        whiteMountainsLay = findViewById(R.id.whiteMountainsLay);
        normalMountainsLay = findViewById(R.id.normalMountainsLay);
        yellowMountainsLay = findViewById(R.id.yellowMountainsLay);
        thrillMountainsLay = findViewById(R.id.thrillMountainsLay);
        normalbgCheckboxIv = findViewById(R.id.normalbgCheckboxIv);
        whitebgCheckboxIv = findViewById(R.id.whitebgCheckboxIv);
        yellowbgCheckboxIv = findViewById(R.id.yellowbgCheckboxIv);
        thrillbgCheckboxIv = findViewById(R.id.thrillbgCheckboxIv);
    }

    private void clicks() {
        // Tile codes 1 to 4 must match the branches in commonPopupDialog and setImageToDialog: 1
        // normal, 2 white, 3 thunder, 4 yellow.
        normalMountainsLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonPopupDialog(1);
            }
        });

        whiteMountainsLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonPopupDialog(2);
            }
        });


        thrillMountainsLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonPopupDialog(3);
            }
        });

        yellowMountainsLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonPopupDialog(4);
            }
        });

        backBtnLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds and shows the preview for a tile code and saves that choice only when the set button
     * inside it is pressed. The back view dismisses the dialog and saves nothing.
     */
    public void commonPopupDialog(int parameter) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ChangeBackgroundActivity.this);
        dialogBuilder.setView(R.layout.show_dialog);
        AlertDialog previewDialog = dialogBuilder.create();

        // A transparent window background lets the dialog's own layout, not the default frame,
        // fill the screen.
        previewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        previewDialog.show();

        previewDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // These lookups come after show(), because an AlertDialog installs the view given to
        // setView only as it is shown; before that, findViewById returns null.
        final TextView setWpIv = previewDialog.findViewById(R.id.setWpIv);
        final RelativeLayout comonBg = previewDialog.findViewById(R.id.comon_bg);
        final View backBtn = previewDialog.findViewById(R.id.backiv);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                previewDialog.dismiss();
            }
        });

        setImageToDialog(comonBg, parameter);

        setWpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A code outside 1 to 4 writes nothing, yet the toast and the restart below still
                // run.
                if (parameter == 1) {
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so the MainActivity started just below already reads the new
                    // value.
                    ed.putString("bg", "normal").apply();
                } else if (parameter == 2) {
                    ed.putString("bg", "white").apply();
                } else if (parameter == 3) {
                    ed.putString("bg", "thunder").apply();
                } else if (parameter == 4) {
                    ed.putString("bg", "yellow").apply();
                }
                Toast.makeText(ChangeBackgroundActivity.this, "Background Image Changed Successfully", Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(getApplicationContext(),MainActivity.class);
                startActivity(intent);
                // finish() removes this screen, so pressing back later does not return to it.
                finish();
            }
        });
    }

    /**
     * Maps codes to the same images the forecast screens use for stored values: 1 bg, 2 white
     * mountain, 3 lightning, 4 golden. Any other code leaves the preview layout's own background.
     */
    public void setImageToDialog(RelativeLayout comon_bg, int parameter) {
        if (parameter == 1) {
            comon_bg.setBackground(getResources().getDrawable(R.drawable.bg));
        } else if (parameter == 2) {
            comon_bg.setBackground(getResources().getDrawable(R.drawable.grid_white_mountain));
        } else if (parameter == 3) {
            comon_bg.setBackground(getResources().getDrawable(R.drawable.grid_lightning));
        } else if (parameter == 4) {
            comon_bg.setBackground(getResources().getDrawable(R.drawable.grid_during_golden));
        }
    }
}
