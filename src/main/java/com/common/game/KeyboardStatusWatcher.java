/*
 * Watches an activity's window for the soft keyboard: after each layout it compares the visible
 * frame with the decor view, and a bottom cover of more than 15 % of the window is taken for the
 * keyboard (less is a navigation bar). The listener hears each change once, with the covered
 * height in px.
 */
package com.common.game;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardStatusWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnKeyboardStatusChangeListener {
        void onKeyboardShow(int keyboardHeightInPx);

        void onKeyboardHide(int keyboardHeightInPx);
    }

    private final View decorView;
    private final Rect visibleFrame = new Rect();
    private OnKeyboardStatusChangeListener listener;
    private boolean keyboardShown;

    public KeyboardStatusWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
    }

    public void startWatch() {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void release() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public void setOnKeyboardStatusChangeListener(OnKeyboardStatusChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        decorView.getWindowVisibleDisplayFrame(visibleFrame);
        int height = decorView.getHeight();
        int covered = height - visibleFrame.bottom;
        boolean shown = covered > height * 0.15f;
        if (shown == keyboardShown || listener == null) return;
        keyboardShown = shown;
        if (shown) {
            listener.onKeyboardShow(covered);
        } else {
            listener.onKeyboardHide(covered);
        }
    }
}
