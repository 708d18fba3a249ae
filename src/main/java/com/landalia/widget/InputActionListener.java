package com.landalia.widget;

/**
 * Java取消监听
 *
 */
public interface InputActionListener {
}
