package com.drarolin.led.stickyview;

import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Keeps the sticky view (e.g. the month bar) of the section now at the top drawn over the top of
 * the list. The section starts at the last row at or above the first visible row whose view type
 * is the StickyView's sticky type; when the next sticky row comes up, it pushes the drawn bar up.
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {

    private final StickyView stickyView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.ViewHolder holder;
    private int boundPosition = RecyclerView.NO_POSITION;

    public StickyItemDecoration(StickyView stickyView) {
        this.stickyView = stickyView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager) || parent.getAdapter() == null) {
            return;
        }
        watch(parent.getAdapter());
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION || first >= adapter.getItemCount()) {
            return;
        }
        int stickyPosition = RecyclerView.NO_POSITION;
        for (int p = first; p >= 0; p--) {
            if (adapter.getItemViewType(p) == stickyView.getStickViewType()) {
                stickyPosition = p;
                break;
            }
        }
        if (stickyPosition == RecyclerView.NO_POSITION) {
            return;
        }
        if (holder == null) {
            holder = adapter.createViewHolder(parent, stickyView.getStickViewType());
        }
        if (boundPosition != stickyPosition) {
            adapter.bindViewHolder(holder, stickyPosition);
            boundPosition = stickyPosition;
            View item = holder.itemView;
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            item.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            item.layout(0, 0, item.getMeasuredWidth(), item.getMeasuredHeight());
        }
        View bar = stickyView.getStickView(holder);
        if (bar == null) {
            return;
        }
        int barTop = offsetIn(bar, holder.itemView, false);
        int barHeight = bar.getHeight();

        // The next section's bar pushes this one up as it reaches the top.
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position <= stickyPosition || !stickyView.isStickyView(child)) {
                continue;
            }
            int nextBarTop = child.getTop() + barTop;
            if (nextBarTop < barHeight) {
                offset = nextBarTop - barHeight;
            }
            break;
        }

        c.save();
        c.translate(parent.getPaddingLeft() + offsetIn(bar, holder.itemView, true), parent.getPaddingTop() + offset);
        bar.draw(c);
        c.restore();
    }

    /**
     * Rebinds the drawn bar when the adapter's rows change.
     */
    private void watch(RecyclerView.Adapter parentAdapter) {
        if (adapter == parentAdapter) {
            return;
        }
        adapter = parentAdapter;
        holder = null;
        boundPosition = RecyclerView.NO_POSITION;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                boundPosition = RecyclerView.NO_POSITION;
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                boundPosition = RecyclerView.NO_POSITION;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                boundPosition = RecyclerView.NO_POSITION;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                boundPosition = RecyclerView.NO_POSITION;
            }
        });
    }

    /**
     * Left (or top) of view measured from the row view that holds it.
     */
    private static int offsetIn(View view, View root, boolean left) {
        int offset = 0;
        View v = view;
        while (v != null && v != root) {
            offset += left ? v.getLeft() : v.getTop();
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return offset;
    }
}
