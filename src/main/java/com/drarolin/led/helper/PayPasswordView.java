/*
 * Builds a payment password pad from the view_pay_password layout and turns key taps into a
 * password of up to six digits. The digits are kept in a StringBuilder that mirrors the six boxes:
 * each digit fills the next box with a dot, and each delete clears the last filled box. The caller
 * creates the pad through getInstance, adds getView() to its own window and reacts through
 * OnPayListener. Cancel and forget go straight to the listener and leave the typed digits
 * untouched.
 */
package com.drarolin.led.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drarolin.led.R;

/**
 * Six-digit payment password pad with its own number keys. The sixth digit hands the password to
 * onSurePay; "取消" calls onCancelPay and "忘记密码?" calls onFoget.
 */
public class PayPasswordView implements View.OnClickListener {

    /**
     * Each callback is made from inside onClick, so it runs on the UI thread.
     */
    public interface OnPayListener {
        void onSurePay(String psw);

        void onCancelPay();

        void onFoget();
    }

    /**
     * Box views in display order; boxes[i] shows digit i+1, so the length of psw is always the
     * index of the next empty box.
     */
    private static final int[] BOX_IDS = {R.id.pay_box1, R.id.pay_box2, R.id.pay_box3,
            R.id.pay_box4, R.id.pay_box5, R.id.pay_box6};
    /**
     * Digit keys. The text on each key is appended as it is, so the digit typed comes from the
     * key's label in the layout and not from its place in this array.
     */
    private static final int[] KEY_IDS = {R.id.pay_key0, R.id.pay_key1, R.id.pay_key2,
            R.id.pay_key3, R.id.pay_key4, R.id.pay_key5, R.id.pay_key6, R.id.pay_key7,
            R.id.pay_key8, R.id.pay_key9};

    private View mView;
    private OnPayListener listener;
    private TextView[] boxes = new TextView[6];
    /**
     * Typed digits. Its length stays between 0 and 6 and always equals the number of boxes showing
     * a dot.
     */
    private StringBuilder psw = new StringBuilder();

    /**
     * monney is shown above the boxes when it is not empty.
     */
    public static PayPasswordView getInstance(String monney, Context context, OnPayListener listener) {
        return new PayPasswordView(monney, context, listener);
    }

    private PayPasswordView(String monney, Context context, OnPayListener listener) {
        this.listener = listener;
        // Inflated with no parent, so the root's layout params only take effect once the caller
        // attaches getView() to a container.
        mView = LayoutInflater.from(context).inflate(R.layout.view_pay_password, null);
        // With an empty amount the label keeps its visibility from the layout. For example,
        // "12.50" is shown as "¥12.50".
        if (!TextUtils.isEmpty(monney)) {
            TextView tvMoney = (TextView) mView.findViewById(R.id.pay_money);
            tvMoney.setText("¥" + monney);
            tvMoney.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < BOX_IDS.length; i++) {
            boxes[i] = (TextView) mView.findViewById(BOX_IDS[i]);
        }
        // The ten keys, delete, cancel and forget all share this one listener, and onClick tells
        // them apart by view id.
        for (int id : KEY_IDS) {
            mView.findViewById(id).setOnClickListener(this);
        }
        mView.findViewById(R.id.pay_key_del).setOnClickListener(this);
        mView.findViewById(R.id.pay_cancel).setOnClickListener(this);
        mView.findViewById(R.id.pay_forget).setOnClickListener(this);
    }

    public View getView() {
        return mView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pay_cancel) {
            listener.onCancelPay();
        } else if (id == R.id.pay_forget) {
            listener.onFoget();
        } else if (id == R.id.pay_key_del) {
            // Delete on empty input is ignored. After a delete, the new length is the index of the
            // box just vacated: going from 3 digits to 2 clears boxes[2].
            if (psw.length() > 0) {
                psw.deleteCharAt(psw.length() - 1);
                boxes[psw.length()].setText("");
            }
        } else if (psw.length() < 6) {
            psw.append(((TextView) v).getText());
            boxes[psw.length() - 1].setText("●");
            // Fires once, as the sixth digit lands. psw is not cleared afterwards, so later digit
            // taps are dropped until a delete.
            if (psw.length() == 6) {
                listener.onSurePay(psw.toString());
            }
        }
    }
}
