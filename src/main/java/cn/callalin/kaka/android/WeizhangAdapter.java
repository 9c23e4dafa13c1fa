package cn.callalin.kaka.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.callalin.android.common.store.WeizhangInfo;

/** Rows of the violation list: time, place, reason, points and fine. */
final class WeizhangAdapter extends BaseAdapter {

    private final WeizhangList list;

    WeizhangAdapter(WeizhangList list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.weizhangList.size();
    }

    @Override
    public Object getItem(int position) {
        return list.weizhangList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(list, R.layout.weizhang_list_item, null);
        }
        WeizhangInfo info = (WeizhangInfo) getItem(position);
        ((TextView) convertView.findViewById(R.id.weizhang_item_time)).setText(info.getTime());
        ((TextView) convertView.findViewById(R.id.weizhang_item_place)).setText(info.getPlace());
        ((TextView) convertView.findViewById(R.id.weizhang_item_reason)).setText(info.getReason());
        ((TextView) convertView.findViewById(R.id.weizhang_item_score)).setText(
                info.getScore() < 0 ? "未知" : info.getScore() + "分");
        ((TextView) convertView.findViewById(R.id.weizhang_item_punish)).setText(
                info.getPunish() < 0 ? "未知" : info.getPunish() + "元");
        return convertView;
    }
}
