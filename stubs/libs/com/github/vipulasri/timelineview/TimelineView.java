package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the TimelineView library, which no registry here serves. One row of a timeline:
 * a marker drawn in the centre, with a vertical line above it unless the row is the first and
 * below it unless the row is the last. It reads no attributes from the layout.
 */
public class TimelineView extends View {

    /** Row types, from getTimeLineViewType: a middle row, the first, the last, the only row. */
    public static final int TYPE_MIDDLE = 0;
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_LAST = 2;
    public static final int TYPE_ONLY = 3;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable marker;
    private boolean lineAbove = true;
    private boolean lineBelow = true;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** The type of the row at position in a list of totalSize rows. */
    public static int getTimeLineViewType(int position, int totalSize) {
        if (totalSize == 1)
            return TYPE_ONLY;
        if (position == 0)
            return TYPE_FIRST;
        if (position == totalSize - 1)
            return TYPE_LAST;
        return TYPE_MIDDLE;
    }

    /** Chooses the line halves for a row of the given type. */
    public void initLine(int viewType) {
        lineAbove = viewType == TYPE_MIDDLE || viewType == TYPE_LAST;
        lineBelow = viewType == TYPE_MIDDLE || viewType == TYPE_FIRST;
        invalidate();
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
        invalidate();
    }

    /** Sets the marker tinted with color. */
    public void setMarker(Drawable marker, int color) {
        if (marker != null) {
            marker = marker.mutate();
            marker.setTint(color);
        }
        setMarker(marker);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The marker takes its own size, but no more than fits in the view.
        int size = Math.min(width, height);
        if (marker != null && marker.getIntrinsicWidth() > 0)
            size = Math.min(size, marker.getIntrinsicWidth());
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        float x = width / 2f;
        if (lineAbove)
            canvas.drawLine(x, 0, x, top, linePaint);
        if (lineBelow)
            canvas.drawLine(x, top + size, x, height, linePaint);
        if (marker != null) {
            marker.setBounds(left, top, left + size, top + size);
            marker.draw(canvas);
        }
    }
}
