/*
 * Shows one service-evaluation record and lets the user pick one of three ratings and add a note.
 * initView binds the views, then getData loads the record from sign/comment-detail and checks the
 * radio button that matches any stored rating. The radio listener keeps evaluate in step with the
 * checked button, and "0" means nothing has been picked yet. Submitting posts to sign/evaluate
 * and, on success, shows a dialog whose confirm button posts "200" through ClassEventShopPj and
 * closes the screen. Leaving while evaluate is still "0" opens a dialog instead; its cancle_no
 * button posts sign/close-evaluate and finishes.
 */
package com.drarolin.led.signin.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.ShPJMode;
import com.drarolin.led.mode.TongYongModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.ClassEventShopPj;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务评价的详情页面
 */
public class SeverShopPjActivity extends BaseActivity {
  /**
   * The values are "0" for none, then "1" good, "2" middle and "3" bad; the back handling and
   * CommitPj both test for "0".
   */
  private String evaluate = "0";
  private TextView tv_team, tv_date, tv_yw_member, tv_yw_shop, tv_yw_contant,tv_number_no;
  private EditText ed_commit;
  private RadioGroup yw_rgp;
  private RadioButton yw_mind, yw_good, yw_bad;

  @Override
  public void initView() {
    super.initView();
    setContentView(R.layout.activity_sever_shop_pj);
    title();
    getData();
  }

