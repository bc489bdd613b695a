/*
 * Builds dialogs that sit at the bottom of the screen from layout resources, and reports taps back
 * through two callback interfaces: row choices come back as an int code and typed text as a
 * String. A lazily created shared instance keeps the latest Dialog and the TextView rows of the
 * latest sheet. Each show method overwrites these fields, so disMissDialog closes only the newest
 * dialog. Every show method runs in the same order: inflate the layout, fill or hide rows by
 * whether their text is empty, set the content, place it at the bottom with a transparent
 * background, show it, set its width and height, then attach listeners.
 */
package com.pelnetro.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelnetro.common.R;
import com.pelnetro.common.view.TextAreaLinearLayout;

/**
 * @Description dialog工具类
 */
public class DialogUtils {
    /**
     * Shared instance; destroy clears it, so the next getInstance call builds a fresh one.
     */
    private  static DialogUtils dialogutils = null;

    /**
     * Double-checked lazy creation: the outer test avoids locking once the instance exists, and
     * the inner test under the class lock stops two threads from both creating one.
     */
    public static DialogUtils getInstance() {
        if (dialogutils==null) {
            synchronized(DialogUtils.class){
                if (dialogutils == null) {
                    dialogutils = new DialogUtils();
                }
            }
        }
        return dialogutils;
    }

    /**
     * Latest dialog created by any show method and replaced on each call; listeners that must
     * close their own dialog capture a final local copy instead.
     */
    private Dialog mDialog ;
    /**
     * Rows of the most recently inflated sheet; only the five-text overload assigns tv_four_title.
     */
    private TextView tv_first_title,tv_second_title,tv_third_title,tv_four_title;
    private CommentContentDialogInterface commentContentDialogInterface;
    CommentDialogInterface commentDialogInterface;

    public void setCommentContentDialogInterface(CommentContentDialogInterface commentContentDialogInterface){
        this.commentContentDialogInterface=commentContentDialogInterface;
    }
    /**
     * Drops the shared reference and the text callback; the object itself still holds mDialog and
     * its rows for any caller that kept it.
     */
    public void destroy(){
        dialogutils=null;
        setCommentContentDialogInterface(null);
    }

    /**
     * Three-row choice sheet: the rows report 1, 2 and 3, and each closes this sheet. An empty
     * first or second text leaves the layout's default text. An empty third text hides that row
     * and the divider above it, so ("Copy", "Delete", null) shows two rows.
     */
    public void showCodeScleDialog(Context context, String firstTxt, String secondTxt, String thirdTxt, final CommentDialogInterface commentDialogInterface){
        this.commentDialogInterface=commentDialogInterface;
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog, null);
        mDialog= new Dialog(context, R.style.mydialognew);
        final Dialog dialog = mDialog;
        tv_first_title=view.findViewById(R.id.tv_first_title);
        tv_second_title=view.findViewById(R.id.tv_second_title);
        View view1=view.findViewById(R.id.line);
        tv_third_title=view.findViewById(R.id.tv_third_title);
        if(!TextUtils.isEmpty(firstTxt)){
            tv_first_title.setText(firstTxt);
        }
        if(!TextUtils.isEmpty(secondTxt)){
            tv_second_title.setText(secondTxt);
        }
        if(!TextUtils.isEmpty(thirdTxt)){
            tv_third_title.setText(thirdTxt);
        }else {
            tv_third_title.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
        }

