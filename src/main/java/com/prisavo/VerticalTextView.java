/*
 * A TextView that draws its text along a straight path in one of four directions and sizes itself
 * to match. onMeasure stores the text's bounds in textBounds and swaps width and height for the
 * vertical directions. onDraw reads the same bounds to centre the path, so drawing depends on a
 * measure pass having run first.
 */
package com.prisavo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class VerticalTextView extends TextView {

    Rect textBounds = new Rect();
    /**
     * 0 is top to bottom, 1 bottom to top, 2 left to right and 3 right to left; read from the
     * first attribute of the verticaltextview styleable, with 0 as the default.
     */
    private int direction;

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.verticaltextview);
        direction = typedArray.getInt(0, 0);
        typedArray.recycle();

        requestLayout();
        invalidate();
    }

    /**
     * EXACTLY uses the given size; otherwise the size is the text width plus horizontal padding,
     * capped under AT_MOST, so text 100 wide with padding 4 and 4 under AT_MOST 80 gives 80.
     */
    private int measureWidth(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = textBounds.width() + getPaddingLeft() + getPaddingRight();
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }

        return result;
    }

    /**
     * Same rules, using the text height plus vertical padding.
     */
    private int measureHeight(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = textBounds.height() + getPaddingTop() + getPaddingBottom();
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        Path path = new Path();
        switch (direction) {
            case 1:    // bottom to top
                // + and - bind tighter than >>, so each coordinate is (a ± b) / 2, which centres
                // the text. For a view 20 wide and 100 high with bounds 100 by 20, direction 1
                // runs from (20, 100) up to (20, 0).
                path.moveTo(getWidth() + textBounds.height() >> 1, getHeight() + textBounds.width() >> 1);
                path.lineTo(getWidth() + textBounds.height() >> 1, getHeight() - textBounds.width() >> 1);
                break;
            case 2:    // left to right
                path.moveTo(getWidth() - textBounds.width() >> 1, getHeight() + textBounds.height() >> 1);
                path.lineTo(getWidth() + textBounds.width() >> 1, getHeight() + textBounds.height() >> 1);
                break;
            case 3:    // right to left
                path.moveTo(getWidth() + textBounds.width() >> 1, getHeight() - textBounds.height() >> 1);
                path.lineTo(getWidth() - textBounds.width() >> 1, getHeight() - textBounds.height() >> 1);
                break;
            case 0:    // top to bottom
                // On the same view, direction 0 runs from (0, 0) down to (0, 100).
                path.moveTo(getWidth() - textBounds.height() >> 1, getHeight() - textBounds.width() >> 1);
                path.lineTo(getWidth() - textBounds.height() >> 1, getHeight() + textBounds.width() >> 1);
                break;
        }
        // Copies the current text colour into the paint, because the text is drawn with the paint
        // directly.
        getPaint().setColor(getCurrentTextColor());
        canvas.drawTextOnPath(getText().toString(), path, 0, 0, getPaint());
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), textBounds);

        switch (direction) {
            case 0:    // top to bottom
            case 1:    // bottom to top
                // The vertical directions swap axes: the width comes from the text height and the
                // height from the text width, so bounds of 100 by 20 with no padding and
                // unconstrained specs give a 20 by 100 view.
                setMeasuredDimension(measureHeight(widthMeasureSpec), measureWidth(heightMeasureSpec));
                break;
            case 2:    // left to right
            case 3:    // right to left
                setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
                break;
        }
    }

    /**
     * A new direction can swap the measured axes, so both a layout pass and a redraw are
     * requested.
     */
    public void setDirection(int direction) {
        this.direction = direction;
        requestLayout();
        invalidate();
    }
}
