package cn.callalin.android.saturn.drag.table;

import android.view.View;

/** One cell of a drag table: its view, data, home position and current drag position. */
public class TableCell<T> {
    private View view;
    private T data;
    private boolean ignored;
    private boolean bisNeed;
    private int top;
    private int left;
    private int dragTop;
    private int dragLeft;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isIgnored() {
        return ignored;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    public boolean isBisNeed() {
        return bisNeed;
    }

    public void setBisNeed(boolean bisNeed) {
        this.bisNeed = bisNeed;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getDragTop() {
        return dragTop;
    }

    public void setDragTop(int dragTop) {
        this.dragTop = dragTop;
    }

    public int getDragLeft() {
        return dragLeft;
    }

    public void setDragLeft(int dragLeft) {
        this.dragLeft = dragLeft;
    }
}
