package cn.callalin.android.common.weizhang;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.callalin.android.common.resource.LayoutIds;
import cn.callalin.android.common.resource.ViewIds;
import cn.callalin.android.common.store.WeizhangInfo;

/** One row a violation: time, place, reason, fine and points. */
class WeizhangAdapter extends BaseAdapter {
    private final WeizhangList owner;

    WeizhangAdapter(WeizhangList owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.weizhangList.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.weizhangList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(owner, LayoutIds.weizhangItem, null);
        }
        WeizhangInfo info = (WeizhangInfo) owner.weizhangList.get(position);
        ((TextView) convertView.findViewById(ViewIds.weizhang_item_time)).setText(info.getTime());
        ((TextView) convertView.findViewById(ViewIds.weizhang_item_place)).setText(info.getPlace());
        ((TextView) convertView.findViewById(ViewIds.weizhang_item_reason)).setText(info.getReason());
        ((TextView) convertView.findViewById(ViewIds.weizhang_item_punish)).setText(String.valueOf(Math.max(0, info.getPunish())));
        ((TextView) convertView.findViewById(ViewIds.weizhang_item_score)).setText(String.valueOf(Math.max(0, info.getScore())));
        return convertView;
    }
}
