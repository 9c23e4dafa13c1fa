package cn.callalin.android.common.weizhang;

/** No answer at all: the error view and a notice. */
class NullResultTask implements Runnable {
    private final WeizhangList owner;

    NullResultTask(WeizhangList owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showError("无法获取数据，请重试！");
        owner.showMessage("获取数据出错：网络连接失败！");
    }
}
