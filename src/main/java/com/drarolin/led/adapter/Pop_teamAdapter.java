/*
 * Shows team names and marks, with the iv_yd image, the row whose numeric id equals the id given
 * to the four-argument constructor.
 */
package com.drarolin.led.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.drarolin.led.R;
import com.drarolin.led.base.Baseadapter;
import com.drarolin.led.base.ViewHolder;
import com.drarolin.led.mode.List_Mode;

import java.util.List;

public class Pop_teamAdapter extends Baseadapter<List_Mode> {
    private Context context;
    /**
     * Defaults to -1, so with the three-argument constructor no row is marked unless an item's id
     * parses to -1.
     */
    private int id = -1;

    public Pop_teamAdapter(List<List_Mode> datas, Context context, int layoutItemId) {
        super(datas, context, layoutItemId);
    }

    public Pop_teamAdapter(List<List_Mode> datas, Context context, int layoutItemId, int id) {
        super(datas, context, layoutItemId);
        this.id = id;
    }

    @Override
    public void convert(ViewHolder helper, List_Mode item) {
        helper.setText(R.id.tv_team_name, item.getName());
        ImageView iv_yd = helper.getView(R.id.iv_yd);
        // Integer.valueOf throws NumberFormatException for a non-numeric id string. The comparison
        // with the int field unboxes it, and setting visibility in both cases resets recycled
        // rows.
        iv_yd.setVisibility(id == Integer.valueOf(item.getId()) ? View.VISIBLE : View.GONE);

    }
}
