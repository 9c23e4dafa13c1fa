/*
 * Binds one ticket order to a recycled list row: text fields, a status color, an optional remark
 * that opens a tips dialog, an optional button that launches AddTicketInfoActivity with the
 * order's files and infos, and an optional service phone call. Because the holder is reused, every
 * bind shows or hides each optional part and sets or clears the service listener. Call failures
 * are logged instead of thrown.
 */
package calmetec.ticket.view;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.core.callphone.PhoneCallRequest;
import cn.callalin.android.core.callphone.PhoneCallManager;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.utils.TimeUtils;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.ticket.activity.AddTicketInfoActivity;
import cn.callalin.calmetec.ticket.model.AddInfoFlag;
import cn.callalin.calmetec.ticket.model.TicketOrder;

import java.util.Arrays;
import java.util.LinkedHashSet;

public class TicketOrderViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "RoadCameraTicketOrderViewHolder";

    private TextView carNoView;
    private TextView statusView;
    private TextView addressView;
    private TextView detailView;
    private TextView timeView;
    private TextView orderNoView;
    private TextView costView;
    private View tipsLayout;
    private TextView tipsView;
    private View addInfoLayout;
    private TextView addInfoButton;
    private View serviceTelView;

    public TicketOrderViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    private void initView() {
        carNoView = (TextView) itemView.findViewById(R.id.road_camera_ticket_order_list_item_car_no);
        statusView = (TextView) itemView.findViewById(R.id.road_camera_ticket_order_list_item_status);
        addressView = (TextView) itemView.findViewById(R.id.road_camera_ticket_order_list_item_address);
        detailView = (TextView) itemView.findViewById(R.id.road_camera_ticket_order_list_item_detail);
        timeView = (TextView) itemView.findViewById(R.id.road_camera_ticket_order_list_item_time);
        orderNoView = (TextView) itemView.findViewById(R.id.road_camera_ticket_order_list_item_order_number);
        costView = (TextView) itemView.findViewById(R.id.road_camera_ticket_order_list_item_order_cost);
        tipsLayout = itemView.findViewById(R.id.road_camera_ticket_order_list_item_tips_layout);
        tipsView = (TextView) itemView.findViewById(R.id.road_camera_ticket_order_list_item_tips);
        addInfoLayout = itemView.findViewById(R.id.road_camera_ticket_order_list_item_add_info_layout);
        addInfoButton = (TextView) itemView.findViewById(R.id.road_camera_ticket_order_list_item_add_info_button);
        serviceTelView = itemView.findViewById(R.id.tv_server_tel);
    }

    /**
     * 绑定数据
     *
     * @param order TicketOrder对象
     */
    public void bindData(TicketOrder order) {
        // A null order returns early, leaving whatever the previous bind put in the views.
        if (order == null) {
            LogUtils.d(TAG, "updateData: ticketOrder is null");
            return;
        }

        carNoView.setText(order.getCarNo());
        statusView.setText(order.getDisplayState());
        // Color.parseColor throws if the display color is not in a format it accepts, such as
        // #RRGGBB.
        statusView.setTextColor(Color.parseColor(order.getDisplayColor()));
        addressView.setText(order.getWzAddress());
        detailView.setText(order.getWzDetails());
        timeView.setText(TimeUtils.formatTime(order.getCreateTime()));
        orderNoView.setText(order.getOrderNo());
        // An allFee of 120 shows as "¥ 120".
        costView.setText(String.format("¥ %s", order.getAllFee()));

        bindTips(order);
        bindAddInfo(order);

        // The listener is cleared when there is no number, so a recycled row cannot call an
        // earlier order's phone.
        if (StringUtils.isNotEmpty(order.getServiceTel()))
            serviceTelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captures order, which Java allows in an anonymous class only because the
                    // parameter is effectively final.
                    callServiceTel(order.getServiceTel());
                }
            });
        else
            serviceTelView.setOnClickListener(null);
    }

    private void callServiceTel(String tel) {
        // Any exception from building or placing the call is logged and swallowed, so the tap
        // never crashes the list.
        try {
            PhoneCallRequest callRequest = new PhoneCallRequest(tel, "", "", null, "");
            callRequest.setTryCallFirst(false);
            PhoneCallManager.getInstance().call(callRequest);
        } catch (Exception e) {
            LogUtils.e(TAG, "onclick serverView error: " + tel + " exception" + e);
        }
    }

    private void bindTips(TicketOrder order) {
        // An empty or null remark hides the tips row; its old listener stays, but a gone view
        // takes no clicks.
        if (TextUtils.isEmpty(order.getRemark())) {
            tipsLayout.setVisibility(View.GONE);
        } else {
            tipsLayout.setVisibility(View.VISIBLE);
            tipsView.setText(order.getRemark());
            tipsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TicketOrderTipsDialog dialog = new TicketOrderTipsDialog(itemView.getContext(),
                            order.getRemark());
                    dialog.show();
                }
            });
        }
    }

    private void bindAddInfo(TicketOrder order) {
        // Shown when either files or infos has entries; the flag is built once per bind and reused
        // on each click.
        if (CollectionUtils.isEmpty(order.getFiles()) && CollectionUtils.isEmpty(order.getInfos())) {
            addInfoLayout.setVisibility(View.GONE);
        } else {
            addInfoLayout.setVisibility(View.VISIBLE);

            AddInfoFlag addInfo = new AddInfoFlag();
            addInfo.setFileList(order.getFiles());
            addInfo.setInfoList(order.getInfos());
            addInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddTicketInfoActivity.launch(itemView.getContext(), 16, addInfo, null, order.getId());
                }
            });
        }
    }

    private LinkedHashSet<String> splitToSet(String line) {
        // Splits on commas, keeping first-seen order and dropping repeats; empty or null input
        // returns null. String.split drops trailing empty parts, so "a,,b,a," gives [a, "", b].
        LinkedHashSet<String> result = null;
        if (!TextUtils.isEmpty(line)) {
            try {
                String[] items = line.split(",");
                result = new LinkedHashSet<>(items.length);
                result.addAll(Arrays.asList(items));
            } catch (Exception e) {
            }
        }
        return result;
    }

}
