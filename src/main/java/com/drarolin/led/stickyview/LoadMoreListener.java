package com.drarolin.led.stickyview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener that asks for the next page when the list is scrolled down to its last row.
 * It asks once per page: the next request comes only after the list has grown. When the list
 * shrinks (e.g. it was cleared for a new search) the count starts again at page 1.
 */
public abstract class LoadMoreListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;
    private int currentPage = 1;
    private int previousTotal = 0;
    private boolean loading = false;

    public LoadMoreListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int total = layoutManager.getItemCount();
        if (total < previousTotal) {
            currentPage = 1;
            previousTotal = total;
            loading = false;
        }
        if (loading && total > previousTotal) {
            loading = false;
            previousTotal = total;
        }
        if (!loading && dy > 0 && layoutManager.findLastVisibleItemPosition() >= total - 1) {
            currentPage++;
            loading = true;
            previousTotal = total;
            onLoadMore(currentPage);
        }
    }

    /**
     * Called with the number of the page to load (2 for the first call).
     */
    public abstract void onLoadMore(int currentPage);
}
