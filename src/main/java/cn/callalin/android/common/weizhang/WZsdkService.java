package cn.callalin.android.common.weizhang;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.callalin.calmetec.WeizhangUtils;

/**
 * 违章SDK后台服务：每次启动时检查SDK数据（城市规则）是否需要更新。
 */
public class WZsdkService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        WeizhangUtils.updateWeizhangData(false);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
