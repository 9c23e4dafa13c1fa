package simpleadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单列表适配器：子类创建条目视图并填充数据，视图复用由本类处理
 */
public abstract class SimpleListAdapter extends BaseAdapter {

    protected final Context context;
    private final List<Object> dataList = new ArrayList<>();

    public SimpleListAdapter(Context context) {
        this.context = context;
    }

    public List<Object> getDataList() {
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

    protected abstract View createItemView(int position, ViewGroup parent);

    protected abstract void fillView(int position, Object itemData, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView == null ? createItemView(position, parent) : convertView;
        fillView(position, getItem(position), view);
        return view;
    }
}
