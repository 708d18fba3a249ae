package com.landalia.widget;

/**
 * 确认回调.
 * <li>详细说明: 确认回调
 */
public interface ConfirmCallback {
    /**
     * On confirm.
     */
    void onConfirm();
}
