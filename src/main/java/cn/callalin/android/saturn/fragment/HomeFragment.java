/*
 * Builds the community home page. onCreate reads display options from saved state or from
 * arguments. afterViews then builds the navigation bar, registers a title prompt helper, shows a
 * one-time guide dialog or starts a scan, sets the back button and posts a VisitHomeEvent.
 * onSaveInstanceState writes the same four keys that readArguments reads, so the options survive
 * recreation. onDestroy unregisters the title prompt helper.
 */
package cn.callalin.android.saturn.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.core.annotation.AfterViews;
import cn.callalin.android.core.annotation.ContentView;
import cn.callalin.android.core.annotation.ViewById;
import cn.callalin.android.core.config.BaseFragment;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.SaturnContext;
import cn.callalin.android.saturn.event.SaturnEventBus;
import cn.callalin.android.saturn.event.VisitHomeEvent;
import cn.callalin.android.saturn.helper.SaturnPageHelper;
import cn.callalin.android.saturn.helper.TitleAlertHelper;
import cn.callalin.android.saturn.manager.ScanManager;
import cn.callalin.android.saturn.ui.MoreMenu;
import cn.callalin.android.saturn.ui.NavigationBarLayout;
import cn.callalin.android.saturn.ui.TitlePromptView;

@ContentView(resName = "saturn__fragment_home_hot")
public class HomeFragment extends BaseFragment {

    @ViewById
    private NavigationBarLayout navigationBar;

    /**
     * Stays true unless saved state or arguments say otherwise; afterViews applies it to the left
     * panel.
     */
    private boolean backVisible = true;
    private boolean hasArguments;
    private SaturnPageHelper pageHelper;
    private boolean showFirstTip = true;
    private int titleBarDrawable;
    @ViewById
    private TitlePromptView titleAlertView;
    private TitleAlertHelper titlePromptHelper;
    private boolean showNav = true;

    @AfterViews
    public void afterViews() {
        initNavigationBar();
        titlePromptHelper = new TitleAlertHelper(getActivity(), titleAlertView);
        titlePromptHelper.register();
        pageHelper = new SaturnPageHelper(getActivity());

        // When showFirstTip is false, neither the guide nor the scan runs.
        if (showFirstTip) {
            showFirstTipOrScan();
        }
        setBackVisible(backVisible);

        // 没有传递参数时，买车宝典隐藏返回按钮
        if (!hasArguments) {
            if (SaturnContext.getApp() == SaturnContext.App.MAI_CHE_BAO_DIAN) {
                // hasArguments is also true after a restore, so this override applies only to a
                // fresh instance created without arguments.
                setBackVisible(false);
            }
        }

        SaturnEventBus.post(new VisitHomeEvent());
    }

