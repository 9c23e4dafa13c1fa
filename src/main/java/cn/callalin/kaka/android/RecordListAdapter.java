package cn.callalin.kaka.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.callalin.kaka.android.data.store.AccidentRecordData;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Rows of the accident records: time, place and how many photos, videos and recordings. */
final class RecordListAdapter extends BaseAdapter {

    private final AccidentRecordList list;

    RecordListAdapter(AccidentRecordList list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.records == null ? 0 : list.records.size();
    }

    @Override
    public Object getItem(int position) {
        return list.records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(list, R.layout.accident_record_item, null);
        }
        AccidentRecordData data = (AccidentRecordData) getItem(position);
        ((TextView) convertView.findViewById(R.id.record_item_time)).setText(
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(data.getTime())));
        String place = data.getLocation();
        ((TextView) convertView.findViewById(R.id.record_item_location)).setText(
                place == null || place.length() == 0 ? "未填写地点" : place);
        ((TextView) convertView.findViewById(R.id.record_item_media)).setText(
                "照片" + data.getPhotoPaths().size() + " 视频" + data.getVideoPaths().size()
                        + " 录音" + data.getAudioPaths().size());
        return convertView;
    }
}
