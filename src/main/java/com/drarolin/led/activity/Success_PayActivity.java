/*
 * Withdrawal result screen that shows the amount, the bank name with the card tail number, and the
 * bank logo, all taken from the bank, no, money and image intent extras. Both the header back
 * arrow and the confirm button just finish it.
 */
package com.drarolin.led.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.utils.Glides;

public class Success_PayActivity extends BaseActivity {
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_success__pay);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tx_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header.setText("提现");
        String bank = getIntent().getStringExtra("bank");
        String no = getIntent().getStringExtra("no");
        String money = getIntent().getStringExtra("money");
        String image = getIntent().getStringExtra("image");
        TextView tv_money = (TextView) findViewById(R.id.tv_money);
        TextView tv_blank = (TextView) findViewById(R.id.tv_blank);
        ImageView img_bank = (ImageView) findViewById(R.id.image_blank);
        Glides.Image(this, img_bank, image, 180, 181);
        // money "100" is shown as "提现金额:   ¥100"; a missing extra appears as "null" through string
        // concatenation.
        tv_money.setText("提现金额:   ¥" + money);
        tv_blank.setText(bank + "   尾号: " + no);

    }
}
