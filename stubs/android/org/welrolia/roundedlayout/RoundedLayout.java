// Stand-in for org.welrolia.roundedlayout.RoundedLayout (RoundedLayout, not served by any registry).
// Only the members the app calls. XML attributes are read through the committed
// org.welrolia.roundedlayout.R.
package org.welrolia.roundedlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose background and children are clipped to a rectangle with rounded
 * corners (each corner can be switched off, or the whole shape made a circle), and which draws
 * a border of the given colour and width along that outline.
 */
public class RoundedLayout extends RelativeLayout {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private boolean roundAsCircle;
    private boolean topLeft;
    private boolean topRight;
    private boolean bottomRight;
    private boolean bottomLeft;
    private int cornerRadius;

    public RoundedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundedLayout);
        roundAsCircle = array.getBoolean(R.styleable.RoundedLayout_rlRoundAsCircle, false);
        topLeft = array.getBoolean(R.styleable.RoundedLayout_rlRoundTopLeft, true);
        topRight = array.getBoolean(R.styleable.RoundedLayout_rlRoundTopRight, true);
        bottomRight = array.getBoolean(R.styleable.RoundedLayout_rlRoundBottomRight, true);
        bottomLeft = array.getBoolean(R.styleable.RoundedLayout_rlRoundBottomLeft, true);
        cornerRadius = array.getDimensionPixelSize(R.styleable.RoundedLayout_rlRoundedCornerRadius, 0);
        borderPaint.setColor(array.getColor(R.styleable.RoundedLayout_rlRoundingBorderColor, Color.TRANSPARENT));
        borderPaint.setStrokeWidth(array.getDimension(R.styleable.RoundedLayout_rlRoundingBorderWidth,
                2 * getResources().getDisplayMetrics().density));
        float elevation = array.getDimension(R.styleable.RoundedLayout_rlRoundingElevation, 0f);
        array.recycle();
        if (elevation > 0) {
            setElevation(elevation);
        }
        borderPaint.setStyle(Paint.Style.STROKE);
        // The background is drawn in draw(), so a layout without one must still draw.
        setWillNotDraw(false);
    }

    public void setRoundingBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    /**
     * Radius in pixels, and which corners (top left, top right, bottom right, bottom left) are
     * rounded.
     */
    public void setRoundedCornerRadius(int radius, boolean topLeft, boolean topRight, boolean bottomRight,
                                       boolean bottomLeft) {
        this.cornerRadius = radius;
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        float inset = borderPaint.getStrokeWidth() / 2f;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        float radius = roundAsCircle ? Math.min(getWidth(), getHeight()) / 2f : cornerRadius;
        float tl = roundAsCircle || topLeft ? radius : 0f;
        float tr = roundAsCircle || topRight ? radius : 0f;
        float br = roundAsCircle || bottomRight ? radius : 0f;
        float bl = roundAsCircle || bottomLeft ? radius : 0f;
        path.reset();
        path.addRoundRect(rect, new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);

        int save = canvas.save();
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restoreToCount(save);
        if (Color.alpha(borderPaint.getColor()) != 0 && borderPaint.getStrokeWidth() > 0) {
            canvas.drawPath(path, borderPaint);
        }
    }
}
