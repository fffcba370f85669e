package com.drarolin.led.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Notice ticker: shows the texts of setTextArray one after the other, each sliding up out of view
 * while the next slides in. The text is shown in the TextView child given in the layout (so the
 * screen can read the notice on show from it), or in one made here when the layout gives none.
 */
public class AutoTextView extends FrameLayout {

    private static final long INTERVAL = 3000;
    private static final long SLIDE = 300;

    private String[] texts = new String[0];
    private int index;
    private TextView textView;

    private final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            if (texts.length < 2) {
                return;
            }
            index = (index + 1) % texts.length;
            final TextView tv = getTextView();
            Animation out = slide(0f, -1f);
            out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    tv.setText(texts[index]);
                    tv.startAnimation(slide(1f, 0f));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            tv.startAnimation(out);
            postDelayed(this, INTERVAL);
        }
    };

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the first text at once and starts the rotation when there is more than one.
     */
    public void setTextArray(String[] texts) {
        this.texts = texts == null ? new String[0] : texts;
        index = 0;
        removeCallbacks(showNext);
        getTextView().setText(this.texts.length > 0 ? this.texts[0] : "");
        if (this.texts.length > 1) {
            postDelayed(showNext, INTERVAL);
        }
    }

    private TextView getTextView() {
        if (textView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof TextView) {
                    textView = (TextView) child;
                    return textView;
                }
            }
            textView = new TextView(getContext());
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return textView;
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(SLIDE);
        return animation;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(showNext);
        if (texts.length > 1) {
            postDelayed(showNext, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(showNext);
        super.onDetachedFromWindow();
    }
}
