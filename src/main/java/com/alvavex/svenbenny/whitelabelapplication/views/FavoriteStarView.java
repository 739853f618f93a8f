package com.alvavex.svenbenny.whitelabelapplication.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.ubicuostudio.mayday.R;

/**
 * Star widget that toggles checked status when tapped
 *
 */
public class FavoriteStarView extends CheckBox {
    private static final String logTag = FavoriteStarView.class.getSimpleName();

    // points in the star polygon
    private final PointF[] starPoints = {
            new PointF(0.5f, 0.0f), new PointF(0.63f, 0.36f),
            new PointF(1.0f, 0.4f), new PointF(0.71f, 0.65f),
            new PointF(0.79f, 1.0f), new PointF(0.5f, 0.76f),
            new PointF(0.22f, 1.0f), new PointF(0.32f, 0.65f),
            new PointF(0.0f, 0.4f), new PointF(0.36f, 0.36f)
    };

    // scaled star points to match the size of the star
    private final PointF[] scaledPoints = new PointF[starPoints.length];

    // paints for the star and its outline
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public FavoriteStarView(Context context) {
        this(context, null);
    }

    public FavoriteStarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavoriteStarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout editor cannot resolve app resources, so fixed colours are used there.
        if (isInEditMode()) {
            outlinePaint.setColor(0xffcccccc);
            fillPaint.setColor(0xff0000ff);
        } else {
            int fillColorDef = getResources().getColor(R.color.default_favoritestarcolor_fillColor);
            int outlineColorDef = getResources().getColor(R.color.default_favoritestarcolor_outlineColor);
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FavoriteStarColor, defStyle, 0);
            // Each colour falls back to its resource default.
            fillPaint.setColor(a.getColor(R.styleable.FavoriteStarColor_fillColor, fillColorDef));
            outlinePaint.setColor(a.getColor(R.styleable.FavoriteStarColor_outlineColor, outlineColorDef));
            a.recycle();
        }
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(1.0f);
        fillPaint.setStyle(Paint.Style.FILL);

        // initialize the scaled star coordinates
        for (int i = 0; i < starPoints.length; i++) {
            // Allocated once here so onSizeChanged only updates points and never allocates.
            scaledPoints[i] = new PointF();
        }

        // Drawing is enabled explicitly so onDraw always runs.
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);

        // scale the coordinates of the star vertices to fit inside our current view
        for (int i = 0; i < starPoints.length; i++) {
            // Points are fractions of the area inside the padding. For example, with w=100 and
            // padding of 10 on each side, x=0.5 maps to 10+80*0.5=50.
            scaledPoints[i].set(
                    getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight()) * starPoints[i].x,
                    getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) * starPoints[i].y);
        }

        // construct a polygon out of the scaled points
        starPath.reset();
        // The ten points alternate outer tips and inner corners; joining them in order gives the
        // star outline.
        starPath.moveTo(scaledPoints[0].x, scaledPoints[0].y);
        for (int i = 1; i < scaledPoints.length; i++) {
            starPath.lineTo(scaledPoints[i].x, scaledPoints[i].y);
        }
        starPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw the star polygon (unfilled) first
        canvas.drawPath(starPath, outlinePaint);

        // now fill in the star if needed
        if (isChecked()) {
            // The fill is drawn after the outline and covers its inner half, so a checked star is
            // fully coloured.
            canvas.drawPath(starPath, fillPaint);
        }
    }

    @Override
    public void toggle() {
        super.toggle();

        // force a redraw
        postInvalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        // Redraws after any change of state, including programmatic ones that do not go through
        // toggle.
        super.setChecked(checked);
        postInvalidate();
    }
}
