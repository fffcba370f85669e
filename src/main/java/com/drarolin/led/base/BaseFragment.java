/*
 * Gives subclasses a fixed setup order: onCreateView asks createView for the root view, then calls
 * initview and initdata, and returns that root.
 */
package com.drarolin.led.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // createView must run first, so the two hooks run after the view is built.
        view = this.createView();
        this.initview();
        this.initdata();
        return view;
    }

    protected void initdata() {

    }

    protected void initview() {

    }

    @Override
    public void onClick(View view) {

    }

    protected abstract View createView();
}
