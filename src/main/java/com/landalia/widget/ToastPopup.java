package com.landalia.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landalia.R;

/**
 * Toast 对话框
 *
 */
public final class ToastPopup {
    /**
     * Creates a new instance of ToastPopup.
     *
     * @param context    the context
     * @param anchorView the anchor view
     */
    public ToastPopup(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        // The message starts empty, so calling show() before setMessage displays an empty toast.
        message = "";
    }

    /**
     * Sets the message.
     *
     * @param msg the new message
     */
    public final void setMessage(String msg) {
        message = msg;
    }

    /**
     * Show.
     */
    public final void show() {
        // Any earlier popup is dismissed first, so repeated calls keep at most one toast on
        // screen.
        dismiss();

        View dialogContent = LayoutInflater.from(context).inflate(R.layout.dialog_toast, null);
        ((TextView) dialogContent.findViewById(R.id.content)).setText(message);

        popup = new PopupWindow(dialogContent, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The popup is not touchable, so touches go through to the window below.
        popup.setTouchable(false);
        popup.setAnimationStyle(R.style.dialog_normal);
        // The toast is placed at the bottom of the anchor's window, raised by the bottom-margin
        // dimension.
        popup.showAtLocation(anchorView, Gravity.BOTTOM, 0, (int) context.getResources().getDimension(R.dimen.ipc_toast_margin_bottom));
    }

    /**
     * Dismiss.
     */
    public final void dismiss() {
        // Does nothing before the first show().
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * The context.
     */
    private Context context;

    /**
     * The anchor view.
     */
    private View anchorView;

    /**
     * The popup.
     */
    private PopupWindow popup;

    /**
     * The message.
     */
    private String message;
}
