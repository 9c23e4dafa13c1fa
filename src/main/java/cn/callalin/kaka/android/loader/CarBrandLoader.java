package cn.callalin.kaka.android.loader;

/** The same loader under its other package name; see {@link cn.callalin.kaka.android.util.CarBrandLoader}. */
public class CarBrandLoader extends cn.callalin.kaka.android.util.CarBrandLoader {
}
