package cn.callalin.android.common;

/** Resource ids of the styleable type used by this module's legacy screens (one resource set for all apps). */
public final class StyleableIds {
    private StyleableIds() {
    }

    public static final int[] CheXianNumberView = cn.callalin.android.common.R.styleable.CheXianNumberView;
}
