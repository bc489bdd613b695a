/*
 * Shows dialogs anchored to the bottom of the screen, built from inflated layouts, and passes taps
 * on their text rows to callbacks the caller supplies. getInstance returns the shared instance.
 * showCodeScleDialog offers two rows through CommentDialogInterface, and showCommitDialog offers
 * three through DialogInterface. Both methods follow one sequence: inflate the layout, create a
 * Dialog with the outdialog style, wire listeners that run the callback and then dismiss, place
 * the window at the bottom with a transparent background, show it, and finally stretch it to the
 * parent's width.
 */
package com.melverio.engine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melverio.engine.R;

/**
 * Process-wide lazy singleton. mDialog holds only the most recently shown dialog. Each click
 * handler dismisses the dialog it was built for, even if a later call replaced mDialog.
 */
public class DialogUtils implements View.OnClickListener {
    private static DialogUtils dialogutils = null;
    private CommentDialogInterface commentDialogInterface;
    private Dialog mDialog;

    /**
     * The unlocked null check avoids locking once the instance exists. The second check inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static DialogUtils getInstance() {
        if (dialogutils == null) {
            synchronized (DialogUtils.class) {
                if (dialogutils == null) {
                    dialogutils = new DialogUtils();
                }
            }
        }
        return dialogutils;
    }

    /**
     * 底部弹出dialog
     */
    public void showCodeScleDialog(final Context context, final CommentDialogInterface commentDialogInterface) {
        // Inflated with a null parent, so the layout root's own size attributes are not applied;
        // the window size comes from setLayout after show() instead.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_about, null);
        //初始化dialog 底部弹出dialog
        mDialog = new Dialog(context, R.style.outdialog);
        final Dialog dialog = mDialog;
        TextView tv_about = view.findViewById(R.id.tv_about);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        // The listeners use the commentDialogInterface argument, which shadows the field of the
        // same name; this method does not set the field.
        tv_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, while the dialog is still showing.
                commentDialogInterface.success();
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialogInterface.cancel();
                dialog.dismiss();
            }
        });
        view.requestFocus();
        mDialog.setContentView(view);
        // Gravity.BOTTOM anchors the window to the screen's bottom edge. The transparent
        // background removes the default dialog frame, so only the inflated layout is drawn.
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();  //获取dialog当前的布局
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.getWindow().setAttributes(params);
        mDialog.show();
        Window window = mDialog.getWindow();
        // Runs after show(): it sets the shown window to the parent's full width, with a height
        // that follows its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams attributes = window.getAttributes();
    }

    /**
     * 底部弹出dialog
     */
    public void showCommitDialog(final Context context, final  DialogInterface commentDialogInterface) {
        // Same sequence as showCodeScleDialog, but with the dialog_about_go layout and three rows.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_about_go, null);
        //初始化dialog 底部弹出dialog
        mDialog = new Dialog(context, R.style.outdialog);
        final Dialog dialog = mDialog;
        TextView tv_complain = view.findViewById(R.id.tv_complain);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_feedback = view.findViewById(R.id.tv_feedback);
        // Each of the three rows calls its own DialogInterface method and then dismisses, so every
        // row closes the dialog.
        tv_complain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialogInterface.complain();
                dialog.dismiss();
            }
        });
        tv_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialogInterface.tv_feedback();
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialogInterface.tv_cancel();
                dialog.dismiss();
            }
        });
        view.requestFocus();
        mDialog.setContentView(view);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();  //获取dialog当前的布局
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.getWindow().setAttributes(params);
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams attributes = window.getAttributes();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Callbacks for the two-row dialog: success for the tv_about row and cancel for the tv_cancel
     * row.
     */
    public interface CommentDialogInterface {
        void success();

        void cancel();
    }

    /**
     * Callbacks for the three-row dialog, one per row, each called just before the dialog closes.
     */
    public interface DialogInterface {
        void complain();

        void tv_feedback();

        void tv_cancel();
    }

}
