package com.drarolin.led.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Endless banner pager. The given adapter's pages repeat many times in both directions and the
 * pager starts in the middle, so it can always move on. Every few seconds it shows the next page
 * by itself until stopImageTimerTask is called; a finger on the pager holds it. The listener set
 * with setOnPageChangeListener gets the real page index (0 to count-1).
 */
public class LoopViewPager extends ViewPager {

    private static final int REPEAT = 300;
    private static final long INTERVAL = 4000;

    private PagerAdapter realAdapter;
    private boolean timerRunning;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable imageTimerTask = new Runnable() {
        @Override
        public void run() {
            if (realAdapter != null && realAdapter.getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        stopImageTimerTask();
        realAdapter = adapter;
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        super.setAdapter(new LoopAdapter(adapter));
        int count = adapter.getCount();
        if (count > 0) {
            setCurrentItem(count * (REPEAT / 2), false);
        }
        startImageTimerTask();
    }

    @Override
    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        if (listener == null) {
            super.setOnPageChangeListener(null);
            return;
        }
        super.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(toRealPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    public void startImageTimerTask() {
        timerRunning = true;
        handler.removeCallbacks(imageTimerTask);
        handler.postDelayed(imageTimerTask, INTERVAL);
    }

    public void stopImageTimerTask() {
        timerRunning = false;
        handler.removeCallbacks(imageTimerTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(imageTimerTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (timerRunning) {
                startImageTimerTask();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timerRunning) {
            startImageTimerTask();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(imageTimerTask);
        super.onDetachedFromWindow();
    }

    private int toRealPosition(int position) {
        return toRealPosition(realAdapter, position);
    }

    private static int toRealPosition(PagerAdapter adapter, int position) {
        int count = adapter == null ? 0 : adapter.getCount();
        return count == 0 ? 0 : position % count;
    }

    /**
     * Repeats the real adapter's pages and hands each call on with the real index.
     */
    private static class LoopAdapter extends PagerAdapter {
        private final PagerAdapter real;

        LoopAdapter(PagerAdapter real) {
            this.real = real;
        }

        @Override
        public int getCount() {
            return real.getCount() * REPEAT;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return real.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return real.instantiateItem(container, toRealPosition(real, position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            real.destroyItem(container, toRealPosition(real, position), object);
            // The banner adapters inflate a new page on every instantiateItem, so a page left
            // behind would pile up while the pager keeps moving on.
            if (object instanceof View && ((View) object).getParent() == container) {
                container.removeView((View) object);
            }
        }
    }
}
