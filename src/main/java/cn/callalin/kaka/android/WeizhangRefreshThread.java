package cn.callalin.kaka.android;

import cn.callalin.android.common.util.WeizhangHelper;
import cn.callalin.android.common.weizhang.data.WeizhangQuery;

/** Queries the car's violations off the UI thread and hands the answer to the list. */
final class WeizhangRefreshThread extends Thread {

    private final WeizhangList list;

    WeizhangRefreshThread(WeizhangList list) {
        this.list = list;
    }

    @Override
    public void run() {
        WeizhangQuery query = null;
        try {
            query = WeizhangHelper.queryWeizhang(list.car);
        } catch (Exception e) {
            e.printStackTrace();
        }
        list.handleWeizhangResult(query);
    }
}
