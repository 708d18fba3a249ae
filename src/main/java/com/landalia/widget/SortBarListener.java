package com.landalia.widget;

/**
 * Sortbar触摸监听
 *
 */
public interface SortBarListener {
    /**
     * Letter selected.
     *
     * @param letter the letter
     */
    void onLetterSelected(String letter);

    /**
     * Letter released.
     */
    void onLetterReleased();
}
