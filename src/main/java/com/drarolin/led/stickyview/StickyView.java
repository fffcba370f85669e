/*
 * Three methods get a sticky view from a holder, test a view, and give its type.
 */
package com.drarolin.led.stickyview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface StickyView {

   View getStickView(RecyclerView.ViewHolder holder);

   boolean isStickyView(View view);

   int getStickViewType();

}
