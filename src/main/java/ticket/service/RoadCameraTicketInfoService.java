/*
 * Presents several road-camera tickets as one order. loadArguments reads the ticket set and the
 * attached file and info lists from an Intent, then init adds each ticket's score, fine, service
 * fee and late fee into fields and picks a car number. The display methods format those sums.
 * fillOrderForm sends the comma-joined ids plus the extra data as JSON. The owner name comes from
 * VehicleRepository rather than from the Intent. loadArguments must succeed before any other call.
 */
package ticket.service;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.config.CalmetecConfigManager;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.entity.OrderFastFeeConfig;
import cn.callalin.calmetec.entity.VehicleEntity;
import cn.callalin.calmetec.ticket.model.AddCarFile;
import cn.callalin.calmetec.ticket.model.AddCarInfo;
import cn.callalin.calmetec.ticket.model.OrderForm;
import cn.callalin.calmetec.ticket.model.RoadCameraTicket;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.utils.CalmetecTextUtils;
import cn.callalin.calmetec.utils.ToastUtils;
import vehicle.VehicleRepository;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * 道路摄像头违章代办服务，可办理多条信息
 */
public class RoadCameraTicketInfoService implements TicketInfoService {
    private static final String TAG = "RoadCameraTicketInfoService";
    private static final String ID_SEPARATOR = ",";
    /**
     * HashSet iteration order, not the order the tickets were chosen in, decides the id order in
     * joinTicketIds and which ticket's car number is kept.
     */
    private HashSet<RoadCameraTicket> ticketSet;
    private String carNo;
    /**
     * 扣分总和
     */
    private int totalScore;
    /**
     * 罚款总和
     */
    private float totalFine;

    /**
     * 服务费总和
     */
    private float serviceFee;

    /**
     * 滞纳金总和
     */
    private float totalLateFee;

    /**
     * 附加的进行过的{@link cn.callalin.calmetec.ticket.model.AddCarFile}
     */
    private ArrayList<AddCarFile> addCarFiles;
    /**
     * 附加的填写的{@link cn.callalin.calmetec.ticket.model.AddCarInfo}
     */
    private ArrayList<AddCarInfo> addCarInfos;

    @Override
    public boolean loadArguments(Intent intent) {
        // These are unchecked casts. The two attachment lists may be missing and stay null, and
        // the JSON helpers turn a null list into "".
        this.ticketSet = (HashSet<RoadCameraTicket>) intent.getSerializableExtra("key_extra_road_camera_ticket_set");
        this.addCarFiles = (ArrayList<AddCarFile>) intent.getSerializableExtra("key_extra_add_car_file_list");
        this.addCarInfos = (ArrayList<AddCarInfo>) intent.getSerializableExtra("key_extra_add_car_info_list");

        if (CollectionUtils.isEmpty(ticketSet)) {
            ToastUtils.showToast("罚单信息不存在，请重试");
            return false;
        }

        // init adds onto the current field values and does not reset them.
        init();
        return true;
    }

    @Override
    public void fillOrderForm(OrderForm orderForm) {
        orderForm.setIds(joinTicketIds());
        orderForm.setInfos(TicketAddInfoUtils.toAddCarInfoJson(addCarInfos));
        orderForm.setFiles(TicketAddInfoUtils.toAddCarFileJson(addCarFiles));
    }

    @Override
    public String getCarNo() {
        return carNo;
    }

    @Override
    public String getSummaryTitle() {
        // The format resource is given the ticket count and the summed score.
        return CalmetecUtils.getString(R.string.calmetec__road_camera_ticket_count_score, ticketSet.size(), totalScore);
    }

    @Override
    public String getPhone() {
        // No phone or fast fee applies to this ticket type, so both return empty text.
        return "";
    }

    @Override
    public String getFineText() {
        return "¥ " + formatFee(totalFine);
    }

    @Override
    public String getServiceFeeText() {
        return "¥ " + formatFee(serviceFee);
    }

    @Override
    public String getFastFeeText() {
        return "";
    }

