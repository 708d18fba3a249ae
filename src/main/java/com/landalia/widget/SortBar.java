package com.landalia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.landalia.R;

public class SortBar extends Button {
    /**
     * Creates a new instance of SortBar.
     *
     * @param context the context
     */
    public SortBar(Context context) {
        super(context);
    }

    /**
     * Creates a new instance of SortBar.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public SortBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates a new instance of SortBar.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public SortBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private String[] letters = new String[]{"?", "#", "A", "B", "C", "D", "E",
            "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z"};
    private Paint paint = new Paint();
    private int selectedIndex = -1;

    /**
     * Sets the on letter changed listener.
     *
     * @param listener the new on letter changed listener
     */
    public final void setOnLetterChangedListener(SortBarListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // This maps y to a letter slot of the height onDraw uses. With height 560 and 28 letters
        // each slot is 20 px, so y=45 gives index 2 ("A"). The cast truncates toward zero, so y
        // just above the top still gives index 0.
        int touchIndex = (int) (event.getY() / (getHeight() / letters.length));

        if (touchIndex >= 0 && touchIndex < letters.length) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    selectedIndex = touchIndex;
                    if (listener != null) {
                        listener.onLetterSelected(letters[selectedIndex]);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (listener != null) {
                        listener.onLetterReleased();
                    }
                    // The release is reported before the selection is cleared.
                    selectedIndex = -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // During a move, the listener hears only when the finger crosses into another
                    // slot.
                    if (selectedIndex != touchIndex) {
                        selectedIndex = touchIndex;
                        if (listener != null) {
                            listener.onLetterSelected(letters[selectedIndex]);
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Outside the bar, every event of any action clears the selection and reports a
            // release.
            selectedIndex = -1;
            if (listener != null) {
                listener.onLetterReleased();
            }
        }

        invalidate();
        // super is never called, so the Button's own touch and click handling never runs.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();
        int width = getWidth();
        // Integer division leaves leftover pixels unused at the bottom; with a height of 570,
        // slots are 20 px and 10 px stay empty.
        int singleHeight = height / letters.length;

        for (int i = 0, total = letters.length; i < total; i++) {
            paint.setAntiAlias(true);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            // Every setting is applied again for each letter, because reset() at the end of the
            // loop clears them.
            paint.setTextSize(getResources().getDimension(R.dimen.size_12));
            paint.setColor(Color.WHITE);

            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
                // The selected letter uses a fixed 30 px size, not the dimension resource.
                paint.setTextSize(30f);
            }

            float x = width / 2 - paint.measureText(letters[i]) / 2;
            // y is the text baseline, at the bottom edge of slot i.
            float y = singleHeight * i + singleHeight;

            canvas.drawText(letters[i], x, y, paint);
            paint.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private SortBarListener listener;
}
