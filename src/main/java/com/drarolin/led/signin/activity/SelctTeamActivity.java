/*
 * Lets the user pick a team from the "sign/choose-team" list and passes the choice back through a
 * static message holder, then closes. initView sets the header and then initList, which starts the
 * request and binds the shared list to Select_teamAdapter, together with the "id" extra. A tap
 * writes "team_name,id" to ClassEventSelcetTeamYw when the type extra is "business", and to
 * ClassEventSelcetTeam for any other type.
 */
package com.drarolin.led.signin.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.Team_Select;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.signin.adapter.Select_teamAdapter;
import com.drarolin.led.utils.ClassEventSelcetTeam;
import com.drarolin.led.utils.ClassEventSelcetTeamYw;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelctTeamActivity extends BaseActivity {
    /**
     * Teams shown by the adapter, appended by the request callback and read by position when a row
     * is tapped.
     */
    List<Team_Select.DataBean>list=new ArrayList<>();
    private Select_teamAdapter adapter;
    private static final String TAG = "SelctTeamActivity";
    //获取数据
    private void getTeams() {
        // The type extra is concatenated with "", so a missing type is sent as the text "null".
        Map<String,String>map=new HashMap<>();
        map.put("token", SPUtils.get(MyApplication.context,"token","").toString());
        map.put("type",getIntent().getStringExtra("type")+"");
        new BaseTask(this,"sign/choose-team",map,"get").handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("aaaaaaa","onSucces"+"添加好友"+response);
                Team_Select select=JSONUtils.parseJSON(response,Team_Select.class);
                // Results are appended without clearing, so the list holds one entry per team
                // returned by this single request.
                list.addAll(select.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail() {

            }
        });
    }
    //初始化listview
    private void initList() {
        getTeams();
        ListView lv=findViewById(R.id.sel_listView);
        adapter=new Select_teamAdapter(list,this,R.layout.item_seclet_team,getIntent().getStringExtra("id"));
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The type extra must be present here, because equals is called on it directly.
                if (getIntent().getStringExtra("type").equals("business")){
                    ClassEventSelcetTeamYw.getClassEvent();
                    // The receiver gets the name and id joined by a comma in one string, so it has
                    // to split on the comma to get them back.
                    ClassEventSelcetTeamYw.setMessage(list.get(i).getTeam_name()+","+list.get(i).getId());
                }else {
                    ClassEventSelcetTeam.setMessage(list.get(i).getTeam_name() + "," + list.get(i).getId());
                }
                // The screen closes right after the message is stored, so each visit makes at most
                // one selection.
                finish();
            }
        });


    }
    //标题

    private void title(){
        // The back icon is shown and routed to onClick, which closes the screen.
        ImageView imageView=findViewById(R.id.iv_header_back);
        TextView textView=findViewById(R.id.tv_header);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(this);
        textView.setText("选择团队");


    }
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_selct_team);

        title();
        Log.d(TAG, "initView: "+getIntent().getStringExtra("type"));
        initList();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Every view routed to this handler closes the screen, whatever its id.
        finish();
    }
}
