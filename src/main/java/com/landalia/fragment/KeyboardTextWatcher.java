/*
 * Stores the trimmed text in the static KeyboardFrag.searchText, which KeyboardSearchThread reads,
 * and starts a search thread for it; null or blank text clears the results instead.
 */
package com.landalia.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class KeyboardTextWatcher implements TextWatcher {

    final KeyboardFrag fragment;

    @Override
    public final void afterTextChanged(final Editable s) {
        if (s != null) {
            KeyboardFrag.searchText = s.toString().trim();
            if (KeyboardFrag.searchText == null || KeyboardFrag.searchText.equals("")) {
                fragment.clearSearchResults();
                return;
            }
            // Text of 17 or more characters starts no search, so the results of the last shorter
            // text stay shown.
            if (KeyboardFrag.searchText.length() < 17) {
                new KeyboardSearchThread(this).start();
            }
            return;
        }
        // A null Editable clears the results, just like blank text.
        fragment.clearSearchResults();
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        if (s != null) {
            final String text = s.toString().trim();
            if (text == null || text.equals("")) {
                return;
            }
            if (text.length() > 17) {
            }
        }
    }

    @Override
    public final void onTextChanged(final CharSequence text, final int start, final int before, final int count) {
    }

    KeyboardTextWatcher(final KeyboardFrag fragment) {
        this.fragment = fragment;
    }
}