        view.requestFocus();
        mDialog.setContentView(view);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);// 显示在底部
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.getWindow().setAttributes(params);
        mDialog.show();
        Window window = mDialog.getWindow();
        // Width and height are applied after show, so the displayed window fills the screen width
        // and wraps the content height.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        tv_first_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the sheet this row belongs to, even if another dialog was shown since.
                commentDialogInterface.commetClick(1);
                dialog.dismiss();
            }
        });
        tv_second_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialogInterface.commetClick(2);
                dialog.dismiss();
            }
        });
        tv_third_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialogInterface.commetClick(3);
                dialog.dismiss();
            }
        });
    }

    /**
     * Four-row variant with its own codes: first row 1, second 3, third 5, fourth 6. An empty
     * first text hides that row and lin1, and an empty third text hides that row and line. A
     * non-empty fourth text shows its row in black_opacity100 with line2. An empty fourth text
     * only hides line2 and leaves the row as the layout declares it. An empty second text keeps
     * the layout default.
     */
    public void showCodeScleDialog(Context context, String firstTxt, String secondTxt, String thirdTxt,String fourtTxt,final CommentDialogInterface commentDialogInterface){
        this.commentDialogInterface=commentDialogInterface;
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog, null);
        mDialog= new Dialog(context, R.style.mydialognew);
        final Dialog dialog = mDialog;
        tv_first_title=view.findViewById(R.id.tv_first_title);
        tv_second_title=view.findViewById(R.id.tv_second_title);
        tv_four_title=view.findViewById(R.id.tv_four_title);
        View view1=view.findViewById(R.id.line);
        View lin1=view.findViewById(R.id.lin1);
        tv_third_title=view.findViewById(R.id.tv_third_title);
        View view2=view.findViewById(R.id.line2);
        if(!TextUtils.isEmpty(firstTxt)){
            tv_first_title.setText(firstTxt);
            tv_first_title.setVisibility(View.VISIBLE);
        }else {
            tv_first_title.setVisibility(View.GONE);
            lin1.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(secondTxt)){
            tv_second_title.setText(secondTxt);
        }
        if(!TextUtils.isEmpty(thirdTxt)){
            tv_third_title.setText(thirdTxt);
            tv_third_title.setVisibility(View.VISIBLE);
        }else {
            tv_third_title.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(fourtTxt)){
            tv_four_title.setText(fourtTxt);
            tv_four_title.setVisibility(View.VISIBLE);
            tv_four_title.setTextColor(context.getResources().getColor(R.color.black_opacity100));
            view2.setVisibility(View.VISIBLE);
        }else {
            view2.setVisibility(View.GONE);
        }

        view.requestFocus();
        mDialog.setContentView(view);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);// 显示在底部
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.getWindow().setAttributes(params);
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        tv_first_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialogInterface.commetClick(1);
                dialog.dismiss();
            }
        });
        // Second row reports 3 here, not 2 as in the three-row sheet.
        tv_second_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialogInterface.commetClick(3);
                dialog.dismiss();
            }
        });
        tv_third_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialogInterface.commetClick(5);
                dialog.dismiss();
            }
        });

        tv_four_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialogInterface.commetClick(6);
                dialog.dismiss();
            }
        });
    }

    /**
     * Confirm-style sheet from item_commit_dialog: the first, second and third rows report 1, 2
     * and 3, and turn ctid_red before closing. The second text decides between two rows. If it is
     * non-empty, tv_second_title is shown and tv_report_title hidden. If it is empty,
     * tv_report_title appears instead; it reports 4 and keeps its colour.
     */
    public void showCancleCommitDialog(Context context, String firstTxt, String secondTxt, String thirdTxt, final CommentDialogInterface commentDialogInterface){
        this.commentDialogInterface=commentDialogInterface;
        View view = LayoutInflater.from(context).inflate(R.layout.item_commit_dialog, null);
        mDialog= new Dialog(context, R.style.mydialognew);
        final Dialog dialog = mDialog;
        tv_first_title=view.findViewById(R.id.tv_first_title);
        tv_second_title=view.findViewById(R.id.tv_second_title);
        tv_third_title=view.findViewById(R.id.tv_third_title);
        TextView tv_report_title=view.findViewById(R.id.tv_report_title);
        if(!TextUtils.isEmpty(firstTxt)){
            tv_first_title.setText(firstTxt);
            tv_first_title.setVisibility(View.VISIBLE);
        }else {
            tv_first_title.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(secondTxt)){
            tv_second_title.setText(secondTxt);
            tv_second_title.setVisibility(View.VISIBLE);
            tv_report_title.setVisibility(View.GONE);
        }else {
           tv_report_title.setVisibility(View.VISIBLE);
           tv_second_title.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(thirdTxt)){
            tv_third_title.setText(thirdTxt);
            tv_third_title.setVisibility(View.VISIBLE);
        }else {
            tv_third_title.setVisibility(View.GONE);
        }

        view.requestFocus();
        mDialog.setContentView(view);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);// 显示在底部
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.getWindow().setAttributes(params);
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        tv_first_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialogInterface.commetClick(1);
                tv_first_title.setTextColor(context.getResources().getColor(R.color.ctid_red));
                dialog.dismiss();
            }
        });
        tv_second_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialogInterface.commetClick(2);
                tv_second_title.setTextColor(context.getResources().getColor(R.color.ctid_red));
                dialog.dismiss();
            }
        });

        // Visible only when secondTxt was empty, taking the second row's place.
        tv_report_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialogInterface.commetClick(4);
                dialog.dismiss();
            }
        });

        tv_third_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialogInterface.commetClick(3);
                tv_third_title.setTextColor(context.getResources().getColor(R.color.ctid_red));
                dialog.dismiss();
            }
        });
    }


    /**
     * Text-entry sheet: the commit button stays disabled until the field holds at least one
     * character. A tap passes the field's text to the callback, and the cancel button closes the
     * dialog. The context must be an Activity, because the dismiss listener casts it to hide the
     * keyboard. The handler must be non-null, because it delays that step.
     */
    public void showCommitDialog(Context context, String hintStr, Handler handler, final CommentContentDialogInterface commentContentDialogInterface){
        this.commentContentDialogInterface=commentContentDialogInterface;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_commit_bottom, null);
        mDialog= new Dialog(context, R.style.myinputdialognew);
        TextView tv_cancle=view.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the mDialog field at tap time, so if another dialog has been shown since,
                // the newer one is closed rather than this one.
                mDialog.dismiss();
            }
        });
        final TextAreaLinearLayout text_refund_remark=view.findViewById(R.id.text_refund_remark);
        text_refund_remark.getEditText().setFocusable(true); //设置输入框可聚集
        if(!TextUtils.isEmpty(hintStr)){
            text_refund_remark.getEditText().setHint(hintStr);
        }
        TextView commit=view.findViewById(R.id.tv_commit);
        // Starts disabled; afterTextChanged then switches it on or off from the text length.
        commit.setEnabled(false);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at tap time; empty text shows a toast and skips the callback.
                if (TextUtils.isEmpty(text_refund_remark.getEditTextContent().toString())) {
                    ToastUtils.show(context, "请输入内容");
                    return;
                }
                // The dialog stays open after reporting; the caller closes it, for example through
                // disMissDialog.
                commentContentDialogInterface.commetClick(text_refund_remark.getEditTextContent().toString());
            }
        });
         text_refund_remark.getEditText().addTextChangedListener(new TextWatcher() {
             @Override
             public void beforeTextChanged(CharSequence s, int start, int count, int after) {

             }

             @Override
             public void onTextChanged(CharSequence s, int start, int before, int count) {

             }

             @Override
             public void afterTextChanged(Editable s) {
                 // Any character enables commit, spaces included: " " has length 1.
                 if(s.length()>0){
                     commit.setEnabled(true);
                 }else {
                     commit.setEnabled(false);
                 }
             }
         });
        mDialog.setContentView(view);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);// 显示在底部
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.getWindow().setAttributes(params);
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = window.getAttributes();
         // Focus is requested after show, so the field takes focus in the displayed window.
         text_refund_remark.getEditText().setFocusableInTouchMode(true);
         text_refund_remark.getEditText().requestFocus();
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Keyboard hiding is posted on the given handler 200 ms after the dismiss event,
                // rather than run inside the callback.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SystemUtils.hideSoftInput((Activity) context, 0);
                    }
                }, 200);
            }
        });
    }

    /**
     * Closes whichever dialog was stored last; before any show call mDialog is null.
     */
    public void disMissDialog(){
        mDialog.dismiss();
    }

    /**
     * The meaning of the int code depends on the method: 1–3 from the three-row sheet, 1, 3, 5 or
     * 6 from the four-row sheet, and 1–4 from the confirm sheet.
     */
    public interface CommentDialogInterface {
        void commetClick(int status);
    }

    /**
     * Receives the non-empty text typed in showCommitDialog.
     */
    public interface CommentContentDialogInterface {
         void commetClick(String content);
    }

}
