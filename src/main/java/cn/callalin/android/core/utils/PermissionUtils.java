package cn.callalin.android.core.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.permission.model.PermissionsResult;
import permission.PermissionsCallback;

/**
 * Runtime permissions: checks, and requests whose answer reaches a callback through a headless
 * fragment added to the activity.
 */
public final class PermissionUtils {

    private static final String FRAGMENT_TAG = "__core_permission__";

    private PermissionUtils() {
    }

    public static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(CallalinConfig.getContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permissions not yet granted; the callback gets the outcome of all of them. */
    public static void request(Activity activity, PermissionsCallback callback, String... permissions) {
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) {
                granted.add(p);
            } else {
                missing.add(p);
            }
        }
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.isFinishing()) {
            if (callback != null) {
                callback.permissionsResult(new PermissionsResult(granted, missing));
            }
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.granted = granted;
        fragment.permissions = missing.toArray(new String[0]);
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /** Headless fragment that asks and hands the answer on. */
    public static class RequestFragment extends Fragment {
        PermissionsCallback callback;
        List<String> granted = new ArrayList<>();
        String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // recreated by the system without its request: nothing to do
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] results) {
            List<String> ok = new ArrayList<>(granted);
            List<String> denied = new ArrayList<>();
            if (perms.length == 0 && permissions != null) {
                perms = permissions;
            }
            for (int i = 0; i < perms.length; i++) {
                if (i < results.length && results[i] == PackageManager.PERMISSION_GRANTED) {
                    ok.add(perms[i]);
                } else {
                    denied.add(perms[i]);
                }
            }
            if (callback != null) {
                callback.permissionsResult(new PermissionsResult(ok, denied));
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
