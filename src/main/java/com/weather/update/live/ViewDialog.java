/*
 * Shows a custom dialog with a title and body that only its buttons can close. The cancel button
 * always dismisses. The other button depends on whether data contains "http". If it does, the
 * button reads "Download" and opens data as a URI with ACTION_VIEW. Otherwise it reads "Ok" and
 * dismisses.
 */
package com.weather.update.live;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class ViewDialog {

  public void showDialog(Context context, String body, String title, String data) {
    final Dialog dialog = new Dialog(context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Back press and outside touches do nothing; only the two buttons react.
    dialog.setCancelable(false);
      dialog.setContentView(R.layout.custom_dialogbox_otp);

    // A transparent window lets the layout's own background and shape show.
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    TextView heading = dialog.findViewById(R.id.text_title);
    TextView bodyView = dialog.findViewById(R.id.txt_file_path);

      // The data value is never displayed.
      bodyView.setText(body);
      heading.setText(title);

      Button dialogButtonCancel = dialog.findViewById(R.id.btn_cancel);
      // if decline button is clicked, close the custom dialog
      dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Close dialog
              dialog.dismiss();
          }
      });

      Button dialogButton = dialog.findViewById(R.id.btn_okay);
      // A substring test, not a prefix test, so a value starting with "https" matches too.
      if (data.contains("http")) {
          dialogButton.setText("Download");
      } else {
          dialogButton.setText("Ok");
      }
      // if button is clicked, open the link or close the custom dialog
      dialogButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {


              // The same test runs again at click time on the captured data value.
              if (data.contains("http")) {
                  try {
                      Log.d("TAGGGG", "WORKING\n" + data);
                      Intent intent = new Intent(Intent.ACTION_VIEW);
                      intent.setData(Uri.parse(data));
                      // The dialog stays open after the viewer starts; a failed launch is only
                      // printed.
                      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                      context.startActivity(intent);
                  } catch (Exception e) {
                      e.printStackTrace();

                  }
              } else {
                  dialog.dismiss();
              }

          }
      });

    dialog.show();
  }
}
