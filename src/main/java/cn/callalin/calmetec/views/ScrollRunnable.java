package cn.callalin.calmetec.views;

/**
 * 定时检查 MCHorizontalScrollView 的滚动位置
 */
class ScrollRunnable implements Runnable {

    private final MCHorizontalScrollView scrollView;

    ScrollRunnable(MCHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.checkPosition();
    }
}
