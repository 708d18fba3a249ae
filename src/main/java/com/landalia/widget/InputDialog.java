package com.landalia.widget;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.R;

/**
 * 输入对话框
 *
 */
public final class InputDialog {
    /**
     * Creates a new instance of InputDialog.
     *
     * @param context the context
     */
    public InputDialog(Context context) {
        this.context = context;
    }

    /**
     * Sets the confirm callback.
     *
     * @param callback the new confirm callback
     */
    public final void setConfirmCallback(ConfirmCallback callback) {
        confirmCallback = callback;
    }

    /**
     * Sets the hint res.
     *
     * @param resId the new hint res
     */
    public final void setHintRes(int resId) {
        // inputView is assigned in show(), so this and the other input methods need show() to have
        // been called first.
        inputView.setHint(resId);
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
     * Sets the positive text.
     *
     * @param title the new positive text
     */
    public final void setPositiveText(String title) {
        positiveText = title;
    }

    /**
     * Sets the negative text.
     *
     * @param title the new negative text
     */
    public final void setNegativeText(String title) {
        negativeText = title;
    }

    /**
     * 显示字符输入框
     *
     * @param view the view
     */
    public final void show(View view) {
        // The root view consumes all touches, so views beneath it do not react while the dialog is
        // up.
        view.setOnTouchListener(new TouchConsumeListener(this));
        TextView titleView = view.findViewById(R.id.title_text);
        TextView positiveButton = view.findViewById(R.id.button1_text);
        TextView negativeButton = view.findViewById(R.id.button2_text);
        inputView = view.findViewById(R.id.input1);
        // Each showing starts with empty input and with focus on the field.
        inputView.setText("");
        inputView.requestFocus();

        titleView.setText(title);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);

        positiveButton.setOnClickListener(new InputConfirmListener(this, view));
        negativeButton.setOnClickListener(new InputCancelListener(this, view));

        // shown is set before the animation runs, so dismiss() works even while the dialog is
        // still growing.
        shown = true;
        view.setVisibility(View.VISIBLE);

        LinearLayout dialogPanel = view
                .findViewById(R.id.dialog_input);
        dialogPanel.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_in);
        // When the scale-in ends, the soft keyboard is toggled for the focused input.
        animation.setAnimationListener(new InputAnimationListener(this));
        dialogPanel.startAnimation(animation);
    }

    /**
     * Checks if is shown.
     *
     * @return true, if is shown
     */
    public final boolean isShown() {
        return shown;
    }

    /**
     * Gets the input.
     *
     * @return the input
     */
    public final String getInput() {
        return inputView.getText().toString();
    }

    /**
     * Dismiss.
     *
     * @param view the view
     */
    public final void dismiss(View view) {
        // Hides only when shown, so repeated calls do not replay the hide animation.
        if (shown) {
            hide(view);
        }
    }

    /**
     * Sets the password mode.
     */
    public final void setPasswordMode() {
        // Password mode limits input to numbers and masks each character.
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputView.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public final void hide(View view) {
        // shown is cleared at once, but the panel stays visible for the scale-out;
        // InputHideListener removes the panel and the view when it ends.
        shown = false;
        LinearLayout dialogPanel = view
                .findViewById(R.id.dialog_input);
        dialogPanel.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_out);
        animation.setAnimationListener(new InputHideListener(this, dialogPanel, view));
        dialogPanel.startAnimation(animation);
    }

    /**
     * The context.
     */
    Context context;

    /**
     * The input view.
     */
    EditText inputView;

    /**
     * The shown.
     */
    boolean shown = false;

    /**
     * The title and button texts.
     */
    String title, positiveText, negativeText;

    /**
     * The confirm callback.
     */
    ConfirmCallback confirmCallback;

    /**
     * The cancel callback.
     */
    InputActionListener cancelCallback;
}
