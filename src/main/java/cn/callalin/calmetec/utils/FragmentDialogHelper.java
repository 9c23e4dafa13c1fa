package cn.callalin.calmetec.utils;

import android.content.res.Resources;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * 显示 DialogFragment；状态已保存时以 commitAllowingStateLoss 方式添加，避免崩溃
 */
public final class FragmentDialogHelper {

    private FragmentDialogHelper() {
    }

    public static void show(FragmentManager manager, DialogFragment dialog, String tag) {
        if (manager == null || dialog == null || manager.isDestroyed()) {
            return;
        }
        if (manager.isStateSaved()) {
            manager.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
        } else {
            dialog.show(manager, tag);
        }
    }

    public static void showDialog(FragmentManager manager, DialogFragment dialog, String tag) {
        show(manager, dialog, tag);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
