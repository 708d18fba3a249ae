/*
 * Builds and shows AlertDialogs with custom layouts. Setters store texts, callbacks and items.
 * Each show method inflates a layout, binds it, creates a new dialog, shows it, then sets the
 * content view and width. The click listener classes read the package-private fields to close the
 * dialog or run the confirm and alternate callbacks. dismiss, the disable methods and isShowing
 * act on the latest dialog, so a show method must run first.
 */
package com.landalia.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.adapter.SelectorDialogAdapter;

/**
 * 通用对话框
 *
 */
public final class MessageDialog {
    /**
     * Creates a new instance of MessageDialog.
     *
     * @param context the context
     */
    public MessageDialog(Context context) {
        // Only the title has a setter, so with this constructor the message and button labels stay
        // empty.
        this.context = context;

        title = "";
        message = "";
        positiveText = "";
        negativeText = "";
    }

    /**
     * Creates a new instance of MessageDialog.
     *
     * @param context      the context
     * @param title        the title
     * @param message      the message
     * @param positiveText the positive text
     * @param negativeText the negative text
     */
    public MessageDialog(Context context, String title, String message,
                         String positiveText, String negativeText) {
        super();
        this.context = context;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    /**
     * Show by mode.
     */
    public final void showByMode() {
        // Unknown modes, including the unset default, fall through to showNormal.
        switch (mode) {
            case MODE_LOADING:
                showLoading();
                break;
            case MODE_NORMAL:
                showNormal();
                break;
            case MODE_PROMPT: {
                // Only the message and one OK button are bound; the title and button texts are not
                // used.
                View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_prompt, null);
                TextView messageView = dialogView.findViewById(R.id.content_text);
                TextView okButton = dialogView.findViewById(R.id.button2_text);

                messageView.setText(message);

                okButton.setOnClickListener(new DialogDismissListener(this));

                // show runs before setContentView so the AlertDialog's own layout setup on
                // creation does not replace the custom view.
                dialog = new AlertDialog.Builder(context).create();
                dialog.show();
                dialog.setContentView(dialogView);

                // The view was inflated without a parent, so it has layout params only after
                // setContentView.
                LayoutParams layoutParams = (LayoutParams) dialogView.getLayoutParams();
                layoutParams.width = (int) context.getResources().getDimension(R.dimen.normal_dialog_width);
                dialogView.setLayoutParams(layoutParams);

                // Touching outside leaves the prompt open, but the back key still cancels it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(true);
                dialog.getWindow().setWindowAnimations(R.style.dialog_normal);

                break;
            }
            default:
                showNormal();
                break;
        }
    }

    /**
     * Show loading.
     */
    public final void showLoading() {
        // Only the title is bound, and the width comes from its own dimension.
        View loadingView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        TextView titleView = loadingView.findViewById(R.id.title_text);
        titleView.setText(title);

        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setContentView(loadingView);

        LayoutParams layoutParams = (LayoutParams) loadingView.getLayoutParams();
        layoutParams.width = (int) context.getResources().getDimension(R.dimen.Loading_dialog_width);
        loadingView.setLayoutParams(layoutParams);

        // The listener is read here, so setOnCancelListener must be called before showLoading; it
        // runs when the back key cancels the dialog.
        dialog.setOnCancelListener(cancelListener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.dialog_normal);
    }

    /**
     * Show loading2.
     */
    public final void showLoading2() {
        // Like showLoading, but the layout has no title and the width differs.
        View loadingView = LayoutInflater.from(context).inflate(R.layout.dialog_loading2, null);

        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setContentView(loadingView);

        LayoutParams layoutParams = (LayoutParams) loadingView.getLayoutParams();
        layoutParams.width = (int) context.getResources().getDimension(R.dimen.Loading_dialog2_width);
        loadingView.setLayoutParams(layoutParams);

        dialog.setOnCancelListener(cancelListener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.dialog_normal);
    }

    /**
     * Show normal.
     */
    public final void showNormal() {
        View dialogContent = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null);

        TextView titleView = dialogContent.findViewById(R.id.title_text);
        TextView messageView = dialogContent.findViewById(R.id.content_text);
        TextView positiveButton = dialogContent.findViewById(R.id.button1_text);
        TextView negativeButton = dialogContent.findViewById(R.id.button2_text);

