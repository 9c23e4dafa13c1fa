package com.solvino.qichebaojia.lib.app.base;

/**
 * The view side of a BasePresenter. Each page's view interface declares its own callbacks.
 */
public interface BaseView {
}
