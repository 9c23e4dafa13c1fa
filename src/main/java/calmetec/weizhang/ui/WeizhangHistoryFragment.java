/*
 * Lists the past violation records of one car. initViews first reads the car number and type from
 * the arguments, then binds the list, the empty view and the adapter, and finally loads the
 * records through ApiHelper. That order matters because the callbacks use listView, emptyView and
 * adapter. A non-empty result fills the adapter and shows the list. An empty result shows the
 * empty view, and a failure shows the empty view plus a toast.
 */
package calmetec.weizhang.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.utils.ToastUtils;
import cn.callalin.calmetec.weizhang.model.WeizhangRecordModel;
import api.ApiCallback;
import api.ApiHelper;
import base.BaseFragment;
import adapter.WeiZhangRecordAdapter;
import series.WeizhangRecordLoader;

import java.util.List;

public class WeizhangHistoryFragment extends BaseFragment {
    private WeiZhangRecordAdapter adapter;
    private ListView listView;
    private View emptyView;
    private String carNo;
    private String carType;

    @Override
    protected void initViews(View root, Bundle savedInstanceState) {
        // With no argument bundle the host activity is finished, but initViews carries on and
        // carNo and carType stay null.
        readArguments(getArguments());
        initData();
        loadRecords();
    }

    private void initData() {
        listView = (ListView) findViewById(R.id.list_view);
        emptyView = findViewById(R.id.ll_empty_container);
        adapter = new WeiZhangRecordAdapter(this);
        listView.setAdapter(adapter);
    }

    private void readArguments(Bundle args) {
        if (args == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        carNo = args.getString("car_no");
        carType = args.getString("car_type");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.calmetec__fragment_weizhang_history;
    }

    /**
     * Exactly one of the list and the empty view is visible at any time.
     */
    private void setContentVisible(boolean hasData) {
        listView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    @Override
    public String getStatName() {
        return "违章历史列表页";
    }

    private void loadRecords() {
        ApiHelper.execute(new ApiCallback<List<WeizhangRecordModel>>() {
            @Override
            public List<WeizhangRecordModel> request() throws Exception {
                // Runs inside the ApiCallback request step and receives the fields set by
                // readArguments.
                return new WeizhangRecordLoader().getHistoryRecords(carNo, carType);
            }

            @Override
            public void onApiSuccess(List<WeizhangRecordModel> data) {
                // On an empty result the adapter is not cleared; only the list is hidden.
                if (!CollectionUtils.isEmpty(data)) {
                    setContentVisible(true);
                    adapter.setData(data);
                } else {
                    setContentVisible(false);
                }
            }

            @Override
            public void onApiFailure(Exception exception) {
                // A failure looks the same as no data, apart from a toast asking the user to retry
                // later.
                setContentVisible(false);
                ToastUtils.showToast("查询历史违章失败，请稍后重试");
            }

            @Override
            public void onApiStarted() {
            }

            @Override
            public void onApiFinished() {
            }
        });
    }

}
