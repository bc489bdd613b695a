/*
 * Thin wrapper over AlertDialog.Builder. Callers set the title and view through createDialog, add
 * the two buttons, then call create, which builds the dialog and shows it at once.
 */
package com.pelnetro.bigapp.component.accomponentlogin.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * VPN二次认证对话框：标题加认证输入视图，确定/取消两个按钮
 */
public class SangforAuthDialog {

    private AlertDialog.Builder mBuilder;

    public SangforAuthDialog(Context context) {
        mBuilder = new AlertDialog.Builder(context);
        // Because the dialog is not cancelable, back presses and outside taps do not dismiss it.
        mBuilder.setCancelable(false);
    }

    /**
     * Despite its name this builds nothing; it only configures the builder, so it must be called
     * before create.
     */
    public void createDialog(String title, View view) {
        mBuilder.setTitle(title);
        mBuilder.setView(view);
    }

    public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        mBuilder.setPositiveButton(textId, listener);
    }

    public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        mBuilder.setNegativeButton(textId, listener);
    }

    public AlertDialog create() {
        AlertDialog dialog = mBuilder.create();
        dialog.show();
        return dialog;
    }
}
