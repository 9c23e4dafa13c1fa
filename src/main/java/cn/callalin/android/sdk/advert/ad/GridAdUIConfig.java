/*
 * Grid ad UI config holding default grid items, a style resource id and an optional item filter.
 * The values are stored as given, with no defaults beyond null and 0.
 */
package cn.callalin.android.sdk.advert.ad;

import android.support.annotation.StyleRes;

import ad.view.AdListItem;

import java.util.List;

public class GridAdUIConfig implements AdMarker {
    public List<AdListItem> getDefaultGridItemViewModels() {
        return defaultGridItemViewModels;
    }

    public void setDefaultGridItemViewModels(List<AdListItem> defaultGridItemViewModels) {
        this.defaultGridItemViewModels = defaultGridItemViewModels;
    }

    private List<AdListItem> defaultGridItemViewModels;
    private int styleId;

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(@StyleRes int styleId) {
        this.styleId = styleId;
    }

    private GridItemFilter gridItemFilter;

    public void setGridItemFilter(GridItemFilter gridItemFilter) {
        this.gridItemFilter = gridItemFilter;
    }

    public GridItemFilter getGridItemFilter() {
        return gridItemFilter;
    }

    /**
     * Receives the grid items together with the handler data list, and returns the list to use in
     * their place.
     */
    public interface GridItemFilter {
        List<AdListItem> filterItems(List<AdListItem> items, List<AdItemHandler> handlerDataList);
    }
}
