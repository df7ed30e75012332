package com.selravex.quickb2b.helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

/**
 * Tells its listeners when the soft keyboard opens or closes, from how much of the window the
 * visible frame leaves out after each layout.
 */
public class SoftKeyboardStateWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    // a smaller difference is taken for the status and navigation bars, not for a keyboard
    private static final int MIN_KEYBOARD_HEIGHT_DP = 150;

    private final ArrayList<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private final View activityRootView;
    /**
     * Listeners hear only changes. A layout that keeps the state calls nobody.
     */
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateWatcher(View activityRootView) {
        this.activityRootView = activityRootView;
        // Registers at once, so every layout after construction is checked.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visibleFrame = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(visibleFrame);
        // Example: a 2000 px root and a 1100 px visible frame give 900 px. At density 2.0 the
        // limit is 300 px, so the keyboard counts as open and listeners get 900.
        int heightDiff = activityRootView.getRootView().getHeight() - visibleFrame.height();
        float density = activityRootView.getResources().getDisplayMetrics().density;
        // The limit scales with density: 150 dp is 150 px at 1.0 and 450 px at 3.0.
        boolean keyboardShown = heightDiff > MIN_KEYBOARD_HEIGHT_DP * density;
        if (keyboardShown && !isSoftKeyboardOpened) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (!keyboardShown && isSoftKeyboardOpened) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
