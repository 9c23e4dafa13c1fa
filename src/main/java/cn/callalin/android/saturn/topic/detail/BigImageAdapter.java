package cn.callalin.android.saturn.topic.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.saturn.data.ImageData;
import cn.callalin.android.saturn.utils.ImageUtils;

/** The images of a topic at full width (each keeps its aspect ratio). */
public class BigImageAdapter extends BaseAdapter {
    private final Context context;
    private final List<ImageData> dataList = new ArrayList<ImageData>();

    public BigImageAdapter(Context context) {
        this.context = context;
    }

    public List<ImageData> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        iv.setAdjustViewBounds(true);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setPadding(0, 8, 0, 8);
        ImageData image = dataList.get(position);
        ImageUtils.displayImage(iv, image.getDetail() != null ? image.getDetail().getUrl() : null);
        return iv;
    }
}
