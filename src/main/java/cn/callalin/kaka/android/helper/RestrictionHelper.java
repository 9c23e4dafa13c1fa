package cn.callalin.kaka.android.helper;

/** The same helper under its other package name; see {@link cn.callalin.kaka.android.util.RestrictionHelper}. */
public class RestrictionHelper extends cn.callalin.kaka.android.util.RestrictionHelper {
}
