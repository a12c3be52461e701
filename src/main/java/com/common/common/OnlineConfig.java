/*
 * The SDK's online-config facade. So far it holds only what the login windows call: closing the
 * soft keyboard.
 */
package com.common.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class OnlineConfig {

    /**
     * Closes the soft keyboard of the window that holds the view.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
