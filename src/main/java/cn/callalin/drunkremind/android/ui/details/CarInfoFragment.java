package cn.callalin.drunkremind.android.ui.details;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Locale;

import cn.callalin.drunkremind.android.lib.detail.PhoneConsultDialogFragment;
import cn.callalin.drunkremind.android.lib.detail.RecommendCarListDialogFragment;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.utils.DateFormatter;

/**
 * The body of a used-car detail page (argument "_car_info"): the car's facts, its seller and the
 * actions 电话咨询 (phone consult dialog) and 看相似车 (recommended cars near its price). A car
 * from the sold list offers no actions ("_from_sold_car_list").
 */
public class CarInfoFragment extends Fragment {
    private ScrollView scrollView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final CarInfo car = args.getParcelable("_car_info");
        boolean fromSold = args.getBoolean("_from_sold_car_list", false);
        scrollView = new ScrollView(inflater.getContext());
        LinearLayout box = new LinearLayout(inflater.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        scrollView.addView(box);
        if (car == null) {
            return scrollView;
        }
        addText(box, car.title != null ? car.title : car.getDisplayShortName(), 18, 0xFF333333);
        if (car.price != null) {
            addText(box, String.format(Locale.CHINA, "%.2f万", car.price / 10000f), 20, 0xFFFF4A3A);
        }
        if (car.boardTime != null) {
            addText(box, "上牌时间：" + DateFormatter.format(car.boardTime), 14, 0xFF666666);
        }
        if (car.mileage != null) {
            addText(box, String.format(Locale.CHINA, "行驶里程：%.2f万公里", car.mileage / 10000f), 14, 0xFF666666);
        }
        if (car.cityName != null) {
            addText(box, "车辆所在地：" + car.cityName, 14, 0xFF666666);
        }
        if (car.merchantInfo != null && car.merchantInfo.name != null) {
            addText(box, "卖家：" + car.merchantInfo.name, 14, 0xFF666666);
        }
        if (!fromSold) {
            Button call = new Button(inflater.getContext());
            call.setText("电话咨询");
            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneConsultDialogFragment.newInstance(car).show(getFragmentManager(), null);
                }
            });
            box.addView(call);
            Button similar = new Button(inflater.getContext());
            similar.setText("看相似车");
            similar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecommendCarListDialogFragment.newInstanceByCarInfo(car, 2).show(getFragmentManager(), null);
                }
            });
            box.addView(similar);
        }
        return scrollView;
    }

    private static void addText(LinearLayout box, String text, int sizeSp, int color) {
        TextView view = new TextView(box.getContext());
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        view.setPadding(0, 6, 0, 6);
        box.addView(view);
    }

    public ScrollView getScrollView() {
        return scrollView;
    }
}
