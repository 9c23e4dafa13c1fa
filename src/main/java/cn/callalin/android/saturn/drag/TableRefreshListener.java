package cn.callalin.android.saturn.drag;

import cn.callalin.android.saturn.drag.table.TableDataController;

/** Rebuilds the table's cells when its data changes. */
class TableRefreshListener<T> implements TableDataController.RefreshListener {
    private final DragTableLayout<T> layout;

    TableRefreshListener(DragTableLayout<T> layout) {
        this.layout = layout;
    }

    @Override
    public void onRefresh() {
        layout.populateCells();
        layout.requestLayout();
    }
}
