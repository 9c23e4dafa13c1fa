/*
 * Shows violation records in a lazily inflated ScrollListView and builds a new
 * WeiZhangRecordAdapter with deal buttons on each bindView. One dealModel is refilled with the car
 * number, car type and records on each bind, and a deal click opens RoadCameraTicketListActivity
 * with it. getDataList reads the records back from the adapter. release drops the list, so the
 * next bind inflates it again.
 */
package weizhang.view;

import android.support.annotation.Nullable;
import android.view.View;

import cn.callalin.calmetec.R;
import cn.callalin.calmetec.ticket.activity.RoadCameraTicketListActivity;
import cn.callalin.calmetec.ticket.model.WzDealModel;
import cn.callalin.calmetec.utils.ResultConsumer;
import cn.callalin.calmetec.views.ScrollListView;
import cn.callalin.calmetec.weizhang.model.WeiZhangQueryModel;
import cn.callalin.calmetec.weizhang.model.WeizhangRecordModel;
import calmetec.weizhang.ui.WeiZhangInfoFragment;
import adapter.WeiZhangRecordAdapter;

import java.util.List;

public class WeiZhangListView {

    private WeiZhangInfoFragment host;
    private ScrollListView listView;

    public WeiZhangListView(WeiZhangInfoFragment host) {
        this.host = host;
    }

    /**
     * data must be non-null; bindData reads its record list, car number and car type without
     * checks.
     */
    public View bindView(WeiZhangQueryModel data) {
        if (listView == null) {
            initView();
        }
        bindData(data);
        return listView;
    }


    @Nullable
    public List<WeizhangRecordModel> getDataList() {
        WeiZhangRecordAdapter adapter = null;
        // instanceof is false for a null adapter, so this returns null before the first bind,
        // after release, or when the list holds some other adapter type.
        if (listView != null && listView.getAdapter() instanceof WeiZhangRecordAdapter) {
            adapter = (WeiZhangRecordAdapter) listView.getAdapter();
        }
        return adapter != null ? adapter.getDataList() : null;
    }


    public void release() {
        listView = null;
    }

    /**
     * One instance is shared by each adapter built here, so every bind overwrites the previous
     * values and a deal click always launches with the newest data.
     */
    private WzDealModel dealModel = new WzDealModel();

    private void bindData(WeiZhangQueryModel data) {
        WeiZhangRecordAdapter adapter = new WeiZhangRecordAdapter(host);
        adapter.setShowDeal(true);
        adapter.setData(data.getRecordList());
        // 提交数据给交规处理界面
        dealModel.setCarNo(data.getCarNo());
        dealModel.setCarType(data.getCarType());
        dealModel.setRecordList(data.getRecordList());
        adapter.setOnDealClickListener(new ResultConsumer() {
            @Override
            public void accept(Object o) {
                // The adapter passes the clicked view as the accepted object.
                onViewClicked((View) o);
            }

            public void onViewClicked(View view) {
                if (view.getContext() != null) {
                    RoadCameraTicketListActivity.launchWithDealModel(view.getContext(), dealModel);
                }
            }
        });
        // Replaces any adapter set by a previous bind.
        listView.setAdapter(adapter);
    }

    private View initView() {
        // This cast holds only because the root of the inflated layout is itself the
        // ScrollListView.
        listView = (ScrollListView) View.inflate(host.getContext(), R.layout.calmetec__view_weizhang_list_layout, null);
        return listView;
    }

}
