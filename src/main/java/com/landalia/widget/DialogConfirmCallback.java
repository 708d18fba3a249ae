package com.landalia.widget;

/**
 * 确认对话框回调.
 * <li>详细说明: 确认对话框回调
 */
public interface DialogConfirmCallback {
    /**
     * On dialog confirm.
     */
    void onDialogConfirm();
}
