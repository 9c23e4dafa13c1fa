package cn.callalin.calmetec.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.List;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.calmetec.entity.CheXianItem;
import cn.callalin.calmetec.entity.CheXianJiSuanCar;
import cn.callalin.calmetec.entity.CheXianResponse;
import cn.callalin.calmetec.entity.InsuranceService;
import cn.callalin.calmetec.entity.VehicleEntity;

/**
 * 实时车险计算（原生）：按车辆的车牌、购车年份、购车价格、车主与手机号向 InsuranceService 询价，
 * 以表格列出各方案（方案、保障范围、优惠价、市场价）。
 */
public class CarInsuranceTableView extends FrameLayout {

    private final TableLayout table;
    private final TextView messageView;
    private VehicleEntity car;

    public CarInsuranceTableView(Context context) {
        this(context, null);
    }

    public CarInsuranceTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        table = new TableLayout(context);
        table.setStretchAllColumns(true);
        addView(table, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.parseColor("#666666"));
        messageView.setPadding(0, 40, 0, 40);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the quotes of the car; a null car shows the add-car hint. */
    public void setCarInfo(VehicleEntity car) {
        this.car = car;
        table.removeAllViews();
        if (car == null) {
            showMessage("请先添加车辆，即可计算车险");
            return;
        }
        showMessage("正在计算车险...");
        final CheXianJiSuanCar query = new CheXianJiSuanCar();
        query.setCarno(car.getCarno());
        query.setYear(parseYear(car.getBuyYear()));
        query.setPrice(car.getBuyPrice());
        query.setCarUserName(car.getCarUserName());
        query.setPhoneNum(car.getPhoneNumber());
        final VehicleEntity requested = car;
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                final CheXianResponse response = new InsuranceService().queryInsurance(query);
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // A newer car set meanwhile wins.
                        if (requested == CarInsuranceTableView.this.car) {
                            showResponse(response);
                        }
                    }
                });
            }
        });
    }

    private void showResponse(CheXianResponse response) {
        table.removeAllViews();
        List<CheXianItem> items = response == null ? null : response.getCheXianItems();
        if (response == null || !response.isSuccess()) {
            showMessage(response == null || TextUtils.isEmpty(response.getError()) ? "获取车险信息失败" : response.getError());
            return;
        }
        if (items == null || items.isEmpty()) {
            showMessage("暂无车险报价");
            return;
        }
        messageView.setVisibility(GONE);
        table.addView(row(true, "方案", "保障范围", "优惠价", "市场价"));
        for (CheXianItem item : items) {
            table.addView(row(false, item.getType(), item.getScope(),
                    item.getActualPrice() + "元", item.getMarketPrice() + "元"));
        }
    }

    private void showMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(VISIBLE);
    }

    private TableRow row(boolean header, String... cells) {
        TableRow row = new TableRow(getContext());
        for (String cell : cells) {
            TextView textView = new TextView(getContext());
            textView.setText(cell);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(8, 16, 8, 16);
            textView.setTextColor(header ? Color.parseColor("#333333") : Color.parseColor("#666666"));
            row.addView(textView);
        }
        return row;
    }

    private static int parseYear(String buyYear) {
        if (TextUtils.isEmpty(buyYear)) {
            return 0;
        }
        try {
            return Integer.parseInt(buyYear.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