        titleView.setText(title);
        messageView.setText(message);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);

        // The positive button dismisses and then confirms; the negative button cancels or defers
        // to alternateCallback.
        positiveButton.setOnClickListener(new DialogConfirmListener(this));

        negativeButton.setOnClickListener(new DialogCancelListener(this));

        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setContentView(dialogContent);

        LayoutParams layoutParams = (LayoutParams) dialogContent.getLayoutParams();
        layoutParams.width = (int) context.getResources().getDimension(R.dimen.normal_dialog_width);
        dialogContent.setLayoutParams(layoutParams);

        // Touching outside closes this dialog. No cancel listener is attached here, so
        // setOnCancelListener has no effect on it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.dialog_normal);
    }

    /**
     * Show about.
     */
    public final void showAbout() {
        View dialogContent = LayoutInflater.from(context).inflate(R.layout.dialog_about, null);
        // The whole content view acts as a close button.
        dialogContent.setOnClickListener(new DismissClickListener(this));

        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setContentView(dialogContent);

        LayoutParams layoutParams = (LayoutParams) dialogContent.getLayoutParams();
        layoutParams.width = (int) context.getResources().getDimension(R.dimen.about_dialog_width);
        dialogContent.setLayoutParams(layoutParams);

        dialog.setOnCancelListener(cancelListener);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.dialog_normal);
    }

    /**
     * Show selector.
     */
    public final void showSelector() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_selector, null);

        TextView titleView = dialogView.findViewById(R.id.title_text);
        titleView.setText(title);

        // The list view reuses the content_text id.
        ListView itemListView = dialogView.findViewById(R.id.content_text);
        itemListView.setAdapter(new SelectorDialogAdapter(context, items));
        // Item taps do not close the dialog; a listener set through setOnItemClickListener has to
        // call dismiss itself.
        itemListView.setOnItemClickListener(itemClickListener);

        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setContentView(dialogView);

        int itemHeight = (int) context.getResources().getDimension(R.dimen.selector_dialog_item_height);
        int margin = (int) context.getResources().getDimension(R.dimen.selector_dialog_margin);
        int separatorHeight = (int) context.getResources().getDimension(R.dimen.selector_dialog_separator_height);

        LayoutParams layoutParams = (LayoutParams) dialogView.getLayoutParams();
        layoutParams.width = (int) context.getResources().getDimension(R.dimen.selector_dialog_width);
        // The height fits every item: 4 items of 48 px with margin 8 and separator 1 give 192 + 16
        // + 3 = 211 px. With no items the separator term is negative, giving 2 × margin −
        // separator.
        layoutParams.height = itemHeight * items.length + margin * 2 + (items.length - 1) * separatorHeight;
        dialogView.setLayoutParams(layoutParams);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setWindowAnimations(R.style.dialog_normal);
    }

    /**
     * Load operator title.
     */
    public final void loadOperatorTitle() {
        // Replaces the title with the operator string resource, so it must be called before a show
        // method.
        title = context.getResources().getString(R.string.operator);
    }

    /**
     * Dismiss.
     */
    public final void dismiss() {
        // dialog is null until a show method runs, and this method and the next three call it
        // directly.
        dialog.dismiss();
    }

    /**
     * Disable cancel.
     */
    public final void disableCancel() {
        // Each show call creates a new dialog, so this must be called after showing to apply.
        dialog.setCancelable(false);
    }

    /**
     * Disable outside cancel.
     */
    public final void disableOutsideCancel() {
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Checks if is showing.
     *
     * @return true, if is showing
     */
    public final boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Sets the mode.
     *
     * @param mode the new mode
     */
    public final void setMode(int mode) {
        // Read only by showByMode.
        this.mode = mode;
    }

    /**
     * Sets the items.
     *
     * @param items the new items
     */
    public final void setItems(String[] items) {
        this.items = items;
    }

    /**
     * Sets the title.
     *
     * @param title the new title
     */
    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets the confirm callback.
     *
     * @param callback the new confirm callback
     */
    public final void setConfirmCallback(DialogConfirmCallback callback) {
        // DialogConfirmListener calls this without a null check.
        confirmCallback = callback;
    }

    /**
     * Sets the alternate callback.
     *
     * @param callback the new alternate callback
     */
    public final void setAlternateCallback(DialogAlternateCallback callback) {
        // When set, the normal dialog's second button and the prompt's OK button only run this
        // callback and leave the dialog open.
        alternateCallback = callback;
    }

    /**
     * Sets the on item click listener.
     *
     * @param listener the new on item click listener
     */
    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Read only when showSelector builds the list, so it must be set first.
        itemClickListener = listener;
    }

    /**
     * Sets the on cancel listener.
     *
     * @param listener the new on cancel listener
     */
    public final void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        // Applied only by showLoading, showLoading2 and showAbout, and only to dialogs created
        // after this call.
        cancelListener = listener;
    }

    /**
     * Values accepted by setMode for showByMode.
     */
    private static final int MODE_NORMAL = 1;
    private static final int MODE_LOADING = 2;
    private static final int MODE_PROMPT = 5;
    private Context context;
    private DialogInterface.OnCancelListener cancelListener;
    /**
     * The dialog from the latest show call; the click listeners check it for null.
     */
    AlertDialog dialog;
    DialogConfirmCallback confirmCallback;
    DialogAlternateCallback alternateCallback;
    String title;
    String message;
    String positiveText;
    String negativeText;
    /**
     * Empty by default so showSelector can run before setItems.
     */
    String[] items = new String[0];

    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * 999 matches no mode constant, so showByMode defaults to showNormal.
     */
    private int mode = 999;
}
