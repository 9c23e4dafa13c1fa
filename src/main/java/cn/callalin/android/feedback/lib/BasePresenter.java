package cn.callalin.android.feedback.lib;

/** The logic of a feedback screen, following its life cycle. */
public interface BasePresenter<T> {
    void resume();

    void pause();

    void setView(T view);
}
