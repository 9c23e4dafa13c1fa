package cn.callalin.xiaomi.android.wz.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.calmetec.activities.WeiZhangListActivity;
import cn.callalin.calmetec.entity.VehicleEntity;
import cn.callalin.calmetec.weizhang.model.CalmetecRecord;
import cn.callalin.calmetec.weizhang.model.WeiZhangQueryModel;
import cn.callalin.xiaomi.android.wz.R;
import cn.callalin.xiaomi.android.wz.home.model.HomeItem;

import java.util.Locale;

/**
 * A car row of the home list: plate, car name and its violations (count, fine, points); a tap
 * opens the car's violation list.
 */
public class HomeCarView extends LinearLayout implements View.OnClickListener {
    private final TextView carNoView;
    private final TextView carNameView;
    private final TextView countView;
    private final TextView detailView;
    private HomeItem item;

    public HomeCarView(Context context) {
        super(context);
        View.inflate(context, R.layout.wz__view_home_car, this);
        carNoView = (TextView) findViewById(R.id.wz__home_car_no);
        carNameView = (TextView) findViewById(R.id.wz__home_car_name);
        countView = (TextView) findViewById(R.id.wz__home_car_count);
        detailView = (TextView) findViewById(R.id.wz__home_car_detail);
        setOnClickListener(this);
    }

    public void setData(HomeItem item) {
        this.item = item;
        VehicleEntity car = item.getCar();
        if (car == null) {
            return;
        }
        carNoView.setText(car.getCarno());
        carNameView.setText(TextUtils.isEmpty(car.getCarName()) ? "" : car.getCarName());
        CalmetecRecord record = item.getCalmetecRecord();
        WeiZhangQueryModel queryModel = item.getQueryModel();
        int count;
        if (item.isCarChecked() && item.getViolationCount() >= 0) {
            count = item.getViolationCount();
        } else if (item.getCalmetecCount() >= 0) {
            count = item.getCalmetecCount();
        } else if (queryModel != null) {
            count = queryModel.getWzCount();
        } else {
            count = -1;
        }
        if (count < 0) {
            countView.setText("未查询");
            detailView.setText("点击查询违章");
        } else {
            countView.setText(String.format(Locale.getDefault(), "%d条违章", count));
            if (record != null) {
                detailView.setText(String.format(Locale.getDefault(), "罚款%d元 扣%d分", record.getFine(), record.getScore()));
            } else {
                detailView.setText(count == 0 ? "暂无违章" : "点击查看详情");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (item != null && item.getCar() != null) {
            WeiZhangListActivity.start(getContext(), item.getCar().getCarno(), item.getCar().getCarType());
        }
    }
}
