/*
 * Add-vehicle screen with two tabs: manual entry (pager page 0) and license photo (page 1), both
 * shown by AddCarPagerFragment. The flag editSelected holds the current tab, and switchTab is the
 * single path that changes it, redraws the tabs and moves the pager. Pager swipes come back
 * through onPageSelected into switchTab. Car-selection results are rebroadcast locally, and camera
 * permission callbacks store the forbidden flag and move the user to manual entry.
 */
package cn.callalin.calmetec.addcar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.select.car.library.AscSelectCarResult;
import cn.callalin.android.select.car.library.SelectCarHelper;
import cn.callalin.android.ui.framework.activity.BaseActivity;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.utils.CarSelectUtils;
import cn.callalin.calmetec.utils.PreferenceUtils;

import app.config.CalmetecConfigManager;
import permission.CameraPermissionCallback;

public class AddCarActivity extends BaseActivity implements CameraPermissionCallback, View.OnClickListener {
    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts, which cannot start an
     * activity without it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AddCarActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Local broadcast action whose EXTRA_CAR_INFO holds the parsed AscSelectCarResult.
     */
    public static final String ACTION_SELECT_CAR = "cn.callalin.calmetec.addcar.ACTION_SELECT_CAR";
    public static final String EXTRA_CAR_INFO = "car_info";
    public static final int REQUEST_CODE = 0x7002;

    /**
     * White at alpha 0x80, used for the text of the tab that is not selected.
     */
    private static final int UNSELECTED_TEXT_COLOR = Color.parseColor("#80FFFFFF");
    private View leftIndicator;
    private View rightIndicator;
    private TextView leftMenuText;
    private TextView rightMenuText;
    private ImageView leftMenuIcon;
    private ImageView rightMenuIcon;
    private AddCarPagerFragment contentFragment;
    private boolean editSelected = false;
    private ImageView popImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calmetec__activity_new_add_car);
        findViewById(R.id.rl_in_edit).setOnClickListener(this);
        findViewById(R.id.rl_in_photo).setOnClickListener(this);

        leftIndicator = findViewById(R.id.iv_in_left);
        rightIndicator = findViewById(R.id.iv_in_right);
        leftMenuText = (TextView) findViewById(R.id.tv_menu_left);
        rightMenuText = (TextView) findViewById(R.id.tv_menu_right);
        leftMenuIcon = (ImageView) findViewById(R.id.iv_menu_left);
        rightMenuIcon = (ImageView) findViewById(R.id.iv_menu_right);
        findViewById(R.id.btn_back).setOnClickListener(this);
        // updateTabs, called from initFragment below, sets this alpha again to match the chosen
        // tab.
        rightMenuIcon.setAlpha(80);
        popImage = (ImageView) findViewById(R.id.iv_pop);

        // A config page of 0 always opens manual entry. Any other value opens the photo tab,
        // unless the camera was stored as forbidden forever; then manual entry opens.
        int page = CalmetecConfigManager.getInstance().getAddCarPage();
        if (page == 0) {
            // 切换回显示编辑页面
            initFragment(true);
        } else {
            initFragment(PreferenceUtils.isCameraForbiddenForever());
        }
    }

    /**
     * editSelected is set before updateTabs reads it. The pager is told its start page through
     * last_selected_item_pos: 0 for edit, 1 for photo.
     */
    private void initFragment(boolean showEdit) {
        editSelected = showEdit;
        Bundle bundle = new Bundle();
        bundle.putInt("last_selected_item_pos", showEdit ? 0 : 1); // 摄像机禁用时显示编辑页面
        contentFragment = (AddCarPagerFragment) Fragment.instantiate(this, AddCarPagerFragment.class.getName(), bundle);
        showFragment(contentFragment);
        updateTabs();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped here and never reach super.
        if (resultCode == RESULT_OK) {
            // The car selection's parsed result is rebroadcast as
            // ACTION_SELECT_CAR under EXTRA_CAR_INFO. A null parse returns before super, so
            // fragments never see it.
            if (requestCode == CarSelectUtils.REQUEST_CODE_SELECT_CAR) {
                Intent intent = new Intent();
                AscSelectCarResult entity = SelectCarHelper.parseResult(data);
                if (entity == null) {
                    return;
                }
                intent.putExtra(EXTRA_CAR_INFO, entity);
                intent.setAction(ACTION_SELECT_CAR);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getStatName() {
        return "添加车辆";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The animation starts 300 ms after resume.
        MainThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPopAnimation();
            }
        }, 300L);
    }

    private void startPopAnimation() {
        // The posted runnable can run after the view is gone, so a missing image or context ends
        // it early.
        if (popImage == null || popImage.getContext() == null) {
            return;
        }

        // The image scales from 1.0 to 1.1 around its own centre over 750 ms. REVERSE with
        // INFINITE repeats makes it grow and shrink, one pulse every 1.5 s, until the view is torn
        // down.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(750);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        popImage.setAnimation(scaleAnimation);
        popImage.startAnimation(popImage.getAnimation());
        popImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the edit tab records a click here. The photo tab is recorded as clickScanLicense
        // when the pager fragment switches to page 1.
        if (i == R.id.rl_in_edit) {
            CalmetecUtils.AddVehicle.clickManualFill();
            switchTab(true);
        } else if (i == R.id.rl_in_photo) {
            switchTab(false);
        } else if (i == R.id.btn_back) {
            // The title-bar back calls finish directly and skips onBackPressed, so the back click
            // is recorded here as well.
            finish();
            CalmetecUtils.AddVehicle.clickBack();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CalmetecUtils.AddVehicle.clickBack();
    }

    private void switchTab(boolean toEditSelected) {
        // The equality check makes repeat calls do nothing. For example, tapping the photo tab
        // calls switchTab(false), which moves the pager to page 1. The pager then reports
        // onPageSelected(1), which calls switchTab(false) again and stops at this check.
        if (toEditSelected != this.editSelected) {
            this.editSelected = toEditSelected;
            updateTabs();
            contentFragment.setCurrentPage(this.editSelected ? 0 : 1);
        }
    }

    private void updateTabs() {
        leftIndicator.setVisibility(this.editSelected ? View.VISIBLE : View.INVISIBLE);
        rightIndicator.setVisibility(!this.editSelected ? View.VISIBLE : View.INVISIBLE);
        leftMenuText.setTextColor(this.editSelected ? Color.WHITE : UNSELECTED_TEXT_COLOR);
        rightMenuText.setTextColor(this.editSelected ? UNSELECTED_TEXT_COLOR : Color.WHITE);
        // setAlpha takes 0 to 255: 255 is the selected icon, and 80 dims the other one.
        leftMenuIcon.setAlpha(this.editSelected ? 255 : 80);
        rightMenuIcon.setAlpha(this.editSelected ? 80 : 255);
    }

    /**
     * Called by AddCarPagerFragment when the user swipes. Page 0 maps to the edit tab and any
     * other page to the photo tab.
     */
    public void onPageSelected(int position) {
        switchTab(position == 0);
    }

    @Override
    public void onCameraForbidden(boolean forbidden) {
        // The flag is saved as given, but manual entry is shown whether it is true or false.
        PreferenceUtils.setCameraForbiddenForever(forbidden);
        switchTab(true);
    }

    @Override
    public void onCameraAllowed() {
        PreferenceUtils.setCameraForbiddenForever(false);
    }
}
