package cn.callalin.kaka.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.kaka.android.data.CarBrand;

import java.util.List;

/** Brands (with logo and index letter) or series (with description) of the car picker. */
final class CarListAdapter extends BaseAdapter {

    private final Context context;
    private final SelectCar selectCar;
    private final List carList;
    private final ListView listView;

    CarListAdapter(Context context, SelectCar selectCar, List carList, ListView listView) {
        this.context = context;
        this.selectCar = selectCar;
        this.carList = carList;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return carList == null ? 0 : carList.size();
    }

    @Override
    public Object getItem(int position) {
        return carList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.select_car_item, null);
        }
        CarBrand item = (CarBrand) getItem(position);
        TextView letter = (TextView) convertView.findViewById(R.id.car_item_letter);
        String first = item.getFirstLetter();
        boolean showLetter = first != null && first.length() > 0 && (position == 0
                || !first.equals(((CarBrand) getItem(position - 1)).getFirstLetter()));
        letter.setVisibility(showLetter ? View.VISIBLE : View.GONE);
        letter.setText(first);
        ((TextView) convertView.findViewById(R.id.car_item_name)).setText(item.getName());
        TextView desc = (TextView) convertView.findViewById(R.id.car_item_desc);
        desc.setVisibility(item.getDescription() == null ? View.GONE : View.VISIBLE);
        desc.setText(item.getDescription());
        ((ImageView) convertView.findViewById(R.id.car_item_logo)).setImageDrawable(
                CallalinConfig.getDrawableOfAssets(item.getLogoPath()));
        return convertView;
    }
}
