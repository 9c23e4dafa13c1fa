/*
 * Flattens header views, a data list with interval views between its items, and footer views into
 * the rows of one BaseAdapter. Headers come first, then data items, where an interval with
 * position p appears just before data item p, and then footers. getData maps a row to a ViewInfo
 * and is shared by getItem, getItemViewType and getView; only getView makes it create and fill
 * data views through the subclass. Intervals whose position is beyond the data size are neither
 * counted nor shown. The add and remove methods notify after each change.
 */
package cn.callalin.android.sdk.advert.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ad.debug.AdLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Deprecated
public abstract class CommonAdapter<DataType, ViewType extends View> extends BaseAdapter {

    protected Context context;
    protected List<ViewInfo> headerViewInfoList = new ArrayList<ViewInfo>();
    protected List<ViewInfo> footerViewInfoList = new ArrayList<ViewInfo>();
    /**
     * Kept sorted by position in ascending order, which getData relies on to count the intervals
     * before a row.
     */
    protected List<ViewInfo> internalViewInfoList = new ArrayList<ViewInfo>();
    protected List<DataType> dataList = new ArrayList<DataType>();

    /**
     * The ordinals double as view types, so there are four.
     */
    private enum ItemType {
        TYPE_HEADER, TYPE_FOOTER, TYPE_INTERVAL, TYPE_DATA_LIST
    }

    private class ViewInfo {
        public View view;
        public ItemType itemType;
        /**
         * For intervals, this is the data index the view is shown before; for data rows built by
         * getData, it is the data index; headers and footers keep -1.
         */
        public int position = -1;
        public int sortPosition = -1;
    }

    public CommonAdapter(Context context) {
        this.context = context;
    }

    /**
     * Adding the same view twice is only logged, and the view is still added a second time.
     */
    public void addHeaderView(View view) {
        ViewInfo viewInfo = new ViewInfo();
        viewInfo.view = view;
        viewInfo.itemType = ItemType.TYPE_HEADER;
        for (ViewInfo info : headerViewInfoList) {
            if (info.view == view) {
                AdLogger.log("不能多次添加同一个View");
            }
        }
        headerViewInfoList.add(viewInfo);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        ViewInfo viewInfo = new ViewInfo();
        viewInfo.view = view;
        viewInfo.itemType = ItemType.TYPE_FOOTER;
        for (ViewInfo info : footerViewInfoList) {
            if (info.view == view) {
                AdLogger.log("不能多次添加同一个View");
            }
        }
        footerViewInfoList.add(viewInfo);
        notifyDataSetChanged();
    }

    /**
     * A position equal to the data size shows the view after the last data item and before the
     * footers; a larger position keeps it hidden until the data grows.
     */
    public void addIntervalView(View view, int position) {
        ViewInfo viewInfo = new ViewInfo();
        viewInfo.view = view;
        viewInfo.position = position;
        viewInfo.sortPosition = position;
        viewInfo.itemType = ItemType.TYPE_INTERVAL;
        for (int i = 0; i < internalViewInfoList.size(); i++) {
            ViewInfo info = internalViewInfoList.get(i);
            if (info.view == view) {
                AdLogger.log("不能多次添加同一个View");
            }
        }
        internalViewInfoList.add(viewInfo);

        // Collections.sort is stable, so intervals with equal positions keep the order in which
        // they were added.
        adjustIntervalPoi();
        notifyDataSetChanged();
    }

