package cn.callalin.mishu.android.ui.panel;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.callalin.android.common.store.WeizhangInfo;
import cn.callalin.mishu.android.EditCar;
import cn.callalin.mishu.android.data.Car2;
import cn.callalin.mishu.android.data.CarRecord;
import cn.callalin.mishu.android.data.MyApplication;
import cn.callalin.mishu.android.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The car's violations: totals and one entry each (time, place, reason, points, fine). */
public class CarListPanel extends ScrollView {

    private final EditCar editCar;
    private final LinearLayout list;
    private final String city;

    public CarListPanel(EditCar editCar, CarRecord record, String city) {
        super(editCar);
        this.editCar = editCar;
        this.city = city;
        list = new LinearLayout(editCar);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list);
        setRecord(storedRecord(editCar, record));
    }

    /** The record stored with the car being edited, else the given one when it was queried. */
    static CarRecord storedRecord(EditCar editCar, CarRecord given) {
        String number = editCar.getIntent().getStringExtra("__car_number__");
        if (number != null) {
            for (Object o : MyApplication.getInstance().getSettingsManager().getCars()) {
                Car2 c = (Car2) o;
                if (number.equals(c.getCarNumber()) && c.getRecord() != null) {
                    return c.getRecord();
                }
            }
        }
        return given != null && given.getTime() > 0 ? given : null;
    }

    private TextView text(String s, int color) {
        TextView tv = new TextView(editCar);
        tv.setText(s);
        tv.setTextColor(color);
        tv.setPadding(AppUtils.dipToPx(12), AppUtils.dipToPx(8), AppUtils.dipToPx(12), AppUtils.dipToPx(8));
        return tv;
    }

    /** Shows a violation record (null: not queried yet). */
    public void setRecord(CarRecord record) {
        list.removeAllViews();
        if (record == null) {
            list.addView(text("还没有查询违章，请点击“刷新”", 0xFF888888));
            return;
        }
        int score = 0;
        int fine = 0;
        for (Object o : record.getItems()) {
            WeizhangInfo w = (WeizhangInfo) o;
            score += Math.max(0, w.getScore());
            fine += Math.max(0, w.getPunish());
        }
        list.addView(text("共" + record.getItems().size() + "条违章，扣" + score + "分，罚款" + fine + "元", 0xFF2F4F6F));
        if (record.getTime() > 0) {
            list.addView(text("查询时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(record.getTime()))
                    + (city == null ? "" : "  " + city), 0xFF888888));
        }
        for (Object o : record.getItems()) {
            WeizhangInfo w = (WeizhangInfo) o;
            list.addView(text(w.getTime() + "\n" + w.getPlace() + "\n" + w.getReason() + "\n扣"
                    + Math.max(0, w.getScore()) + "分  罚款" + Math.max(0, w.getPunish()) + "元", 0xFF444444));
        }
    }
}
