package com.drarolin.led.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drarolin.led.adapter.GridViewAdapter;

/**
 * Grid whose items can be dragged to a new place while remove (the edit mode) is true: a long
 * press lifts the item, it follows the finger, and each time it passes over another item the
 * GridViewAdapter moves it there.
 */
public class DragGridView extends GridView {

    /**
     * True while the screen is in edit mode; only then can items be dragged.
     */
    public boolean remove = false;

    private int dragPosition = INVALID_POSITION;
    private Bitmap dragBitmap;
    private float dragX, dragY;
    private float offsetX, offsetY;
    private final Paint dragPaint = new Paint();

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        dragPaint.setAlpha(180);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!remove || !(getAdapter() instanceof GridViewAdapter)) {
                    return false;
                }
                startDrag(view, position);
                return true;
            }
        });
    }

    /**
     * Drops any drag in progress and redraws the grid, e.g. after edit mode was switched.
     */
    public void initView() {
        dragPosition = INVALID_POSITION;
        dragBitmap = null;
        if (getAdapter() instanceof GridViewAdapter) {
            ((GridViewAdapter) getAdapter()).showHideView();
        }
        invalidate();
    }

    private void startDrag(View view, int position) {
        dragPosition = position;
        dragBitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(dragBitmap));
        offsetX = dragX - view.getLeft();
        offsetY = dragY - view.getTop();
        ((GridViewAdapter) getAdapter()).hideView(position);
        getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        dragX = ev.getX();
        dragY = ev.getY();
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int over = pointToPosition((int) dragX, (int) dragY);
                if (over != INVALID_POSITION && over != dragPosition) {
                    ((GridViewAdapter) getAdapter()).swapView(dragPosition, over);
                    dragPosition = over;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                initView();
                break;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        dragX = ev.getX();
        dragY = ev.getY();
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragPosition != INVALID_POSITION && dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, dragX - offsetX, dragY - offsetY, dragPaint);
        }
    }
}