    private void adjustIntervalPoi() {
        Collections.sort(internalViewInfoList, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareViewInfos((ViewInfo) lhs, (ViewInfo) rhs);
            }

            public int compareViewInfos(ViewInfo viewInfo1, ViewInfo viewInfo2) {
                return Integer.compare(viewInfo1.position, viewInfo2.position);
            }
        });
    }

    /**
     * Matches by identity, removes only the first match and notifies only when something was
     * removed.
     */
    public boolean removeHeaderView(View view) {
        boolean removed = false;
        for (int i = 0; i < headerViewInfoList.size(); i++) {
            ViewInfo viewInfo = headerViewInfoList.get(i);
            if (viewInfo.view == view) {
                headerViewInfoList.remove(i);
                notifyDataSetChanged();
                removed = true;
                break;
            }
        }
        return removed;
    }

    public boolean removeFooterView(View view) {
        boolean removed = false;
        for (int i = 0; i < footerViewInfoList.size(); i++) {
            ViewInfo viewInfo = footerViewInfoList.get(i);
            if (viewInfo.view == view) {
                footerViewInfoList.remove(i);
                notifyDataSetChanged();
                removed = true;
                break;
            }
        }
        return removed;
    }

    public boolean removeIntervalView(View view) {
        boolean removed = false;
        for (int i = 0; i < internalViewInfoList.size(); i++) {
            ViewInfo viewInfo = internalViewInfoList.get(i);
            if (viewInfo.view == view) {
                internalViewInfoList.remove(i);
                notifyDataSetChanged();
                removed = true;
                break;
            }
        }
        return removed;
    }

    /**
     * Unlike removeIntervalView(View), this removes every interval at the position and notifies
     * once for each removal.
     */
    public boolean removeIntervalView(int position) {
        boolean removed = false;
        for (int i = 0; i < internalViewInfoList.size(); i++) {
            ViewInfo viewInfo = internalViewInfoList.get(i);
            if (viewInfo.position == position) {
                internalViewInfoList.remove(i);
                // 移除后下一个元素前移到当前下标
                i--;
                notifyDataSetChanged();
                removed = true;
            }
        }
        return removed;
    }

    public int getHeadersCount() {
        return headerViewInfoList.size();
    }

    public int getFootersCount() {
        return footerViewInfoList.size();
    }

    public int getIntervalsCount() {
        return internalViewInfoList.size();
    }

    @Override
    public int getCount() {
        return dataList.size()
                + getHeadersCount()
                + getFootersCount()
                + getCurrentIntervalValidSize();
    }

    /**
     * With 3 data items, intervals at 0, 3 and 5 count as 2; the one at 5 is left out.
     */
    private int getCurrentIntervalValidSize() {
        int count = 0;
        int dataSize = dataList.size();
        for (ViewInfo info : internalViewInfoList) {
            if (info.position <= dataSize) {
                count++;
            }
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        ViewInfo viewInfo = getData(position, null, false);
        if (viewInfo.itemType == ItemType.TYPE_DATA_LIST) {
            return dataList.get(viewInfo.position);
        }
        return viewInfo.view;
    }

    /**
     * A worked case with one header, data d0 to d2, interval A at 0 and interval B at 2. Row 0 is
     * the header and row 1 gives A. Row 2 passes A (offset 1) and resolves d0, and row 3 gives d1.
     * Row 4 matches B with target 2, and row 5 passes both intervals and gives d2. Row 6 is footer
     * 0, since 5 - 3 - 2 = 0.
     */
    private ViewInfo getData(int position, View view, boolean isCreateView) {
        ViewInfo resultViewInfo;

        int headerCount = getHeadersCount();
        if (position < headerCount) {
            resultViewInfo = headerViewInfoList.get(position);
            return resultViewInfo;
        }

        int compatibleIntervalIndex = position - headerCount;
        int offset = 0;
        for (ViewInfo info : internalViewInfoList) {
            int targetIdx = compatibleIntervalIndex - offset;
            // Each interval before the target pushes later rows down by one, so the target index
            // is worked out again for every interval.
            if (info.position < targetIdx) {
                // 前面的间隔View
                offset++;
            } else if (info.position == targetIdx && info.position <= dataList.size()) {
                // 对应的间隔View
                return info;
            }
        }

        int realDataIdx = compatibleIntervalIndex - offset;
        if (realDataIdx < dataList.size()) {
            // Only getView passes true; a recycled view is refilled, and createView runs only when
            // there is none.
            if (isCreateView) {
                if (view == null) {
                    view = createView(realDataIdx);
                }
                fillView(realDataIdx, dataList.get(realDataIdx), (ViewType) view);
            }
            resultViewInfo = new ViewInfo();
            resultViewInfo.itemType = ItemType.TYPE_DATA_LIST;
            resultViewInfo.position = realDataIdx;
            resultViewInfo.view = view;
            return resultViewInfo;
        } else {
            // Rows past the data are footers; the footer index subtracts the data size and the
            // number of visible intervals.
            resultViewInfo = footerViewInfoList.get(compatibleIntervalIndex - dataList.size() - getCurrentIntervalValidSize());
            return resultViewInfo;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they shift whenever rows are added or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        ViewInfo viewInfo = getData(position, null, false);
        return viewInfo.itemType.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return ItemType.values().length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewInfo viewInfo = getData(position, convertView, true);
        return viewInfo.view;
    }

    /**
     * Neither this nor clearIntervalView notifies, so callers must call notifyDataSetChanged
     * themselves.
     */
    public void removeAllData() {
        dataList.clear();
    }

    @SuppressWarnings("unused")
    public void clearIntervalView() {
        internalViewInfoList.clear();
    }

    /**
     * The live list is returned, so changes made through it show after the next notify.
     */
    public List<DataType> getDataList() {
        return dataList;
    }

    protected abstract ViewType createView(int dataIndex);

    protected abstract void fillView(int dataIndex, DataType data, ViewType view);
}
