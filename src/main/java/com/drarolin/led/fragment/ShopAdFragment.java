/*
 * Shows the photo count and time for a shop ad and decides what its upload button does. Values
 * arrive through the shared ClassEventShopTime observable as one comma-separated string, which
 * update splits into count, time, an agreement flag and a status. createView registers the
 * observer and reuses the last split values if a notification came earlier, and onDestroyView
 * unregisters it. Users who are neither admin nor agreed get an information dialog instead of the
 * management screen.
 */
package com.drarolin.led.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.activity.ScMangerActivity;
import com.drarolin.led.base.BaseFragment;
import com.drarolin.led.dialog.ShopAdDiaog;
import com.drarolin.led.utils.ClassEventShopTime;

import java.util.Observable;
import java.util.Observer;

public class ShopAdFragment extends BaseFragment implements Observer {


    private View layout;
    private TextView tv_num_photo;
    /**
     * Split fields from the last notification, kept so createView can restore the count after the
     * view is rebuilt.
     */
    private String[] strings;
    private TextView tv_time_photo;
    private TextView textView;
    /**
     * Agreement flag from the third field; the upload click handler reads it each time the button
     * is tapped.
     */
    String argee = "0";
    boolean isAdmin;
    private String[] strings1;
    private static final String TAG = "ShopAdFragment";
    /**
     * Status from the fourth field; the value 6 disables the upload button.
     */
    private String status="";//状态

    /**
     * Either the native_tv text or the mody_dialog_linear view dismisses the dialog.
     */
    private void showDialog() {
        View outerView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_shop_iv_xy, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyles);
        dialog .setContentView(outerView);
        TextView textView_native=(TextView) outerView.findViewById(R.id.native_tv);
        textView_native.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        outerView.findViewById(R.id.mody_dialog_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Dialog shown when upload is tapped without rights; dismissed the same way as the one above.
     */
    private void showNormalDialog() {
        View outerView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_shop_iv_xy, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyles);
        dialog .setContentView(outerView);
        TextView textView_native=(TextView) outerView.findViewById(R.id.native_tv);
        textView_native.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        outerView.findViewById(R.id.mody_dialog_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog .show();
    }

    @Override
    protected View createView() {
        layout = View.inflate(getActivity(), R.layout.fragment_shop_ad, null);
        ClassEventShopTime.getClassEvent().addObserver(this);
        tv_num_photo= (TextView) layout.findViewById(R.id.tv_num_photo);
        tv_time_photo= (TextView) layout.findViewById(R.id.tv_time_photo);
        // strings1 is set only by update, so this restores the count when a notification arrived
        // before the view was built.
        if(strings1!=null){
            tv_num_photo.setText(strings1[0]);
        }
        textView= (TextView) layout.findViewById(R.id.tv_shop_ad_up_image);
        layout.findViewById(R.id.tv_look_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The look-area link opens ShopAdDiaog.
                new ShopAdDiaog(getActivity(),R.style.MyDialogStyles).show();
            }
        });
        return layout;
    }

    @Override
    public void onDestroyView() {
        ClassEventShopTime.getClassEvent().deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public void update(Observable o, Object arg) {

            try {
                if (arg.toString() != null) {
                    // Field order is count, time, agreement, status; for example 3,,1,2 sets count
                    // 3, leaves the time unchanged because that field is empty, sets argee to 1
                    // and status to 2.
                    strings1= arg.toString().split(",");

                    tv_num_photo.setText(strings1[0]);
                    if (!strings1[1].equals("")) {
                        tv_time_photo.setText(strings1[1]);
                    }

                    argee=strings1[2];
                    status= strings1[3];
                    Log.d(TAG, "update: "+status);
                    // Status 6 greys out and disables the upload button; any other status installs
                    // the click handler.
                    if(status.equals("6")){
                        textView.setBackgroundColor(Color.GRAY);
                        textView.setEnabled(false);
                    }else {

                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.d("aaaaaaaa", "onClick: " + argee);
                                // Admins or an agreement flag of 1 open ScMangerActivity; anyone
                                // else sees the dialog.
                                if (isAdmin || argee.equals("1")) {
                                    startActivity(new Intent(getActivity(), ScMangerActivity.class));
                                }else {
                                    showNormalDialog();
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // A failure while reading the fields still installs the click handler with
                // whatever argee holds; for example 3,x,1, splits into three parts because
                // trailing empty strings are dropped, so reading the status throws after argee is
                // already 1.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("aaaaaaaa", "onClick: "+argee);
                        if(isAdmin || argee.equals("1")){
                            startActivity(new Intent(getActivity(),ScMangerActivity.class));
                        }else {
                            showNormalDialog();
                        }
                    }
                });
            }

    }
}
