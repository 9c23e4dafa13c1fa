package cn.callalin.calmetec.ticket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.calmetec.activities.WeizhangActivity;
import cn.callalin.calmetec.ticket.model.OrderListForm;
import cn.callalin.calmetec.ticket.model.TicketOrderListResult;

import ticket.TicketOrderAdapter;
import ticket.api.TicketApi;

/**
 * 我的订单: the user's violation-handling orders, newest first, paged while scrolling, in
 * TicketOrderAdapter's rows (remark dialog, supplement button, service line; a login row while
 * logged out).
 */
public class TicketOrderListActivity extends WeizhangActivity {
    private TicketOrderAdapter adapter;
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
        RecyclerView listView = new RecyclerView(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        adapter = new TicketOrderAdapter(this);
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2) {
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
                adapter.addOrders(result.getItemList());
            }
            hasMore = result.isHasMore();
            nextPage++;
        }
        emptyView.setText(result == null ? "加载失败" : "暂无订单");
        emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getStatName() {
        return "我的订单";
    }
}
