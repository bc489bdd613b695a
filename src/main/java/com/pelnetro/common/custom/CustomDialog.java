/*
 * Builds confirm dialogs from a layout. Builder collects a title, a message and up to two buttons.
 * create inflates the layout, fills whichever of the four ids it finds, and wires each shown
 * button. initConfirmDialog returns a ready Builder: cancel does nothing but close, and confirm
 * calls DialogOperation.positiveClick. A custom layout may leave out any of the ids; missing views
 * are skipped.
 */
package com.pelnetro.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.common.R;

/**
 * 通用确认对话框. The Builder's layout (common_pop_dialog unless setLayoutId names another) holds
 * pop_dialog_title, pop_dialog_content, pop_dialog_positive and pop_dialog_negative; a button
 * without text is hidden, and either button closes the dialog after its listener.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * A confirm dialog with the given title and 取消 / 确定 buttons.
     */
    public static Builder initConfirmDialog(Context context, final DialogOperation operation, String title) {
        return new Builder(context)
                .setTitle(title)
                .setNegativeButton(R.string.cancel, new OnClickListener() {
                    // Left empty because bindButton already dismisses after every listener, so
                    // cancel needs no action of its own.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.sure, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        operation.positiveClick(dialog, which);
                    }
                });
    }

    /**
     * Callers pass an anonymous subclass. positiveClick is reached through the confirm listener
     * with which set to BUTTON_POSITIVE.
     */
    public abstract static class DialogOperation {
        protected abstract void positiveClick(DialogInterface dialog, int which);
    }

    public static class Builder {
        private Context context;
        private int layoutId = R.layout.common_pop_dialog;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveButtonText;
        private CharSequence negativeButtonText;
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * The string resource is resolved right away with getText, which keeps any styling in the
         * text.
         */
        public Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
            return setPositiveButton(context.getText(positiveButtonText), listener);
        }

        public Builder setNegativeButton(CharSequence negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, OnClickListener listener) {
            return setNegativeButton(context.getText(negativeButtonText), listener);
        }

        public CustomDialog create() {
            // Every dialog uses the curDialog style; the Builder cannot change the theme.
            final CustomDialog dialog = new CustomDialog(context, R.style.curDialog);
            View layout = LayoutInflater.from(context).inflate(layoutId, null);
            dialog.setContentView(layout);

            TextView titleView = layout.findViewById(R.id.pop_dialog_title);
            if (titleView != null) {
                titleView.setText(title);
                // A null or empty title hides the view. For example, if setTitle is never called,
                // only the content and buttons show.
                titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            }
            TextView messageView = layout.findViewById(R.id.pop_dialog_content);
            if (messageView != null) {
                messageView.setText(message);
                messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            }
            // Each button gets its own which value, and listeners receive it: BUTTON_POSITIVE is
            // -1 and BUTTON_NEGATIVE is -2.
            bindButton(dialog, layout.findViewById(R.id.pop_dialog_positive), positiveButtonText,
                    positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, layout.findViewById(R.id.pop_dialog_negative), negativeButtonText,
                    negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private void bindButton(final CustomDialog dialog, View view, CharSequence text,
                                final OnClickListener listener, final int which) {
            // A missing view or a non-TextView is left untouched and gets no listener. Button
            // extends TextView, so ordinary buttons pass.
            if (!(view instanceof TextView)) {
                return;
            }
            if (TextUtils.isEmpty(text)) {
                view.setVisibility(View.GONE);
                return;
            }
            ((TextView) view).setText(text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener runs first, while the dialog still shows. A null listener
                        // still dismisses. If the listener throws, dismiss is not reached.
                        listener.onClick(dialog, which);
                    }
                    dialog.dismiss();
                }
            });
        }
    }
}
