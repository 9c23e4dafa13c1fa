/*
 * Two-page pager for adding a car: page 0 is manual entry and page 1 takes a picture of the
 * license. Page changes are reported to AddCarActivity. A local-broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, reacts to the photo page's results. Success opens the
 * edit screen. Failures are counted so that repeated ones first show a hint and then switch to
 * manual entry.
 */
package cn.callalin.calmetec.addcar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.calmetec.activities.EditCarActivity;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.utils.InputHelper;

import com.callalin.takepicture.api.ParseLicenseData;

import java.util.ArrayList;
import java.util.List;

public class AddCarPagerFragment extends pager.PagerFragment {
    public static final String TAG = AddCarPagerFragment.class.getName();

    @Override
    protected List<? extends pager.PageEntry> createPages() {
        List<pager.PageEntry> classes = new ArrayList<>();
        classes.add(new pager.PageEntry(AddCarFragment.class, null));
        Bundle args = new Bundle();
        // Tells the picture fragment it is hosted inside the view pager.
        args.putBoolean("key_extra_is_used_by_view_pager", true);
        classes.add(new pager.PageEntry(com.callalin.takepicture.TakePictureFragment.class, args));
        return classes;
    }

    @Override
    protected void onPageSelected(int position) {
        // The cast assumes the host is AddCarActivity. While the fragment is detached getActivity
        // is null and nothing is reported.
        AddCarActivity activity = (AddCarActivity) getActivity();
        if (activity != null) {
            activity.onPageSelected(position);
        }
    }

    private BroadcastReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 识别行驶证成功
                if (TextUtils.equals(intent.getAction(), "ACTION_TAKE_LICENSE_FINISH")) {
                    ParseLicenseData licenseData = (ParseLicenseData) intent.getSerializableExtra("KEY_TAKE_LICENSE_PARSED_DATA");
                    if (licenseData != null) {
                        // finish only schedules closing the screen, so getActivity is still there
                        // to start the edit screen on the next line.
                        getActivity().finish();
                        EditCarActivity.start(getActivity(), licenseData);
                        CalmetecUtils.AddVehicle.onRecognizeSuccess();
                        resetFailCount();
                    }
                } else if (TextUtils.equals(intent.getAction(), "ACTION_TAKE_LICENSE_TAKE_PICTURE")) {
                    CalmetecUtils.AddVehicle.clickTakePhotoTab();
                } else if (TextUtils.equals(intent.getAction(), "ACTION_TAKE_LICENSE_ALBUM")) {
                    CalmetecUtils.AddVehicle.clickAlbumTab();
                } else if (TextUtils.equals(intent.getAction(), "ACTION_TAKE_LICENSE_FAIL")) {
                    CalmetecUtils.AddVehicle.onRecognizeFailed();
                    // Trace: the first failure only records the event, and the second shows the
                    // manual-input hint. The third calls setCurrentPage(0), which resets the count
                    // to 0 and clears the hint, so counting starts over.
                    failCount++;
                    if (failCount == 2) {
                        showManualInputHint();
                        LogUtils.d(TAG, "下一次toast 切换手动输入");
                    }
                    if (failCount == 3) {
                        setCurrentPage(0);
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("ACTION_TAKE_LICENSE_FINISH");
        intentFilter.addAction("ACTION_TAKE_LICENSE_TAKE_PICTURE");
        intentFilter.addAction("ACTION_TAKE_LICENSE_ALBUM");
        intentFilter.addAction("ACTION_TAKE_LICENSE_FAIL");
        // The receiver is registered in onCreate, not with the view, so broadcasts are heard for
        // the whole life of the fragment.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    public void setCurrentPage(int index) {
        try {
            // The pager is moved only once the adapter and the view pager exist. The side effects
            // below run either way.
            if (pagerAdapter != null && viewPager != null) {
                selectPage(index, null);
            }
            // Page 1 notifies InputHelper and records the scan click. Any other index clears the
            // failure count and the hint.
            if (index == 1) {
                InputHelper.INSTANCE.onCameraPageSelected(this);
                CalmetecUtils.AddVehicle.clickScanLicense();
            } else {
                resetFailCount();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    /**
     * Counts consecutive recognition failures. It is reset by a success or by switching to a page
     * other than 1.
     */
    private int failCount = 0;

    private void resetFailCount() {
        failCount = 0;
        clearManualInputHint();
        LogUtils.d(TAG, "重置计数");
    }

    private void showManualInputHint() {
        if (getPictureFragment() != null) {
            getPictureFragment().showHint("识别失败,请手动输入车辆信息");
        }
    }

    private void clearManualInputHint() {
        if (getPictureFragment() != null) {
            // An empty string clears the hint shown by the picture page.
            getPictureFragment().showHint("");
        }
    }

    @Nullable
    private com.callalin.takepicture.TakePictureFragment getPictureFragment() {
        // Returns the fragment only when the adapter exists, has at least two pages, and page 1 is
        // a TakePictureFragment. Otherwise it returns null, and the hint methods do nothing.
        if (pagerAdapter != null && pagerAdapter.getCount() >= 2 && pagerAdapter.getFragment(1) instanceof com.callalin.takepicture.TakePictureFragment) {
            return (com.callalin.takepicture.TakePictureFragment) pagerAdapter.getFragment(1);
        }
        return null;
    }

    @Override
    public String getStatName() {
        return "添加车辆主页面";
    }
}
