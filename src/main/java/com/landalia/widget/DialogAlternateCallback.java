package com.landalia.widget;

/**
 * 第二个按键回调.
 * <li>详细说明: 第二个按键回调
 */
public interface DialogAlternateCallback {
    /**
     * On alternate click.
     */
    void onAlternateClick();
}
