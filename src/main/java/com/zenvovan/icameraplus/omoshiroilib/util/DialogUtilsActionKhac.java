/*
 * Shows a two-button confirm dialog with a caller-supplied message and reports the pressed button
 * to an ExitDialogListenerActionKhac. showDialog builds, wires and shows the dialog in one call,
 * and each button closes the dialog before it calls its matching listener method.
 */
package com.zenvovan.icameraplus.omoshiroilib.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.zenvovan.icameraplus.R;
import com.zenvovan.icameraplus.view.textview.TextViewApp;

public class DialogUtilsActionKhac {
    public static void showDialog(Context appctx, String messager, final ExitDialogListenerActionKhac mExitDialogListener) {
        final Dialog mDialog = new Dialog(appctx);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout's own drawing show as the dialog's
        // frame.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialog.setContentView(R.layout.dialog_exit_action_khac);
        TextViewApp btnOk = mDialog.findViewById(R.id.btnOk_action_khac);
        TextViewApp btnCancel = mDialog.findViewById(R.id.btnCancel_action_khac);
        TextViewApp tvMessager = mDialog.findViewById(R.id.tvMessager_action_khac);
        tvMessager.setText(messager);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first means the listener runs with the dialog already closed.
                mDialog.dismiss();
                mExitDialogListener.clickOk();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                mExitDialogListener.clickCancel();
            }
        });
        // The dialog is left cancelable, so a back press closes it without calling either listener
        // method.
        mDialog.show();
    }

    public interface ExitDialogListenerActionKhac {
        void clickOk();

        void clickCancel();
    }

}
