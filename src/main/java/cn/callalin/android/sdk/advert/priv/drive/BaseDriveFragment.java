package cn.callalin.android.sdk.advert.priv.drive;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.core.config.BaseStatFragment;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdLoadCallback2;
import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.android.sdk.advert.bean.Ad;

import java.util.List;

/**
 * A scrolling page of ads: a vertical root the subclass fills with ad views, section headers
 * and ad lists, and an error view that reloads the content when tapped.
 */
public abstract class BaseDriveFragment extends BaseStatFragment {
    public static final String EXTRA_PAGE_NAME = "__page_name__";

    protected LinearLayout root;
    protected String pageName;
    private View errorView;
    private ScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            pageName = getArguments().getString(EXTRA_PAGE_NAME);
        }
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setBackgroundResource(R.color.adsdk__ad_drive_white);
        scrollView = new ScrollView(inflater.getContext());
        root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        frame.addView(scrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView error = new TextView(inflater.getContext());
        error.setText(R.string.adsdk__load_error_retry);
        error.setTextColor(0xFF666666);
        error.setGravity(Gravity.CENTER);
        error.setVisibility(View.GONE);
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                loadContent();
            }
        });
        errorView = error;
        frame.addView(error, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onContentCreated(view, savedInstanceState);
    }

    protected void onContentCreated(View rootView, Bundle savedInstanceState) {
    }

    public abstract void loadContent();

    protected Activity getHostActivity() {
        return getActivity();
    }

    protected void showErrorView() {
        MainThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (errorView != null) {
                    scrollView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    protected void removeAllViews() {
        root.removeAllViews();
    }

    protected void addToRoot(View view, LinearLayout.LayoutParams params) {
        if (params == null) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        root.addView(view, params);
    }

    /**
     * A section title (the page name when none is given); with a listener the title is tappable.
     */
    protected void addHeaderView(String title, View.OnClickListener listener) {
        TextView header = new TextView(getActivity());
        header.setText(title != null ? title : pageName);
        header.setTextColor(0xFF333333);
        header.setTextSize(16);
        int padding = Math.round(getResources().getDisplayMetrics().density * 12);
        header.setPadding(padding, padding, padding, padding / 2);
        header.setOnClickListener(listener);
        addToRoot(header, null);
    }

    /**
     * An ad view loading slot {@code adId} in the given style (the server's choice when null).
     */
    protected AdView createAdView(AdOptions.Style style, AdLoadCallback2 callback, int adId) {
        AdView adView = new AdView(getActivity());
        AdOptions.Builder builder = new AdOptions.Builder(adId);
        if (style != null) {
            builder.style(style);
        }
        AdManager.getInstance().loadAd(adView, builder.build(), callback);
        return adView;
    }

    /**
     * Loads the items of slot {@code adId}; call off the main thread.
     */
    protected List<AdItemHandler> loadAdItems(int adId) throws Throwable {
        return AdManager.getInstance().prefetchAd(new AdOptions.Builder(adId).build()).getHandlers();
    }

    /**
     * One FLOW_BBX ad view per item, with lines between them.
     */
    protected LinearLayout createAdLayout(Activity activity, List<AdItemHandler> adItems) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.color.adsdk__ad_drive_white);
        int index = 0;
        for (AdItemHandler handler : adItems) {
            Ad ad = handler.getSingleAdItemAd();
            AdView adView = new AdView(activity);
            AdOptions options = new AdOptions.Builder(ad.getId()).style(AdOptions.Style.FLOW_BBX).build();
            AdManager.getInstance().loadAdWithAd(adView, ad, options, null);
            layout.addView(adView);
            index++;
            if (index < adItems.size()) {
                layout.addView(new LineView(activity), new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        return layout;
    }
}
