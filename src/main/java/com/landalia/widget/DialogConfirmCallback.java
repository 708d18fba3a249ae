package com.landalia.widget;

/**
 * 确认对话框回调.
 * <li>详细说明: 确认对话框回调
 */
public abstract interface DialogConfirmCallback {
    /**
     * On dialog confirm.
     */
    public abstract void onDialogConfirm();
}