    public void showFirstTipOrScan() {
        if (!showGuideCover()) {
            // The scan is skipped on the visit that shows the guide, so the first entry shows the
            // guide in its place.
            ScanManager.getInstance().manualScanOrShowDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(savedInstanceState);
    }

    private void readArguments(Bundle savedInstanceState) {
        hasArguments = false;
        // Saved state takes precedence over arguments. The nav key ends in a single underscore and
        // must match the key written in onSaveInstanceState exactly.
        if (savedInstanceState != null) {
            backVisible = savedInstanceState.getBoolean("__back_visible__", true);
            hasArguments = true;
            titleBarDrawable = savedInstanceState.getInt("__title_bar_drawable__", -1);
            showFirstTip = savedInstanceState.getBoolean("__show_first_tip__", true);
            showNav = savedInstanceState.getBoolean("__show_nav_", true);
        } else if (getArguments() != null) {
            backVisible = getArguments().getBoolean("__back_visible__", true);
            hasArguments = true;
            titleBarDrawable = getArguments().getInt("__title_bar_drawable__", -1);
            showFirstTip = getArguments().getBoolean("__show_first_tip__", true);
            showNav = getArguments().getBoolean("__show_nav_", true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("__back_visible__", backVisible);
        outState.putInt("__title_bar_drawable__", titleBarDrawable);
        outState.putBoolean("__show_first_tip__", showFirstTip);
        outState.putBoolean("__show_nav_", showNav);
    }

    /**
     * 第一次进入社区时显示导引，已显示过则返回false
     */
    private boolean showGuideCover() {
        SharedPreferences preferences = getContext().getSharedPreferences("fuck_cover_", Context.MODE_PRIVATE);
        // Only whether a string is stored is checked; its value is never read.
        boolean bll = preferences.getString("shit", null) == null;
        if (!bll) {
            return false;
        }
        // The marker is written before the dialog is built, so the guide appears at most once for
        // this preference file even if a later step fails.
        preferences.edit().putString("shit", "abc").apply();
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setBackgroundColor(Color.parseColor("#CC333333")); // 半透明
        linearLayout.setGravity(Gravity.CENTER);
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.saturn__home_guide);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        linearLayout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // show() runs before the window is adjusted and the content is set, so the window exists
        // and the custom layout replaces the content the dialog installs while showing.
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // The window covers the whole display with no dim, because the layout's own background
        // does the darkening.
        params.width = CallalinConfig.getContext().getResources().getDisplayMetrics().widthPixels;
        params.height = CallalinConfig.getContext().getResources().getDisplayMetrics().heightPixels;
        params.horizontalMargin = 0f;
        params.verticalMargin = 0f;
        params.alpha = 1.0f;
        params.dimAmount = 0f;

        dialog.getWindow().setAttributes(params);
        dialog.setContentView(linearLayout);
        // A tap outside closes the dialog. A tap on the image goes to GuideCoverClickListener,
        // which receives this fragment and the dialog.
        dialog.setCanceledOnTouchOutside(true);
        imageView.setOnClickListener(new GuideCoverClickListener(this, dialog));
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when afterViews never ran, for example when no view was created.
        if (titlePromptHelper != null) {
            titlePromptHelper.unregister();
        }
    }

    private void initNavigationBar() {
        navigationBar.setImage(navigationBar.getLeftPanel(), new NavLeftClickListener(this));
        ImageView titleImageView = new ImageView(getContext());
        // The click listener sits on the wrapper returned by wrapTitleBarView, not on the bare
        // image, and it also receives the image.
        View layout = navigationBar.wrapTitleBarView(titleImageView);
        layout.setOnClickListener(new TitleClickListener(this, titleImageView));

        titleImageView.setImageResource(SaturnContext.getTitleBarIconResId());
        navigationBar.getRightPanel().addView(layout);

        {
            final MoreMenu moreMenu = new MoreMenu(getActivity());
            moreMenu.setImage(SaturnContext.getMoreMenuImageResId());
            navigationBar.getRightPanel().addView(moreMenu);
            // This label matches the name returned by getStatName.
            moreMenu.init(getActivity(), "社区首页");
            moreMenu.setOnClickListener(new MoreMenuClickListener(this, moreMenu));
        }

        {
            TextView centerView = navigationBar.setTitle(SaturnContext.getTitle());
            centerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(SaturnContext.getTitleTextSizeResId()));
            centerView.setTextColor(getResources().getColor(SaturnContext.getTitleTextColorResId()));
            navigationBar.setBackgroundResource(SaturnContext.getTitleBarBackgroundResId());
        }

        // The default background from SaturnContext was set just above. A positive
        // titleBarDrawable replaces it; the bundle default of -1, or 0, keeps it.
        if (titleBarDrawable > 0) {
            navigationBar.setBackgroundResource(titleBarDrawable);
        }

        // GONE removes the bar from the layout instead of leaving blank space.
        navigationBar.setVisibility(showNav ? View.VISIBLE : View.GONE);
    }

    /***
     * 给导航栏左按钮设置可见性
     */
    public void setBackVisible(boolean visible) {
        // INVISIBLE keeps the left panel's space, so the rest of the bar does not shift when the
        // back button hides.
        navigationBar.getLeftPanel().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }


    final void forwardViewClick(View clickedView) {
        // pageHelper is created in afterViews, so this must only be called after that has run.
        pageHelper.onViewClicked(clickedView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public String getStatName() {
        return "社区首页";
    }

}
