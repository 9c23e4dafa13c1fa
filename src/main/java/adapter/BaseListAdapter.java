package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.ui.framework.mvp.BaseModel;
import cn.callalin.android.ui.framework.mvp.MvpPresenter;
import cn.callalin.android.ui.framework.mvp.MvpView;

/**
 * A ListView adapter over {@link #getDataList()}. A subclass either makes and fills plain row
 * views (createView(itemType, parent) and fillView), or makes an MvpView and its presenter per
 * row (createView(parent, itemType) and createPresenter), which then binds each item.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    private final List<T> dataList = new ArrayList<T>();

    public BaseListAdapter() {
    }

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    // ------------------------------------------------------------------ plain rows

    protected View createView(int itemType, ViewGroup parent) {
        return null;
    }

    protected void fillView(int itemType, T data, View convertView) {
    }

    // ------------------------------------------------------------------ MVP rows

    protected MvpView createView(ViewGroup parent, int itemViewType) {
        return null;
    }

    protected MvpPresenter createPresenter(View itemView, int itemViewType) {
        return null;
    }

    // ------------------------------------------------------------------ adapter

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (context == null) {
            context = parent.getContext();
        }
        int itemType = getItemViewType(position);
        View view = convertView;
        if (view == null) {
            MvpView mvpView = createView(parent, itemType);
            if (mvpView != null) {
                view = mvpView.getView();
                view.setTag(new RowPresenter(createPresenter(view, itemType)));
            } else {
                view = createView(itemType, parent);
            }
        }
        T item = getItem(position);
        Object tag = view.getTag();
        if (tag instanceof RowPresenter) {
            MvpPresenter presenter = ((RowPresenter) tag).presenter;
            if (presenter != null && item instanceof BaseModel) {
                presenter.bind((BaseModel) item);
            }
        } else {
            fillView(itemType, item, view);
        }
        return view;
    }

    /** Keeps an MVP row's presenter with its view. */
    private static final class RowPresenter {
        final MvpPresenter presenter;

        RowPresenter(MvpPresenter presenter) {
            this.presenter = presenter;
        }
    }
}
