package com.landalia.widget;

/**
 * 确认回调.
 * <li>详细说明: 确认回调
 */
public abstract interface ConfirmCallback {
    /**
     * On confirm.
     */
    public abstract void onConfirm();
}
