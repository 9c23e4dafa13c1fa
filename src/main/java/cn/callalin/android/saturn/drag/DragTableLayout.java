/*
 * Lays out one fixed-size view per controller item in a grid whose column count, cell size and
 * spacing come from XML attributes. setController installs a refresh listener that holds this
 * layout. populateCells rebuilds the cells from the controller and stores each cell's grid slot in
 * a TableCell. onLayout places each view at that slot or at the cell's drag position, and
 * onMeasure sizes the layout to the grid, so a controller must be set before measuring.
 */
package cn.callalin.android.saturn.drag;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.drag.table.TableCell;
import cn.callalin.android.saturn.drag.table.TableDataController;
import cn.callalin.android.saturn.drag.table.TableItemStatus;

import java.util.ArrayList;
import java.util.List;

public class DragTableLayout<T> extends FrameLayout {

    private int column = 2;
    private List<TableCell<T>> viewList = new ArrayList<TableCell<T>>();
    private TableDataController<T> controller;

    private int cellWidth;
    private int cellHeight;
    private int spacing;
    private int paddingBottom;
    private int width;

    public DragTableLayout(Context context) {
        super(context);
    }

    public DragTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Saturn__TableLayout);
        column = ta.getInt(R.styleable.Saturn__TableLayout_saturn__column, column);
        cellWidth = ta.getDimensionPixelSize(R.styleable.Saturn__TableLayout_saturn__cellWidth, 0);
        cellHeight = ta.getDimensionPixelSize(R.styleable.Saturn__TableLayout_saturn__cellHeight, 0);
        spacing = ta.getDimensionPixelSize(R.styleable.Saturn__TableLayout_saturn__spacing, 0);
        paddingBottom = ta.getDimensionPixelSize(R.styleable.Saturn__TableLayout_saturn__paddingBottom, 0);
        ta.recycle();
        // Spacing sits on both outer edges and between columns. Example: 2 columns of 100 px with
        // 10 px spacing give 200 + 3 × 10 = 230 px. The one-argument constructor skips all of
        // this, so width and every size stay 0.
        width = column * cellWidth + (column + 1) * spacing;
    }

    /**
     * Throws IllegalArgumentException when no controller is set; otherwise discards all current
     * views and cells and rebuilds them in controller order.
     */
    final void populateCells() {
        if (controller == null) {
            throw new IllegalArgumentException("controller can not be null!");
        }
        removeAllViews();
        viewList.clear();
        for (int i = 0; i < controller.getCount(); i++) {
            TableCell<T> cell = new TableCell<T>();
            T t = controller.getList().get(i);
            View view = controller.createView(i, this, t, cell);
            // Every view gets the same cellWidth by cellHeight size, whatever size the
            // controller's view asked for.
            view.setLayoutParams(new ViewGroup.LayoutParams(cellWidth, cellHeight));
            cell.setView(view);
            cell.setData(t);
            // Only data that implements TableItemStatus passes its ignored and bisNeed flags to
            // the cell.
            if (t instanceof TableItemStatus) {
                TableItemStatus status = (TableItemStatus) t;
                cell.setIgnored(status.isIgnored());
                cell.setBisNeed(status.isBisNeed());
            }

            // 设定视图初始位置
            int rowIndex = i / column;
            // The column index is 1-based. Example with 2 columns, 100 px cells and 10 px spacing:
            // item 3 is in row 1, column 2, so top = 100 + 2 × 10 = 120 and left = 2 × 10 + 100 =
            // 120.
            int colIndex = i % column + 1;

            int top = rowIndex * cellHeight + (rowIndex + 1) * spacing;
            int left = colIndex * spacing + cellWidth * (colIndex - 1);
            cell.setTop(top);
            cell.setLeft(left);
            // 存入viewList
            viewList.add(cell);
            // 添加view到父视图
            addView(view);
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // In the layout editor there is no controller and no cells, so the custom pass is skipped
        // after FrameLayout's own layout.
        if (isInEditMode()) {
            return;
        }

        for (TableCell<T> cell : viewList) {
            View view = cell.getView();
            // A drag position of exactly (0, 0) counts as no drag position, so the cell returns to
            // its grid slot.
            if (cell.getDragLeft() == 0 && cell.getDragTop() == 0) {
                // 正常布局
                view.layout(cell.getLeft(),
                        cell.getTop(),
                        cell.getLeft() + view.getWidth(),
                        cell.getTop() + view.getHeight());
            } else {
                // 自定义位置布局
                view.layout(cell.getDragLeft(),
                        cell.getDragTop(),
                        cell.getDragLeft() + view.getWidth(),
                        cell.getDragTop() + view.getHeight());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isInEditMode()) {
            return;
        }

        int height;
        // The row count is the ceiling of count / column. Example: 5 items in 2 columns give 3
        // rows; with 100 px cells, 10 px spacing and 20 px bottom padding the height is 3 × 110 +
        // 20 = 350. With no items, only paddingBottom remains.
        if (controller.getCount() % column == 0) {
            height = controller.getCount() / column;
        } else {
            height = controller.getCount() / column + 1;
        }
        int measuredHeight = height * (cellHeight + spacing) + paddingBottom;
        // The parent's measure specs are ignored; the size always follows the grid.
        setMeasuredDimension(width, measuredHeight);
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public List<TableCell<T>> getViewItems() {
        // Returns the live list, which populateCells clears and refills.
        return this.viewList;
    }

    public TableDataController<T> getController() {
        return controller;
    }

    public void setController(TableDataController<T> controller) {
        this.controller = controller;
        this.controller.setRefreshListener(new TableRefreshListener(this));
    }
}
