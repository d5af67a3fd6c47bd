/*
 * Adds double-tap detection to a text view by passing every touch event both to a GestureDetector
 * and to the normal TextView handling. Taps still produce clicks, and a second tap in quick
 * succession calls the DoubleListener.
 */
package com.belvoto.filemanager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A tab title that reports a double tap. Single taps still reach the click listener.
 */
public class HomeTabTextView extends TextView {

    public interface DoubleListener {
        void onDoubleClick();
    }

    private DoubleListener doubleListener;
    private final GestureDetector detector;

    public HomeTabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Taking the down event lets the rest of the gesture arrive.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // With no listener the double tap is still consumed, just not reported.
                if (doubleListener != null) {
                    doubleListener.onDoubleClick();
                }
                return true;
            }
        });
    }

    public void setDoubleListener(DoubleListener listener) {
        doubleListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees the event first, and the result is true if either side took it, so the
        // gesture keeps arriving even when the view is not clickable.
        boolean handled = detector.onTouchEvent(event);
        return super.onTouchEvent(event) || handled;
    }
}
