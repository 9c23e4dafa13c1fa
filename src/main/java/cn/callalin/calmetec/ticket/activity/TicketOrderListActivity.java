package cn.callalin.calmetec.ticket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.calmetec.activities.WeizhangActivity;
import cn.callalin.calmetec.ticket.model.OrderListForm;
import cn.callalin.calmetec.ticket.model.TicketOrder;
import cn.callalin.calmetec.ticket.model.TicketOrderListResult;

import java.util.ArrayList;
import java.util.List;

import ticket.api.TicketApi;

/**
 * 我的订单: the user's violation-handling orders, newest first, paged while scrolling; each row
 * shows plate, violation, fee and state in the state's colour.
 */
public class TicketOrderListActivity extends WeizhangActivity {
    private final List<TicketOrder> orders = new ArrayList<>();
    private OrderAdapter adapter;
    private TextView emptyView;
    private long nextPage;
    private boolean loading;
    private boolean hasMore = true;

    public static void start(Context context) {
        Intent intent = new Intent(context, TicketOrderListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context) {
        start(context);
    }

    @Override
    protected String getTitleText() {
        return "我的订单";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        emptyView = new TextView(this);
        emptyView.setText("暂无订单");
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        emptyView.setPadding(padding, padding, padding, padding);
        emptyView.setVisibility(View.GONE);
        content.addView(emptyView);
        ListView listView = new ListView(this);
        adapter = new OrderAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 2) {
                    loadPage();
                }
            }
        });
        content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        ((ViewGroup) findViewById(cn.callalin.calmetec.R.id.calmetec__container)).addView(content,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadPage();
    }

    private void loadPage() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        final OrderListForm form = new OrderListForm();
        form.setPage(nextPage);
        AuthUser user = AccountManager.getInstance().getCurrentUser();
        if (user != null) {
            form.setCallalinId(user.getCallalinId());
        }
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                TicketOrderListResult result = null;
                try {
                    result = new TicketApi().getOrderList(form);
                } catch (Exception e) {
                    LogUtils.d("TicketOrderListActivity", e);
                }
                final TicketOrderListResult loaded = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPageLoaded(loaded);
                    }
                });
            }
        });
    }

    private void onPageLoaded(TicketOrderListResult result) {
        loading = false;
        if (isFinishing()) {
            return;
        }
        if (result != null) {
            if (result.getItemList() != null) {
                orders.addAll(result.getItemList());
            }
            hasMore = result.isHasMore();
            nextPage++;
            adapter.notifyDataSetChanged();
        }
        emptyView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getStatName() {
        return "我的订单";
    }

    private class OrderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return orders.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            TicketOrder order = orders.get(position);
            String time = order.getCreateTime() > 0 ? DateFormat.format("yyyy-MM-dd", order.getCreateTime()).toString() : "";
            view.setText(order.getCarNo() + "  " + time + "\n" + nullToEmpty(order.getWzDetails())
                    + "\n费用 " + nullToEmpty(order.getAllFee()) + "  " + nullToEmpty(order.getDisplayState()));
            int color = Color.rgb(0x21, 0x21, 0x21);
            try {
                if (order.getDisplayColor() != null) {
                    color = Color.parseColor(order.getDisplayColor());
                }
            } catch (IllegalArgumentException ignored) {
                // an unknown colour keeps the default
            }
            view.setTextColor(color);
            return view;
        }
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
