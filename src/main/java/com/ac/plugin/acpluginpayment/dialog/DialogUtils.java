/*
 * Builds and shows two dialogs through one shared instance: a bottom sheet with up to three
 * tappable rows and an optional cancel row, and a centred modal with optional title, content,
 * confirm and cancel buttons. Each call inflates a fresh layout, creates a new Dialog into
 * mDialog, fills it, shows it and then sizes its window. Taps are reported through
 * BootSheetInterface with a zero-based row index, or through CommentDialogInterface. Each
 * reporting button then dismisses the dialog it belongs to, which is held in a final local rather
 * than read from mDialog.
 */
package com.ac.plugin.acpluginpayment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvono.plugin.acplugininteractive.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  公共弹框工具
 */
public class DialogUtils implements View.OnClickListener {

    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static DialogUtils dialogutils = null;
    /**
     * Holds the most recently built dialog of either kind; building a new one replaces the
     * reference without dismissing the earlier dialog.
     */
    private Dialog mDialog;

    public DialogUtils() {

    }

    /**
     * The outer null check skips locking once the instance exists; the inner one, under the class
     * lock, stops two threads that both saw null from each creating an instance.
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
     * itemList must be non-null because its length is read unguarded. Only its first three entries
     * are shown, and each needs a text and a color string that Color.parseColor accepts, such as
     * "#333333", because the color is parsed with no fallback. showCancels toggles the cancel row
     * together with its divider.
     */
    public void showBottomSheet(Context context, JSONArray itemList , String  colorStr,boolean showCancels, BootSheetInterface commentDialogInterface) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bootm_sheet, null);


        mDialog = new Dialog(context, R.style.outdialog);
        final Dialog dialog = mDialog;


        LinearLayout liner = view.findViewById(R.id.liner);

        final TextView tv_content1 = (TextView) view.findViewById(R.id.tv_content1);
        TextView tv_content2 = (TextView) view.findViewById(R.id.tv_content2);
        TextView tv_content3 = (TextView) view.findViewById(R.id.tv_content3);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);


        tv_content1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                commentDialogInterface.setPosition(0);


                // Row handlers dismiss the sheet they belong to, even if mDialog has since been replaced.
                dialog.dismiss();
            }
        });

        tv_content2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialogInterface.setPosition(1);
                dialog.dismiss();
            }
        });

        tv_content3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                commentDialogInterface.setPosition(2);
                dialog.dismiss();
            }
        });


        // Cancel only dismisses the sheet; no position is reported, so the caller gets no reply
        // for it.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });




        // line1 is switched on with the second row, line2 with the third, and line3 together with
        // the cancel row.
        View line1 = view.findViewById(R.id.line1);

        View line2 = view.findViewById(R.id.line2);

        View line3 = view.findViewById(R.id.line3);


        // An empty list hides the whole row container, leaving at most the cancel row.
        if (itemList.length()==0){
            liner.setVisibility(View.GONE);
        }else {
            liner.setVisibility(View.VISIBLE);
        }





        if (showCancels){

            tv_cancel.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
        }else {
            tv_cancel.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        }








        // Rows are only switched on in the branches below. One item hides rows two and three
        // explicitly, while two items leave row three and line2 as the layout inflates them.
        if (itemList.length()==1){
            tv_content1.setVisibility(View.VISIBLE);

            try {
                // getJSONObject throws if an entry is not an object; the catch logs it, and the
                // rows after that entry keep the layout's own text.
                JSONObject jsonObject = itemList.getJSONObject(0);

                String text = jsonObject.optString("text");

                String customColor = jsonObject.optString("color");



                tv_content1.setText(text);

                tv_content1.setTextColor(Color.parseColor(customColor));

            } catch (JSONException e) {
                e.printStackTrace();
            }


            tv_content2.setVisibility(View.GONE);
            tv_content3.setVisibility(View.GONE);
        }else  if (itemList.length()==2){


            tv_content1.setVisibility(View.VISIBLE);

            tv_content2.setVisibility(View.VISIBLE);

            line1.setVisibility(View.VISIBLE);

            try {
                JSONObject jsonObject = itemList.getJSONObject(0);



                String text = jsonObject.optString("text");

                String customColor = jsonObject.optString("color");



                tv_content1.setText(text);

                tv_content1.setTextColor(Color.parseColor(customColor));



                JSONObject jsonObject_tow = itemList.getJSONObject(1);

                String text_tow = jsonObject_tow.optString("text");

                String customColor_tow = jsonObject_tow.optString("color");



                tv_content2.setText(text_tow);

                tv_content2.setTextColor(Color.parseColor(customColor_tow));

            } catch (JSONException e) {
                e.printStackTrace();
            }







        }else  if (itemList.length()>=3){
            // Entries past the third are ignored: with five items, the rows show entries 0 to 2,
            // and tapping the third row reports 2.
            tv_content1.setVisibility(View.VISIBLE);
            tv_content2.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            tv_content3.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);

            try {
                JSONObject jsonObject = itemList.getJSONObject(0);



                String text = jsonObject.optString("text");

                String customColor = jsonObject.optString("color");



                tv_content1.setText(text);

                tv_content1.setTextColor(Color.parseColor(customColor));



                JSONObject jsonObject_tow = itemList.getJSONObject(1);

                String text_tow = jsonObject_tow.optString("text");

                String customColor_tow = jsonObject_tow.optString("color");



                tv_content2.setText(text_tow);

                tv_content2.setTextColor(Color.parseColor(customColor_tow));


                JSONObject jsonObject_three = itemList.getJSONObject(2);

                String text_three = jsonObject_three.optString("text");

                String customColor_three= jsonObject_three.optString("color");



                tv_content3.setText(text_three);

                tv_content3.setTextColor(Color.parseColor(customColor_three));



            } catch (JSONException e) {
                e.printStackTrace();
            }

        }



        Window window = null;

        view.requestFocus();

        // The content view is set before show(), and the window gets bottom gravity and a
        // transparent background, so only the inflated layout is drawn, at the bottom.
        mDialog.setContentView(view);

        mDialog.getWindow().setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();

        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        mDialog.getWindow().setAttributes(params);

        // Sizing is applied after show() on the window fetched afterwards, and the height wraps
        // the visible rows.
        mDialog.show();
        window = mDialog.getWindow();

        //宽度充满全屏
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.getAttributes();

    }






    /**
     * Title, content and confirm are each shown only when their text is non-empty, and the cancel
     * button with its dividers only when cancelText is non-empty. Example: title "Delete?", empty
     * content, confirmText "OK" and empty cancelText show just the title and an OK button; tapping
     * OK calls success() and then dismisses.
     */
    public void showCodeScleDialog(Context context ,String title ,String content,boolean showCancel,String cancelText ,String  cancelColor,String confirmText,String  confirmColor ,CommentDialogInterface commentDialogInterface) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_modal_dialog, null);
       mDialog = new Dialog(context,R.style.mydialog);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);


        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);


        TextView tv_success = (TextView) view.findViewById(R.id.tv_success);


        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);


        View hor_line = view.findViewById(R.id.hor_line);


        View line = view.findViewById(R.id.line);


        LinearLayout liner = view.findViewById(R.id.liner);


        if (!TextUtils.isEmpty(title)){
            tv_title.setText(title);

            tv_title.setVisibility(View.VISIBLE);
        }else {
            tv_title.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(content)){
            tv_content.setText(content);

            tv_content.setVisibility(View.VISIBLE);
        }else {
            tv_content.setVisibility(View.GONE);
        }




        if (!TextUtils.isEmpty(confirmText)   ){
            tv_success.setVisibility(View.VISIBLE);
            tv_success.setText(confirmText);
        }else {
            tv_success.setVisibility(View.GONE);
        }




        // hor_line, line and the liner container follow cancelText together, so without cancel
        // text all four views are gone.
        if (!TextUtils.isEmpty(cancelText)   ){

            tv_cancel.setText(cancelText);
            line.setVisibility(View.VISIBLE);
            liner.setVisibility(View.VISIBLE);
            hor_line.setVisibility(View.VISIBLE);
            tv_cancel.setVisibility(View.VISIBLE);

        }else {
            tv_cancel.setVisibility(View.GONE);
            hor_line.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            liner.setVisibility(View.GONE);
        }






        // A non-empty color must be in a format Color.parseColor accepts, such as "#007AFF"; an
        // empty one leaves the layout's color in place.
        if (!TextUtils.isEmpty(confirmColor) ){
            int bgColor = Color.parseColor(confirmColor);
            tv_success.setTextColor(bgColor);
        }

        if (!TextUtils.isEmpty(cancelColor)){
            int bgColor = Color.parseColor(cancelColor);
            tv_cancel.setTextColor(bgColor);
        }



           // Both button handlers use this captured dialog, so they close this modal even after
           // mDialog points to a newer one.
           final Dialog dialog = mDialog;
           tv_success.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // success() runs before dismiss(), so the caller's reply is issued while the
                   // modal is still showing.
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



        Window window = null;

        view.requestFocus();

        mDialog.setContentView(view);

        // Centred and wrapped to content on both axes, unlike the full-width bottom sheet.
        mDialog.getWindow().setGravity(Gravity.CENTER);

        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();

        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        mDialog.getWindow().setAttributes(params);

        mDialog.show();
        window = mDialog.getWindow();

        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.getAttributes();

    }

    @Override
    public void onClick(View v) {


    }




    private CommentDialogInterface commentDialogInterface;


    public void setOnComment(CommentDialogInterface commentDialogInterface) {


        this.commentDialogInterface = commentDialogInterface;

    }



    /**
     * success is called for the modal's confirm button, and cancel for its cancel button.
     */
    public interface CommentDialogInterface {
        void success();
        void cancel();


    }


    /**
     * Receives the zero-based index of the tapped sheet row, from 0 to 2.
     */
    public interface BootSheetInterface {
        void setPosition(int postion);
    }





    public interface PriseDialogInterfaceed {
        void onlClick(double i);
    }


    public interface PayInterface {
        void pay(int type, long empoyee, long locale);
    }


    public interface AddCourseInterface {
        void success();

        void cancel();
    }


    public interface CommentDialogPattingInterface {
        void deleteClick();
        void cancelClick(int postion,long contentId);
    }






}
