/*
 * Builds a styled alert dialog from one fixed layout, with an optional title, a message or custom
 * body view, and up to two buttons. Callers chain Builder setters, which only record text,
 * listeners and flags. They then call create(), which inflates the layout, shows or hides each
 * part from that recorded state, and wires button clicks to the stored DialogInterface listeners.
 * Nothing is inflated until create(), so setter order does not matter, but create() must run
 * before show(). Button clicks never dismiss the dialog on their own; each listener decides
 * whether to close it.
 */
package com.app.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.StringUtil;
import com.ucs.R;

/**
 * 自定义样式的提示对话框，通过 Builder 创建
 */
public class CustomDialog extends Dialog {
    /**
     * The theme goes straight to Dialog; create() always passes R.style.CustomDialogStyle.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }


    @SuppressLint("WrongViewCast")
    public static class Builder {
        /**
         * When message is set, it wins over messageText in create(); messageText exists so styled
         * CharSequence content can be shown.
         */
        private String message;
        private CharSequence messageText;
        private String title;
        private String positiveText;// 确定按钮文字
        private String negativeText;// 取消按钮文字
        private View contentView;

        private Context context;

        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        /**
         * These flags are set only by the button setters and drive styling in create(): the
         * divider, the single-button background and the text colour. Whether a button is visible
         * is decided separately, by whether its text is null.
         */
        boolean hasNegativeButton = false;// 默认没有取消按钮
        boolean hasPositiveButton = false;// 默认没有确定按钮
        int gravity = Gravity.LEFT;// 消息文字的对齐方式
        private boolean cancelable = true;// 是否可取消
        private LinearLayout verticalLine;
        private int negativeColor;
        private boolean hasNegativeColor = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessageText(CharSequence messageTextCharSequence) {
            this.messageText = messageTextCharSequence;
            return this;
        }

        /**
         * Applied to the message views only when a String message is set; the default is
         * Gravity.LEFT.
         */
        public Builder setGravity2(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Set the Dialog message from resources
         */
        public Builder setMessageResId(int message) {
            // The resource is resolved at once with the builder's context, so it overwrites any
            // message set earlier.
            this.message = (String) context.getText(message);
            return this;
        }


        /**
         * Set the Dialog title from resources
         */
        public Builder setTitleResId(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButtonRes(int positiveButtonT,
                                            DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveButtonT);
            this.positiveListener = listener;
            this.hasPositiveButton = true;
            return this;
        }


        /**
         * Set the positive button text and it's listener
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            this.hasPositiveButton = true;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButtonRes(int negativeButtonText,
                                            DialogInterface.OnClickListener listener) {
            // A later call replaces both the text and the listener, so only one negative button is
            // ever kept.
            this.negativeText = (String) context.getText(negativeButtonText);
            this.negativeListener = listener;
            this.hasNegativeButton = true;
            return this;
        }


        /**
         * Set the negative button text and it's listener
         */
        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = negativeButtonText;
            this.negativeListener = listener;
            this.hasNegativeButton = true;
            return this;
        }

        /**
         * Set whether the dialog is cancelable or not.  Default is true.
         */
        public Builder setCancelable(boolean cancelable) {
            // Only false has an effect in create(); true leaves the Dialog's own defaults
            // untouched.
            this.cancelable = cancelable;
            return this;
        }

        @SuppressLint("Override")
        public CustomDialog create() {
            // Every view lookup below goes through this one inflated layout, so all the ids used
            // must exist in custom_dialog_layout.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context,R.style.CustomDialogStyle);
            // Inflated without a parent; the MATCH_PARENT/WRAP_CONTENT params given to
            // addContentView size it instead.
            View layout = inflater.inflate(R.layout.custom_dialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            if (!StringUtil.isEmpty(title)) {
                ((TextView) layout.findViewById(R.id.title)).setText(title);
            } else {
                // With no title, the title view is set to GONE and the tv_line view is shown in
                // its place.
                layout.findViewById(R.id.title).setVisibility(View.GONE);
                layout.findViewById(R.id.tv_line).setVisibility(View.VISIBLE);
            }

            if (hasPositiveButton) {
                ((Button) layout.findViewById(R.id.confirm_btn)).setTextColor(context.getResources().getColor(R.color.dark_blue));
            }

            // The vertical divider between the buttons appears only when both buttons are
            // requested.
            if (hasNegativeButton && hasPositiveButton) {
                verticalLine = (LinearLayout) layout.findViewById(R.id.layoutVerticalLine);
                verticalLine.setVisibility(View.VISIBLE);
            }

            // A lone button gets the one-button background. With both buttons or neither, the
            // layout's own backgrounds stay.
            if (hasNegativeButton && !hasPositiveButton) {
                layout.findViewById(R.id.cancel_btn).setBackgroundResource(R.drawable.custom_dialog_one_btn_selector);
            } else if (!hasNegativeButton && hasPositiveButton) {
                layout.findViewById(R.id.confirm_btn).setBackgroundResource(R.drawable.custom_dialog_one_btn_selector);
            }

            if (hasNegativeColor) {
                Button bt = ((Button) layout.findViewById(R.id.cancel_btn));
                bt.setTextColor(context.getResources().getColor(negativeColor));
            }

            // A null positive text hides the confirm button even if hasPositiveButton was set. For
            // example, setPositiveButton(null, l) colours the button but leaves it GONE.
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.confirm_btn))
                        .setText(positiveText);
                // The wrapper passes the dialog and BUTTON_POSITIVE to the caller's listener but
                // does not dismiss, so the listener must call dismiss() itself. With a null
                // listener, no click handler is set here.
                if (positiveListener != null) {
                    layout.findViewById(R.id.confirm_btn)
                            .setOnClickListener(
                                    new View.OnClickListener() {
                                        public void onClick(View v) {
                                            positiveListener.onClick(
                                                    dialog,
                                                    DialogInterface.BUTTON_POSITIVE);
                                        }
                                    });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.confirm_btn).setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.cancel_btn))
                        .setText(negativeText);
                // The cancel button is wired the same way with BUTTON_NEGATIVE, and again nothing
                // dismisses the dialog automatically.
                if (negativeListener != null) {
                    layout.findViewById(R.id.cancel_btn).setOnClickListener(
                            new View.OnClickListener() {

                                public void onClick(View v) {
                                    negativeListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
            }

            // This runs before the String message step, so when both are set the String overwrites
            // this CharSequence.
            if (messageText != null) {
                // show the CharSequence message
                ((TextView) layout.findViewById(R.id.message)).setText(messageText);
            }

            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.msg_layout))
                        .removeAllViews();
                // After the default children are removed, contentView is centered inside
                // msg_layout at its own wrapped size.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                ((LinearLayout) layout.findViewById(R.id.msg_layout))
                        .addView(contentView, params);
            }

            // Gravity is applied only for a String message; a CharSequence-only message keeps the
            // layout's gravity.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setGravity(gravity);
                ((TextView) layout.findViewById(R.id.message2)).setGravity(gravity);
            }

            dialog.setContentView(layout);

            // Outside-touch and back-key cancelling are disabled together, so the user can close
            // the dialog only through a button listener.
            if (!cancelable) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
            }
            return dialog;
        }

    }
}
