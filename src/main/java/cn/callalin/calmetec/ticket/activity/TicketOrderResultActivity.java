package cn.callalin.calmetec.ticket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.callalin.calmetec.R;
import cn.callalin.calmetec.ticket.model.TicketOrderStatus;

import task.TaskCallback;
import task.TaskRunner;
import ticket.api.TicketApi;

/**
 * 支付页关闭后的订单结果：查询订单状态并显示，可进入我的订单
 */
public class TicketOrderResultActivity extends Activity {

    private static final String EXTRA_ORDER_ID = "order_id";

    private TextView statusView;

    public static void start(Context context, int orderId) {
        Intent intent = new Intent(context, TicketOrderResultActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calmetec__activity_ticket_order_result);
        statusView = (TextView) findViewById(R.id.ticket_order_result_status);
        findViewById(R.id.ticket_order_result_orders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TicketOrderListActivity.start(TicketOrderResultActivity.this);
                finish();
            }
        });
        loadStatus(getIntent().getIntExtra(EXTRA_ORDER_ID, 0));
    }

    private void loadStatus(final int orderId) {
        statusView.setText("正在查询订单状态...");
        TaskRunner.execute(new TaskCallback<TicketOrderStatus>() {
            @Override
            public TicketOrderStatus request() throws Exception {
                return new TicketApi().getOrderStatus(orderId);
            }

            @Override
            public void onApiSuccess(TicketOrderStatus result) {
                statusView.setText(result == null || TextUtils.isEmpty(result.getDisplayState())
                        ? "订单已提交，请在我的订单中查看" : result.getDisplayState());
            }

            @Override
            public void onApiFailure(Exception exception) {
                statusView.setText("订单状态查询失败，请在我的订单中查看");
            }

            @Override
            protected boolean isCallbackAlive() {
                return !isFinishing();
            }
        });
    }
}
