package com.drarolin.led.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a vertical time line in a column left of each row. The first row (the newest entry) is
 * marked with the given drawable, the others with a small grey dot; the line joins the marks.
 */
public class TimelineDecoration extends RecyclerView.ItemDecoration {

    private final int timelineWidth;
    private final int markTop;
    private final Drawable goingDrawable;
    private final int goingSize;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param timelineWidth width of the column left of the rows that holds the line
     * @param markTop       distance from a row's top to the top of its mark
     * @param goingDrawable mark of the first row
     * @param goingSize     size of the first row's mark
     * @param lineWidth     width of the line
     */
    public TimelineDecoration(int timelineWidth, int markTop, Drawable goingDrawable, int goingSize, int lineWidth) {
        this.timelineWidth = timelineWidth;
        this.markTop = markTop;
        this.goingDrawable = goingDrawable;
        this.goingSize = goingSize;
        linePaint.setColor(Color.parseColor("#dddddd"));
        linePaint.setStrokeWidth(lineWidth);
        dotPaint.setColor(Color.parseColor("#cccccc"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(timelineWidth, 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        float centerX = parent.getPaddingLeft() + timelineWidth / 2f;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            float markCenterY = child.getTop() + markTop + goingSize / 2f;
            float lineTop = position == 0 ? markCenterY : child.getTop();
            float lineBottom = position == count - 1 ? markCenterY : child.getBottom();
            if (lineBottom > lineTop) {
                c.drawLine(centerX, lineTop, centerX, lineBottom, linePaint);
            }
            if (position == 0 && goingDrawable != null) {
                int left = (int) (centerX - goingSize / 2f);
                int top = child.getTop() + markTop;
                goingDrawable.setBounds(left, top, left + goingSize, top + goingSize);
                goingDrawable.draw(c);
            } else {
                c.drawCircle(centerX, markCenterY, goingSize / 4f, dotPaint);
            }
        }
    }
}
