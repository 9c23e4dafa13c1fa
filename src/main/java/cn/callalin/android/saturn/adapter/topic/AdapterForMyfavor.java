package cn.callalin.android.saturn.adapter.topic;

import android.content.Context;
import android.view.ViewGroup;

import cn.callalin.android.saturn.adapter.BaseListAdapter;
import cn.callalin.android.saturn.api.data.message.MyFavorJsonData;
import cn.callalin.android.saturn.topic.my.MyFavorView;

/** Rows of favourite topics, with a delete mode. */
public class AdapterForMyfavor<T extends MyFavorJsonData> extends BaseListAdapter<T, MyFavorView> {
    private boolean deleteMode;
    private MyFavorView.DeleteListener deleteListener;

    public AdapterForMyfavor(Context context) {
        super(context);
    }

    public void setDeleteListener(MyFavorView.DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    @Override
    protected MyFavorView newView(ViewGroup parent) {
        return new MyFavorView(context);
    }

    @Override
    protected void bindView(MyFavorView view, int position, T data) {
        view.bind(data, deleteMode, deleteListener);
    }
}