    @Override
    public String getTotalFeeText(boolean useCoupon, String couponNo) {
        try {
            // No fast fee is involved, so useCoupon has no effect here. For example, a fine of
            // 150, a service fee of 30 and a late fee of 12.5 give 192.5.
            float totalFee = totalFine + serviceFee + totalLateFee;
            // 经字符串转换并先四舍五入到分，避免 float 的二进制误差在向上取整时多出一分
            BigDecimal totalFeeBD = new BigDecimal(String.valueOf(totalFee)).setScale(2, BigDecimal.ROUND_HALF_UP);
            // couponNo is parsed as an amount. "20" turns 192.50 into 172.50, and a null or
            // non-numeric value ends in "价格错误".
            totalFeeBD = totalFeeBD.subtract(new BigDecimal(couponNo));
            return "共计 ¥ " + CalmetecTextUtils.trimTrailingZeros(totalFeeBD.setScale(2, BigDecimal.ROUND_UP).toPlainString());
        } catch (Exception e) {
            return "价格错误";
        }
    }

    @Override
    public String getHandlingNotice() {
        OrderFastFeeConfig config = CalmetecConfigManager.getInstance().getDealTimeDes();
        if (config != null && config.wz != null) {
            return config.wz;
        }
        return "1天办好，办理失败会立即退款";
    }

    @Override
    public String getAgreementText() {
        return "同意《违章代办服务须知》";
    }

    @Nullable
    public String getOwnerName() {
        try {
            // The vehicle is looked up by car number with the literal "02". The method returns
            // null when there is no vehicle, when its user name is empty, or when the lookup
            // throws.
            VehicleEntity vehicleEntity = VehicleRepository.getInstance().getVehicle(carNo, "02");
            if (vehicleEntity != null) {
                if (StringUtils.isNotEmpty(vehicleEntity.getCarUserName())) {
                    return vehicleEntity.getCarUserName();
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return null;
    }

    // 车主姓名一直显示，让自动填充车主姓名，如果有就自动填充，没有可以自已填
    @Override
    public void bindName(View layoutName, EditText editName) {
        layoutName.setVisibility(View.VISIBLE);
        String name = getOwnerName();
        // Without a stored owner name the field keeps whatever it already holds.
        if (StringUtils.isNotEmpty(name)) {
            editName.setText(name);
        }
    }

    @Override
    public void bindLateFee(View layoutLateFee, TextView tvLateFee) {
        // The late-fee row appears only when the summed late fee is positive.
        if (totalLateFee > 0) {
            layoutLateFee.setVisibility(View.VISIBLE);
            tvLateFee.setText(String.format("¥ %s", formatFee(totalLateFee)));
        } else {
            layoutLateFee.setVisibility(View.GONE);
        }
    }

    private void init() {
        for (RoadCameraTicket ticket : ticketSet) {
            // Null entries are skipped. carNo keeps the first non-empty value met in iteration
            // order.
            if (ticket == null) {
                continue;
            }
            if (TextUtils.isEmpty(carNo) && !TextUtils.isEmpty(ticket.getCarNo())) {
                carNo = ticket.getCarNo();
            }
            totalScore += ticket.getScore();
            totalFine += parseFee(ticket.getFine());
            serviceFee += parseFee(ticket.getServiceFee());
            totalLateFee += parseFee(ticket.getLateFee());
        }
    }

    @Override
    public void setViewsVisible(View layoutSplit, View layoutDetail) {
        layoutSplit.setVisibility(View.GONE);
        layoutDetail.setVisibility(View.GONE);
    }

    private float parseFee(String fee) {
        float fineFee = 0;
        try {
            // A null or unparseable fee counts as 0, so one bad amount is simply left out of the
            // sum.
            fineFee = Float.parseFloat(fee);
        } catch (Exception e) {
            LogUtils.w(TAG, "getFee exception=" + e);
        }
        return fineFee;
    }

    private String joinTicketIds() {
        StringBuilder sb = new StringBuilder();
        for (RoadCameraTicket ticket : ticketSet) {
            // Every id is followed by a separator, and the last one is cut off below. Ids 11 and
            // 12 give "11,12," and then "11,12". This relies on the set being non-empty, which
            // loadArguments ensures.
            sb.append(ticket.getId()).append(ID_SEPARATOR);
        }
        String ids = sb.toString();
        return ids.substring(0, ids.length() - 1);
    }

    public String formatFee(float fee) {
        // Uses the Float.toString form of the sum, so float rounding shows up in the text, for
        // example 12.5f becomes "12.5".
        return CalmetecTextUtils.trimTrailingZeros(String.valueOf(fee));
    }

}
