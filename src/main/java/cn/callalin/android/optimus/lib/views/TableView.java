package cn.callalin.android.optimus.lib.views;

// SKELETON areaFG
public interface TableView {
    public interface OnTableCellClickedListener {
    }
}
