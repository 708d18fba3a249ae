package com.landalia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class RotateLayout extends FrameLayout {
    /**
     * Creates a new instance of RotateLayout.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn rotated -90 degrees about (-height, 0), and the inverse of that
        // matrix is kept for mapping touches back. The rotation is undone by the restore.
        canvas.save();
        canvas.rotate(-90, -getHeight(), 0);
        matrix = canvas.getMatrix();
        matrix.invert(inverseMatrix);

        canvas.setMatrix(matrix);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The array is reused, so no allocation happens per touch event.
        float[] point = this.touchPoint;
        point[0] = ev.getX();
        point[1] = ev.getY();

        // The event is changed in place. Before the first draw, the inverse is still the identity,
        // so touches pass through unchanged.
        inverseMatrix.mapPoints(point);
        ev.setLocation(point[0], point[1]);

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private Matrix matrix = new Matrix();
    private Matrix inverseMatrix = new Matrix();
    private float[] touchPoint = new float[2];
}
