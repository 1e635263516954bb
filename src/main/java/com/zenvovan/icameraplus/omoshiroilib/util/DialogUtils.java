/*
 * Builds a title-less dialog from the dialog_exit layout and puts the message in its text view.
 * All three buttons go through one click listener.
 */
package com.zenvovan.icameraplus.omoshiroilib.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.zenvovan.icameraplus.R;
import com.zenvovan.icameraplus.view.textview.TextViewApp;

public class DialogUtils {
    /**
     * Shows a message dialog with OK, Cancel and Share. Each button dismisses the dialog before
     * calling its listener method.
     */
    public static void showDialog(Context context, String message, final ExitDialogListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a transparent window background, only what the layout itself draws shows around the
        // content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_exit);
        ((TextViewApp) dialog.findViewById(R.id.tvMessager)).setText(message);
        // One listener serves all three buttons and tells them apart by view id. Any id other than
        // OK and Cancel counts as Share. The listener passed in must not be null, since it is
        // called without a check.
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first means a listener that starts an activity or opens another
                // dialog doesn't leave this one showing.
                dialog.dismiss();
                if (view.getId() == R.id.btnOk) {
                    listener.clickOk();
                } else if (view.getId() == R.id.btnCancel) {
                    listener.clickCancel();
                } else {
                    listener.clickShare();
                }
            }
        };
        dialog.findViewById(R.id.btnOk).setOnClickListener(onClick);
        dialog.findViewById(R.id.btnCancel).setOnClickListener(onClick);
        dialog.findViewById(R.id.btnShare).setOnClickListener(onClick);
        dialog.show();
    }

    public interface ExitDialogListener {
        void clickOk();

        void clickCancel();

        void clickShare();
    }
}