  private void title() {
    ImageView back = (ImageView) findViewById(R.id.iv_header_back);
    TextView tv_meu = (TextView) findViewById(R.id.tv_header);
    back.setVisibility(View.VISIBLE);
    back.setOnClickListener(this);
    tv_meu.setText("服务评价");

    ed_commit = (EditText) findViewById(R.id.ed_commit_beizhu);
    findViewById(R.id.tv_commit_tj).setOnClickListener(this);

    tv_date = (TextView) findViewById(R.id.tv_date);
    tv_team = (TextView) findViewById(R.id.tv_team);
    tv_yw_member = (TextView) findViewById(R.id.tv_yw_member);
    tv_yw_shop = (TextView) findViewById(R.id.tv_yw_shop);
    tv_yw_contant = (TextView) findViewById(R.id.tv_yw_contant);
    yw_rgp = (RadioGroup) findViewById(R.id.yw_rgp);
    yw_bad = (RadioButton) findViewById(R.id.yw_bad);
    yw_mind = (RadioButton) findViewById(R.id.yw_mind);
    yw_good = (RadioButton) findViewById(R.id.yw_good);
    // The intent extras fill the date and address at once; getData overwrites them with the
    // server's values when the record loads.
    tv_date.setText(getIntent().getStringExtra("time"));
    tv_team.setText(getIntent().getStringExtra("adress"));
    // This also fires when getData checks a button for a stored rating, so an already rated record
    // sets evaluate and back then simply finishes.
    yw_rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
          case R.id.yw_bad:
            evaluate = "3";
            break;
          case R.id.yw_mind:
            evaluate = "2";
            break;
          case R.id.yw_good:
            evaluate = "1";
            break;

        }
      }
    });
  }

  @Override
  public void onClick(View view) {
    super.onClick(view);
    switch (view.getId()) {
      // The header back icon follows the same rule as the system back key.
      case R.id.iv_header_back:
        if (evaluate.equals("0")) {
          no_evaluate_dialog();
        } else {
          finish();
        }
        break;
      case R.id.tv_commit_tj:
        CommitPj();
        break;
      default:
        break;
    }
  }

  /**
   * super is not called; the screen either finishes or asks first through no_evaluate_dialog.
   */
  @Override
  public void onBackPressed() {
    if (evaluate.equals("0")) {
      no_evaluate_dialog();
    } else {
      finish();
    }

  }

  /**
   * Needs a rating; the note may be empty and is sent as typed.
   */
  private void CommitPj() {
    if (evaluate.equals("0")) {
      ToastMgr.builder.display("请先对业务员进行评价");
      return;
    }
    Map<String, String> stringStringMap = new HashMap<>();
    stringStringMap.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
    stringStringMap.put("id", getIntent().getStringExtra("id"));
    stringStringMap.put("evaluate", evaluate);
    stringStringMap.put("evaluate_description", ed_commit.getText().toString());
    Log.d("aaaaaa", "CommitPj: " + evaluate);
    new BaseTask(this, "sign/evaluate", stringStringMap, "post")
      .handleResponse(new ResponseListener() {
        @Override
        public void onFail() {
        }

        @Override
        public void onSuccess(String response) {
          LogUtils.d("aaaaaaa", "onSuccesp评价详情" + response);
          TongYongModel tongYongModel = JSONUtils.parseJSON(response, TongYongModel.class);
          // Any status other than "200" shows the server's message as a toast, and the screen
          // stays open.
          if (tongYongModel.getStatus().equals("200")) {
            showNormalDialog();
          } else {
            ToastMgr.builder.display(tongYongModel.getMessage());
          }

        }
      });
  }

  /**
   * Loads the record named by the id extra and fills the labels, the radio group and the note box.
   */
  private void getData() {
    Map<String, String> stringStringMap = new HashMap<>();
    stringStringMap.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
    stringStringMap.put("id", getIntent().getStringExtra("id"));
    new BaseTask(this, "sign/comment-detail", stringStringMap, "get")
      .handleResponse(new ResponseListener() {
        @Override
        public void onFail() {
        }

        @Override
        public void onSuccess(String response) {
          LogUtils.d("aaaaaaa", "onSuccesp评价详情" + response);
          ShPJMode shPJMode = JSONUtils.parseJSON(response, ShPJMode.class);
          // With no data the values from the intent extras stay on screen.
          if (shPJMode.getData() != null) {
            try {
              ShPJMode.DataBean data = shPJMode.getData();
              tv_team.setText(data.getShop_address());
              tv_date.setText(data.getCreate_at());
              tv_yw_member.setText(data.getMember_name() + "");
              tv_yw_shop.setText(data.getShop_name());
              tv_yw_contant.setText(data.getContent());

              // An exception anywhere in this block, such as a null rating reaching the switch, is
              // caught and ignored, so fields already set stay set. Unknown rating values check
              // nothing.
              switch (data.getEvaluate()) {
                case "1":
                  yw_good.setChecked(true);
                  break;
                case "2":
                  yw_mind.setChecked(true);
                  break;
                case "3":
                  yw_bad.setChecked(true);
                  break;
              }
              // A null description becomes an empty box rather than the text "null".
              ed_commit.setText(data.getEvaluate_description() == null ? "" : data.getEvaluate_description() + "");
            } catch (Exception e) {
            }
          }
        }
      });
  }

  /**
   * The native_ button only dismisses the dialog. The cancle_no button dismisses it, sends the
   * close request and finishes the screen.
   */
  private void no_evaluate_dialog() {
    View view = LayoutInflater.
      from(this)
      .inflate(R.layout.dialog_tv_liang, null);
    final Dialog dialog = new Dialog(this, R.style.MyDialogStyles);
    dialog.setContentView(view);
    TextView contant = (TextView) view.findViewById(R.id.native_);
    TextView nativetv = (TextView) view.findViewById(R.id.cancle_no);
    contant.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });
    nativetv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
        // The close request is started on a new thread and finish runs right away, without waiting
        // for its response.
        new Thread(new Runnable() {
          @Override
          public void run() {
            modifyPj();
          }
        }).start();
        finish();
      }
    });
    dialog.show();

  }

  //关闭评价
  private void modifyPj() {
    // The response is only logged; neither success nor failure changes the screen.
    Map<String, String> stringStringMap = new HashMap<>();
    stringStringMap.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
    stringStringMap.put("id", getIntent().getStringExtra("id"));
    new BaseTask(this, "sign/close-evaluate", stringStringMap, "post", "no")
      .handleResponse1(new ResponseListener() {
        @Override
        public void onFail() {

        }

        @Override
        public void onSuccess(String response) {
          LogUtils.d("aaaaaaa", "onSuccesp关闭评价详情" + response);
        }
      });
  }

  /**
   * The click listener on mody_dialog_linear does nothing but consume taps on the dialog body;
   * only the confirm button dismisses it and finishes.
   */
  private void showNormalDialog() {
    View showObject = LayoutInflater.
      from(this)
      .inflate(R.layout.dialog_shop_iv_xy, null);
    final Dialog dialog = new Dialog(this, R.style.MyDialogStyles);
    dialog.setContentView(showObject);
    TextView tv_native = (TextView) showObject.findViewById(R.id.native_tv);
    TextView tv_titile = (TextView) showObject.findViewById(R.id.tv_titile);
    TextView tv_contant = (TextView) showObject.findViewById(R.id.tv_contant);
    tv_titile.setText("提交成功");
    tv_contant.setText("感谢您对我们工作的支持");
    tv_titile.setGravity(Gravity.CENTER);
    tv_titile.setTextColor(Color.parseColor("#ff8302"));
    tv_contant.setGravity(Gravity.CENTER);
    tv_native.setText("确定");
    tv_native.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // getClassEvent is called before setMessage posts "200"; finishing comes last.
        ClassEventShopPj.getClassEvent();
        ClassEventShopPj.setMessage("200");
        dialog.dismiss();
        finish();
      }
    });
    showObject.findViewById(R.id.mody_dialog_linear).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
      }
    });
    dialog.show();
  }
}
