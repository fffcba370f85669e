/*
 * Lists the branch shops under the stored shop id and pages through them as the user scrolls.
 * onStart reloads page 0 through getData, which replaces the list and records the server's total
 * count. When scrolling stops on the last row, the scroll listener waits three seconds. It then
 * either marks the end, when the list already holds the total, or bumps page and calls refresh to
 * append the next page. The loadingMore flag, page and itemCount are shared between the listener
 * and both requests, and the add button opens AddBranchShopActivity with a headquarters id.
 */
package com.drarolin.led.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.drarolin.led.R;
import com.drarolin.led.activity.AddBranchShopActivity;
import com.drarolin.led.adapter.RecycleLoadMoreAdapter;
import com.drarolin.led.base.BaseFragment;
import com.drarolin.led.mode.BranchListModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分店列表
 */

public class BranchListFragment extends BaseFragment {
    private static final String TAG = "BranchListFragment";
    private View layout;

    private SwipeRefreshLayout swipRefresh;
    private RecyclerView rv;
    private LinearLayoutManager layoutManager;
    private RecycleLoadMoreAdapter recycleLoadMoreAdapter;
    private List<BranchListModel.DataBean.ListBean> list = new ArrayList<>();
    private String shop_id = "";
    /**
     * page is the last page requested. getData resets it to 0, the scroll listener increments it
     * before refresh, and a failed refresh decrements it so the same page is asked for again.
     */
    private int page = 0;
    /**
     * Total number of branches reported by the first page. Comparing it with list.size() tells the
     * scroll listener whether anything is left to load.
     */
    private int itemCount = 0;
    /**
     * True from scheduling a load-more until its request finishes.
     */
    private boolean loadingMore = false;

    private void findView() {

        rv = (RecyclerView) layout.findViewById(R.id.rv_signInfo);
        layoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(layoutManager);
        recycleLoadMoreAdapter = new RecycleLoadMoreAdapter(getActivity(), list);
        rv.setAdapter(recycleLoadMoreAdapter);
        layout.findViewById(R.id.tv_add_branchList).setOnClickListener(this);
        rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loads more only when scrolling has stopped, no load is pending, and the last
                // adapter position is visible, e.g. lastVisibleItem 10 with getItemCount() 11.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadingMore
                        && lastVisibleItem + 1 == recycleLoadMoreAdapter.getItemCount()) {
                    loadingMore = true;

                    // The Handler is bound to the main thread, where scroll callbacks arrive.
                    // loadingMore is set before the post, so further idle events during the
                    // three-second wait are ignored.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // NO_MORE_DATA marks nothing more to load; PULLUP_LOAD_MORE is set
                            // while the next page is requested.
                            if (list.size() == itemCount) {
                                // Example: with a total of 25 and 25 rows loaded, nothing is left,
                                // so the footer shows NO_MORE_DATA. The flag is cleared here
                                // because no request will clear it.
                                recycleLoadMoreAdapter.changeMoreStatus(RecycleLoadMoreAdapter.NO_MORE_DATA);
                                loadingMore = false;
                            } else {
                                // Example: with 10 of 25 rows loaded, page goes from 0 to 1 and
                                // refresh fetches it; loadingMore stays true until that request
                                // returns.
                                page++;
                                refresh();
                                recycleLoadMoreAdapter.changeMoreStatus(RecycleLoadMoreAdapter.PULLUP_LOAD_MORE);
                            }
                        }
                    }, 3000);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                Log.d(TAG, "lastVisibleItem: " + lastVisibleItem);
            }
        });

    }

    /**
     * 第一次获取数据
     */
    private void getData() {
        page = 0;
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(getActivity(), "token", "").toString());
        map.put("headquarters_id", shop_id);
        map.put("page", page + "");

        BaseTask baseTask = new BaseTask(getActivity(), "my-shop/get-branches", map, "get", "no");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String str) {
                Log.d(TAG, "onSuccess: ddddddsssssssssss" + str);

                BranchListModel branchListModel = JSONUtils.parseJSON(str, BranchListModel.class);
                // Only a "200" reply with at least one row replaces the list. Otherwise the old
                // rows and itemCount stay as they were.
                if (branchListModel.getStatus().equals("200")) {
                    if (branchListModel.getData() != null && branchListModel.getData().getList() != null
                            && branchListModel.getData().getList().size() != 0) {
                        list.clear();
                        // getTotal is parsed with Integer.valueOf, so a non-numeric total throws
                        // here.
                        itemCount = Integer.valueOf(branchListModel.getData().getTotal());
                        list.addAll(branchListModel.getData().getList());
                        recycleLoadMoreAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onFail() {

            }
        });
    }


    /**
     * 滑动加载数据
     */
    private void refresh() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(getActivity(), "token", "").toString());
        map.put("headquarters_id", shop_id);
        map.put("page", page + "");

        BaseTask baseTask = new BaseTask(getActivity(), "my-shop/get-branches", map, "get", "no");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String str) {
                Log.d(TAG, "onSuccess: ddddddsssssssssss" + str);

                // The flag is cleared before parsing, so a later scroll can load again whatever
                // this reply contains.
                loadingMore = false;
                BranchListModel branchListModel = JSONUtils.parseJSON(str, BranchListModel.class);
                if (branchListModel.getStatus().equals("200")) {
                    if (branchListModel.getData() != null) {
                        // A page with rows is appended; an empty page marks the end with
                        // NO_MORE_DATA.
                        if (branchListModel.getData().getList() != null
                                && branchListModel.getData().getList().size() != 0) {
                            list.addAll(branchListModel.getData().getList());
                            recycleLoadMoreAdapter.notifyDataSetChanged();  //加载更多数据
                        } else {
                            recycleLoadMoreAdapter.changeMoreStatus(RecycleLoadMoreAdapter.NO_MORE_DATA);
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                loadingMore = false;
                page--;
            }
        });
    }


    @Override
    protected View createView() {
        layout = View.inflate(getActivity(), R.layout.fragment_branch_list, null);

        // shop_id keeps its default "" if the stored value is null. It is read before findView, so
        // both requests and the add button use it.
        if (SPUtils.get(getActivity(), "shop_id", "") != null) {
            shop_id = SPUtils.get(getActivity(), "shop_id", "").toString();
        }

        Log.d(TAG, "ddddddsssssssssss shopid" + shop_id);
        findView();
        return layout;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_add_branchList:
                Intent intent = new Intent(getActivity(), AddBranchShopActivity.class);
                // 还没有分店时，用当前店铺作为总店
                if (list.isEmpty()) {
                    intent.putExtra("headquarters_id", shop_id);
                } else {
                    // When rows are present, the first row's headquarters id is sent instead of
                    // shop_id.
                    intent.putExtra("headquarters_id", list.get(0).getHeadquarters_id());
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because the reload happens in onStart, each return to this fragment starts again from
        // page 0.
        getData();
    }
}
