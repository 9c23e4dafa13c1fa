package cn.callalin.android.common.weizhang;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import cn.callalin.android.common.weizhang.helper.BitmapHelper;
import cn.callalin.android.common.weizhang.helper.CarTypeHelper;
import cn.callalin.android.common.weizhangres.Drawables;
import cn.callalin.android.common.weizhangres.Ids;
import cn.callalin.android.common.weizhangres.Layouts;

/** Rows of brands or types with their icon. */
class CarListAdapter extends BaseAdapter {
    private final Context context;
    private final SelectCar owner;
    private final List items;
    private final ListView list;

    CarListAdapter(Context context, SelectCar owner, List items, ListView list) {
        this.context = context;
        this.owner = owner;
        this.items = items;
        this.list = list;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, Layouts.select_car_item, null);
        }
        CarTypeHelper.CarItem item = (CarTypeHelper.CarItem) items.get(position);
        ((TextView) convertView.findViewById(Ids.car_item_name)).setText(item.getName());
        ImageView icon = (ImageView) convertView.findViewById(Ids.car_item_icon);
        Bitmap bitmap = BitmapHelper.loadBitmap(item.getImagePath());
        if (bitmap != null) {
            icon.setImageBitmap(bitmap);
        } else {
            icon.setImageResource(Drawables.default_car_icon);
        }
        return convertView;
    }
}
