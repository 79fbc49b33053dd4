package com.telrato.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * This class overrides Android ProgressBar for the purpose of displaying in text form, "x/total", in the
 * progress bar.
 */
public class ProgressBarView extends ProgressBar {

    /** Paint used to show the text. */
    private Paint mPaint = new Paint();

    /**
     * Constructor.
     */
    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    /**
     * Constructor.
     */
    public ProgressBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setColor(Color.WHITE);
    }

    /**
     * Override of onDraw to add the functionality of drawing text in the progress bar.
     *
     * @see android.widget.ProgressBar#onDraw(android.graphics.Canvas)
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // With a max of 0 no text is drawn. Example: progress 3 of max 10 shows "3/10".
        if (getMax() != 0) {
            String txt = getProgress() + "/" + getMax();
            Rect bounds = new Rect();
            mPaint.getTextBounds(txt, 0, txt.length(), bounds);
            // The text is centred by its bounds, so the vertical centre also takes in its ascent
            // and descent.
            canvas.drawText(txt, getWidth() / 2 - bounds.centerX(), getHeight() / 2 - bounds.centerY(), mPaint);
        }
    }
}
