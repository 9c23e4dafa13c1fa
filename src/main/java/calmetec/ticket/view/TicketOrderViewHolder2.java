/*
 * Binds one ticket order to a list row: plate, state text in its color, ticket and order numbers,
 * creation time and total fee, plus an optional remark and a service phone. A tap on the remark
 * opens TicketOrderTipsDialog with the full remark. A tap on the phone view places a call through
 * PhoneCallManager when the order has a number.
 */
package calmetec.ticket.view;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.core.callphone.PhoneCallRequest;
import cn.callalin.android.core.callphone.PhoneCallManager;
import cn.callalin.android.core.utils.DateUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.ticket.model.TicketOrder;

public class TicketOrderViewHolder2 extends RecyclerView.ViewHolder {
    private static final String TAG = "TicketOrderViewHolder";
    private TextView carNoView;
    private TextView costView;
    private TextView orderNoView;
    private View serviceTelView;
    private TextView stateView;
    private TextView ticketNoView;
    private TextView timeView;
    private View tipsLayout;
    private TextView tipsView;

    /**
     * Views are looked up once here and reused by each bind.
     */
    public TicketOrderViewHolder2(View view) {
        super(view);
        initView();
    }

    private void initView() {
        this.carNoView = (TextView) this.itemView.findViewById(R.id.ticket_order_list_item_car_no);
        this.stateView = (TextView) this.itemView.findViewById(R.id.road_camera_ticket_order_list_item_status);
        this.ticketNoView = (TextView) this.itemView.findViewById(R.id.ticket_order_list_item_number);
        this.timeView = (TextView) this.itemView.findViewById(R.id.ticket_order_list_item_time);
        this.orderNoView = (TextView) this.itemView.findViewById(R.id.ticket_order_list_item_order_number);
        this.costView = (TextView) this.itemView.findViewById(R.id.ticket_order_list_item_order_cost);
        this.tipsLayout = this.itemView.findViewById(R.id.ticket_order_list_item_tips_layout);
        this.tipsView = (TextView) this.itemView.findViewById(R.id.ticket_order_list_item_tips);
        this.serviceTelView = this.itemView.findViewById(R.id.tv_server_tel);
    }

    /**
     * A null order only logs, so the row keeps the previous order's content.
     */
    public void bind(final TicketOrder order) {
        if (order == null) {
            LogUtils.d(TAG, "updateData: ticketOrder is null");
            return;
        }
        this.carNoView.setText(order.getCarNo());
        this.stateView.setText(order.getDisplayState());
        // Color.parseColor throws on a string it cannot read, such as an empty one, so the display
        // color must be in a form like #RRGGBB.
        this.stateView.setTextColor(Color.parseColor(order.getDisplayColor()));
        this.ticketNoView.setText(order.getTicketNo());
        this.timeView.setText(DateUtils.formatDateTime(order.getCreateTime()));
        this.orderNoView.setText(order.getOrderNo());
        // The total fee is inserted as given, with no formatting.
        this.costView.setText(String.format("¥ %s", new Object[]{order.getAllFee()}));
        showTips(order);
        // An empty number clears the view's click listener.
        if (StringUtils.isNotEmpty(order.getServiceTel())) {
            // The listener reads the number from the order again at tap time.
            this.serviceTelView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    TicketOrderViewHolder2.this.callServiceTel(order.getServiceTel());
                }
            });
        } else {
            this.serviceTelView.setOnClickListener(null);
        }
    }

    /**
     * Any exception from building or placing the call is only logged, so a failed call shows the
     * user nothing.
     */
    private void callServiceTel(String tel) {
        try {
            PhoneCallRequest request = new PhoneCallRequest(tel, "YOUR_PHONE_CALL_ID", "我的订单", null, "");
            request.setTryCallFirst(false);
            PhoneCallManager.getInstance().call(request);
        } catch (Exception e) {
            LogUtils.e(TAG, "onclick serverView error: " + tel + " exception" + e);
        }
    }

    /**
     * An empty remark hides the layout; its old tap listener stays but cannot be reached while the
     * layout is gone.
     */
    private void showTips(final TicketOrder order) {
        if (TextUtils.isEmpty(order.getRemark())) {
            this.tipsLayout.setVisibility(View.GONE);
            return;
        }
        this.tipsLayout.setVisibility(View.VISIBLE);
        this.tipsView.setText(order.getRemark());
        // Each tap builds a new dialog for this order's remark.
        this.tipsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new TicketOrderTipsDialog(TicketOrderViewHolder2.this.itemView.getContext(), order.getRemark()).show();
            }
        });
    }
}
