package app.dna.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.dna.model.DnaResultItem;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 第二步 结果确认页的车系列表：选中的车系名称与价格区间
 */
public class RecommendCarBinder extends BaseAdapter {

    private final Context context;
    private final List<DnaResultItem> data = new ArrayList<>();

    public RecommendCarBinder(Context context, List<DnaResultItem> data) {
        this.context = context;
        setData(data);
    }

    public void setData(List<DnaResultItem> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.mcbd__buy_car_guide_two_result_item, parent, false);
        }
        TextView nameView = (TextView) view.findViewById(R.id.tv_buy_car_guide_two_result_item_name);
        TextView priceView = (TextView) view.findViewById(R.id.tv_buy_car_guide_two_result_item_price);
        SerialEntity serial = data.get(position).getSerial();
        if (serial != null) {
            nameView.setText(serial.getName());
            if (serial.getMinPrice() > 0 || serial.getMaxPrice() > 0) {
                priceView.setText(PriceFormatter.formatPriceRange(serial.getMinPrice(), serial.getMaxPrice()) + "万");
            } else {
                priceView.setText("暂无报价");
            }
        } else {
            nameView.setText(null);
            priceView.setText(null);
        }
        return view;
    }
}
