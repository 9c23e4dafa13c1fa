package cn.callalin.android.select.car.library;

import java.io.Serializable;

/**
 * What the car picker offers: which "all" rows, hot brands and history it shows, whether picking
 * stops at the series, and the series to start in. Built fluently from create() or builder().
 */
public class AscSelectCarParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean showAllBrand = true;
    private boolean showAllSerial = true;
    private boolean showAllModel = true;
    private boolean showStopSale = true;
    private boolean showHotBrand = true;
    private boolean showHistory = true;
    private boolean showBoughtCar = true;
    private boolean showProcessIntro = true;
    private boolean showFilter = true;
    private boolean showUnselectedCar = true;
    private boolean showYear = true;
    private boolean autoJumpNext = true;
    private boolean multiSelect;
    private boolean selectSeriesOnly;
    private long serialId;
    private int clickPosition = -1;

    public static AscSelectCarParam create() {
        return new AscSelectCarParam();
    }

    public static AscSelectCarParam builder() {
        return new AscSelectCarParam();
    }

    public AscSelectCarParam showAllBrand(boolean show) {
        this.showAllBrand = show;
        return this;
    }

    public AscSelectCarParam showAllSerial(boolean show) {
        this.showAllSerial = show;
        return this;
    }

    public AscSelectCarParam showAllModel(boolean show) {
        this.showAllModel = show;
        return this;
    }

    public AscSelectCarParam showStopSale(boolean show) {
        this.showStopSale = show;
        return this;
    }

    public AscSelectCarParam showHotBrand(boolean show) {
        this.showHotBrand = show;
        return this;
    }

    public AscSelectCarParam showHistory(boolean show) {
        this.showHistory = show;
        return this;
    }

    public AscSelectCarParam showBoughtCar(boolean show) {
        this.showBoughtCar = show;
        return this;
    }

    public AscSelectCarParam showProcessIntro(boolean show) {
        this.showProcessIntro = show;
        return this;
    }

    public AscSelectCarParam showFilter(boolean show) {
        this.showFilter = show;
        return this;
    }

    public AscSelectCarParam showUnselectedCar(boolean show) {
        this.showUnselectedCar = show;
        return this;
    }

    public AscSelectCarParam autoJumpNext(boolean autoJump) {
        this.autoJumpNext = autoJump;
        return this;
    }

    public AscSelectCarParam multiSelect(boolean multi) {
        this.multiSelect = multi;
        return this;
    }

    public AscSelectCarParam serialId(long serialId) {
        this.serialId = serialId;
        return this;
    }

    /** False: picking ends at the series. */
    public AscSelectCarParam enableModelSelection(boolean enable) {
        this.selectSeriesOnly = !enable;
        return this;
    }

    public AscSelectCarParam enableAllBrands(boolean enable) {
        return showAllBrand(enable);
    }

    public AscSelectCarParam enableAllSerials(boolean enable) {
        return showAllSerial(enable);
    }

    public AscSelectCarParam enableRecent(boolean enable) {
        return showHistory(enable);
    }

    public AscSelectCarParam setShowAllBrand(boolean show) {
        return showAllBrand(show);
    }

    public AscSelectCarParam setShowAllSeries(boolean show) {
        return showAllSerial(show);
    }

    public AscSelectCarParam setShowAllModel(boolean show) {
        return showAllModel(show);
    }

    public AscSelectCarParam setShowYear(boolean show) {
        this.showYear = show;
        return this;
    }

    public AscSelectCarParam setMultiSelect(boolean multi) {
        return multiSelect(multi);
    }

    public AscSelectCarParam setSelectSeriesOnly(boolean seriesOnly) {
        this.selectSeriesOnly = seriesOnly;
        return this;
    }

    /** Handed back unchanged with the result, so the caller knows which row asked. */
    public AscSelectCarParam setClickPosition(int position) {
        this.clickPosition = position;
        return this;
    }

    public boolean isShowAllBrand() {
        return showAllBrand;
    }

    public boolean isShowAllSerial() {
        return showAllSerial;
    }

    public boolean isShowAllModel() {
        return showAllModel;
    }

    public boolean isShowStopSale() {
        return showStopSale;
    }

    public boolean isShowHotBrand() {
        return showHotBrand;
    }

    public boolean isShowHistory() {
        return showHistory;
    }

    public boolean isShowYear() {
        return showYear;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public boolean isSelectSeriesOnly() {
        return selectSeriesOnly;
    }

    public long getSerialId() {
        return serialId;
    }

    public int getClickPosition() {
        return clickPosition;
    }
}
