/*
 * Lists teams through Baseadapter, showing each team's name and member count. A tick appears
 * beside the team whose id matches the one given to the four-argument constructor.
 */
package com.drarolin.led.signin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.Baseadapter;
import com.drarolin.led.base.ViewHolder;
import com.drarolin.led.mode.Team_Select;

import java.util.List;

public class Select_teamAdapter extends Baseadapter<Team_Select.DataBean> {

    private Context context;
    private String id;

    /**
     * Leaves id null, so convert() shows the tick on no row. Use the four-argument constructor to
     * mark a selected team.
     */
    public Select_teamAdapter(List<Team_Select.DataBean> list, Context context, int layoutId) {
        super(list, context, layoutId);
    }

    /**
     * convert compares selectedId with each model's getId(), and only an equal string gets the
     * tick.
     */
    public Select_teamAdapter(List<Team_Select.DataBean> list, Context context, int layoutId,String selectedId) {
        super(list, context, layoutId);
        this.id = selectedId;
    }

    @Override
    public void convert(ViewHolder holder, Team_Select.DataBean model) {
        holder.setText(R.id.tv_team_name, model.getTeam_name());
        TextView tv_team_num = (TextView) holder.getView(R.id.tv_team_num);
        // An empty member number hides the count view, though its text is still set below. Any
        // other value shows it as "(n人)", so "5" gives "(5人)".
        if(model.getTeam_member_number().equals("")){
            tv_team_num.setVisibility(View.GONE);
        }else{
            tv_team_num.setVisibility(View.VISIBLE);
        }
        holder.setText(R.id.tv_team_num,  "(" + model.getTeam_member_number() + "人)");
        ImageView iv = (ImageView) holder.getView(R.id.iv_yd);

        // The tick is made visible or gone on every call, so its state depends only on this model
        // and the selected id.
        if (id != null && id.equals(model.getId())) {
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.GONE);
        }


    }
}
