package adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.calmetec.R;
import cn.callalin.calmetec.entity.CityGroup;

import java.util.List;

/**
 * 车牌省份简称列表：每行一个字母分组，组内简称横向排列，点击即选中
 */
public class CityPrefixAdapter extends BaseAdapter {

    private final List<CityGroup> groups;
    private OnPrefixSelectedListener listener;

    public CityPrefixAdapter(List<CityGroup> groups) {
        this.groups = groups;
    }

    public void setOnPrefixSelectedListener(OnPrefixSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 以该字母开头的分组位置，没有时返回 -1
     */
    public int getPositionForSection(char section) {
        for (int i = 0; i < groups.size(); i++) {
            String letters = groups.get(i).getSortLetters();
            if (letters != null && letters.length() > 0 && Character.toUpperCase(letters.charAt(0)) == Character.toUpperCase(section)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public CityGroup getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.calmetec__item_city_prefix, parent, false);
        }
        CityGroup group = getItem(position);
        ((TextView) view.findViewById(R.id.city_prefix_letter)).setText(group.getSortLetters());
        LinearLayout container = (LinearLayout) view.findViewById(R.id.city_prefix_container);
        container.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                parent.getResources().getDisplayMetrics());
        for (final String prefix : group.getGroup()) {
            TextView item = new TextView(parent.getContext());
            item.setText(prefix);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPrefixSelected(prefix);
                    }
                }
            });
            container.addView(item);
        }
        return view;
    }

    public interface OnPrefixSelectedListener {
        void onPrefixSelected(String prefix);
    }
}
