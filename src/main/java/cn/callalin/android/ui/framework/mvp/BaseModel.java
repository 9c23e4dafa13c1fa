package cn.callalin.android.ui.framework.mvp;

/**
 * Data a presenter binds to its view.
 */
public interface BaseModel {
}
