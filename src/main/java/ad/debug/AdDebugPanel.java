/*
 * Builds and shows a debug dialog for one ad slot and its current item, reached through
 * showDebugDialog, which shows nothing unless debug mode or the debug flag is on. buildDebugView
 * inflates one layout and hands it to a chain of bind methods. Each bind method fills read-only
 * info or wires controls that read and write the shared DebugSettings singleton, AdManager,
 * DialogAdManager, AdvertDb and ImageLoader. The panel's ad, item, options and anchor view are
 * read by those binders and by their click handlers. So anchorView must be set before the view is
 * built, and showDebugDialog does this first. The static clearAllCache can also be called without
 * a panel.
 */
package ad.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.RestrictTo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import advert.db.AdvertDb;
import advert.support.AdExecutor;
import advert.support.AdUtils;
import advert.support.ImageLoader;
import advert.tracking.AdTracker;
import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.ui.ToastUtils;
import cn.callalin.android.core.utils.ClipboardUtils;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.webview.HtmlExtra;
import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdViewBuilder;
import cn.callalin.android.sdk.advert.ad.DialogAdManager;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemContent;
import cn.callalin.android.sdk.advert.bean.AdItemContentAction;
import cn.callalin.android.sdk.advert.bean.AdItemImages;
import cn.callalin.android.sdk.advert.egg.data.StartUpMode;
import cn.callalin.android.sdk.advert.webview.AdWebActivity;
import cn.callalin.android.sdk.advert.webview.AdWebParams;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Annotated for use only inside this library. An instance describes one ad and item pair, and each
 * call to showDebugDialog builds a fresh dialog view from it.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdDebugPanel {

    /**
     * Value written to DebugSettings and back into the domain field when the restore button is
     * tapped.
     */
    private static final String DEFAULT_DOMAIN = "http://7892.ttt.example";

    /**
     * Holds whatever cloneInstance returned for the constructor's ad, or null; every JSON copy,
     * export and info block below reads this field rather than the caller's object.
     */
    private Ad ad;
    private AdItem item;
    private AdOptions adOptions;

    /**
     * View the ad was rendered into; null means the title carries no size and the close-button
     * info stays at its default text.
     */
    private View anchorView;

    /**
     * Create the debug panel with copies of the given ad and item
     *
     * @param adOptions the ad's options
     * @param ad        the ad
     * @param item      the ad item
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public AdDebugPanel(AdOptions adOptions, Ad ad, AdItem item) {
        // The options object is stored as given, while ad and item go through cloneInstance; a
        // null ad or item stays null and each consumer below checks for it.
        this.adOptions = adOptions;
        this.ad = ad == null ? null : ad.cloneInstance();
        this.item = item == null ? null : item.cloneInstance();
    }

    /**
     * Show the debug dialog if is debug or enabled
     *
     * @param anchorView Anchor view
     * @return if show dialog
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean showDebugDialog(View anchorView) {
        // Stored before the gate, so even a call that returns false replaces the previous anchor.
        this.anchorView = anchorView;
        // Either switch opens the dialog: the global debug build flag, or the runtime flag that
        // the log checkbox in this same dialog toggles.
        if (!CallalinConfig.isDebug() && !DebugSettings.getInstance().isDebugEnable()) {
            return false;
        }

        final Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null) {
            DebugSettings.showErrorToast("彩蛋打开失败");
            return false;
        }

        // A builder on a finishing or destroyed activity would fail when shown, so the method
        // bails out quietly with false.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The title shows the anchor's measured size, e.g. a 720 by 300 anchor gives "V4 720x300";
        // with no anchor it is just "V4".
        builder.setTitle("V4" + (anchorView == null ? "" : " " + this.anchorView.getMeasuredWidth() + "x" + anchorView.getMeasuredHeight()));
        builder.setView(buildDebugView(activity));
        builder.setCancelable(true);
        builder.setNegativeButton("关闭", null);
        builder.show();
        return true;
    }

    /**
     * The layout is inflated without a parent, so the dialog supplies the layout params. The
     * binders only look up child ids and attach listeners, so their order only matters for
     * bindCloseInfo, which reads anchorView.
     */
    private View buildDebugView(final Context context) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.adsdk__egg, null);
        bindCloseInfo(root);
        bindLogCheckboxes(root);
        bindPreloadButton(root);
        bindDomainViews(root);
        bindContentInfo(root);
        bindCopyButtons(root);
        bindRedDotInfo(root);
        bindOpenPageButton(root);
        return root;
    }

    /**
     * The URL field is read at click time, not bind time, so whatever is typed before tapping is
     * what opens.
     */
    private void bindOpenPageButton(ViewGroup root) {
        final EditText urlText = (EditText) root.findViewById(R.id.url);
        View openButton = root.findViewById(R.id.open);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage(urlText);
            }
        });
    }

    /**
     * Wraps a typed URL in an AdItem whose content action has type openPage, then opens it in
     * AdWebActivity. An empty field or no current activity returns without feedback.
     */
    private void openPage(EditText urlText) {
        String url = urlText.getText().toString();
        if (StringUtils.isEmpty(url) || CallalinConfig.getCurrentActivity() == null) {
            return;
        }
        AdItemContentAction adItemContentAction = new AdItemContentAction();
        adItemContentAction.setText(url);
        adItemContentAction.setType("openPage");
        AdItemContent itemContent = new AdItemContent();
        itemContent.setAction(adItemContentAction);
        AdItem adItem = new AdItem();
        adItem.setContent(itemContent);
        adItem.setAdId(1);
        adItem.setAdvertId(1);
        adItem.setResourceId(1);
        adItem.setUniqKey("1111");
        // The options are built from the item's ad id, so the options, the HTML extra and the web
        // params all carry the same id.
        AdOptions adOptions = new AdOptions.Builder(adItem.getAdId()).build();
        HtmlExtra extra = new HtmlExtra.Builder()
                .setTitle("")
                .setUrl(url)
                .setAdId(String.valueOf(adOptions.getAdId()))
                .setResourceId(String.valueOf(1))
                .build();
        AdWebParams params = new AdWebParams();
        params.setSpaceId(adItem.getAdId());
        params.setAdvertId(adItem.getAdvertId());
        params.setEc(false);
        params.setAdOption(adOptions);
        params.setResourceId(adItem.getResourceId());
        params.setUniqKey(adItem.getUniqKey());
        params.setAdItem(adItem);
        // The launch helper receives only the params and extra, not an activity, which is why the
        // current-activity check above is the only guard.
        AdWebActivity.Companion.launch(params, extra);
    }

    /**
     * Reports where the style's primary view sits inside the anchor, falling through to one of
     * three messages: no anchor, a style with no view id, or an id not found in the anchor.
     */
    private void bindCloseInfo(ViewGroup root) {
        final TextView closeInfoTextView = (TextView) root.findViewById(R.id.closeInfo);
        closeInfoTextView.setText("关闭按钮无信息");
        if (anchorView == null) {
            return;
        }
        // The style config is derived from the panel's ad, item and options; a primary view id of
        // 0 means the style declares none.
        AdViewBuilder.AdStyleConfig styleConfig = AdViewBuilder.getInstance().getStyleConfig(ad, item, adOptions);
        if (styleConfig.getPrimaryViewId() == 0) {
            closeInfoTextView.setText("无关闭按钮布局信息");
            return;
        }
        View closeView = anchorView.findViewById(styleConfig.getPrimaryViewId());
        if (closeView == null) {
            closeInfoTextView.setText("关闭按钮view找不到");
            return;
        }
        // Position of the close button relative to the anchor view
        int[] loc = new int[2];
        // The anchor's screen origin is copied out first because the same array is reused and
        // overwritten by the close view's lookup.
        anchorView.getLocationOnScreen(loc);
        int anchorViewX = loc[0];
        int anchorViewY = loc[1];
        closeView.getLocationOnScreen(loc);
        // Both positions are in screen coordinates, so subtracting gives an offset inside the
        // anchor, e.g. anchor at (100,400) and close view at (580,420) gives lx 480, ly 20.
        int closeLeft = loc[0] - anchorViewX;
        int closeTop = loc[1] - anchorViewY;
        closeInfoTextView.setText("关闭按钮：lx:" + closeLeft + ",ly:" + closeTop + ",width:" + closeView.getMeasuredWidth() + ",height:" + closeView.getMeasuredHeight());
    }

    /**
     * A null result from AdUtils means there is no red-dot info to show, and a fixed placeholder
     * text is shown instead.
     */
    private void bindRedDotInfo(View root) {
        final TextView redDotInfo = (TextView) root.findViewById(R.id.redDotInfo);
        String info = AdUtils.buildRedDotDebugInfo(ad, adOptions);
        if (info == null) {
            redDotInfo.setText("暂无广告信息");
        } else {
            redDotInfo.setText(info);
        }
    }

    private void bindContentInfo(ViewGroup root) {
        TextView contentView = (TextView) root.findViewById(R.id.content);
        contentView.setText(buildAdInfoText());
    }

    /**
     * Wires every toggle and maintenance button to its setting; each handler writes through at
     * once, so nothing is batched or undone when the dialog closes.
     */
    private void bindLogCheckboxes(ViewGroup root) {
        CheckBox checkBox = (CheckBox) root.findViewById(R.id.log_checkbox);
        // Turning the main debug flag off also clears the stored logs, so re-enabling starts from
        // an empty log.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugSettings.getInstance().setDebugEnable(isChecked);
                if (!isChecked) {
                    DebugSettings.getInstance().clearLogsAsync();
                }
            }
        });
        // Unlike the checkboxes below, this one gets its listener before its initial state. If the
        // stored flag differs from the layout's default, the listener runs during this call and
        // writes the same value back, clearing logs when that value is false.
        checkBox.setChecked(DebugSettings.getInstance().isDebugEnable());

        CheckBox enableTrace = (CheckBox) root.findViewById(R.id.enableTrace);
        // Here, and for the checkboxes that follow, the state is set before the listener is
        // attached, so filling in the stored value never triggers a write.
        enableTrace.setChecked(DebugSettings.getInstance().isLoggingActive());
        enableTrace.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugSettings.getInstance().setLoggingActive(isChecked);
            }
        });

        CheckBox enableToast = (CheckBox) root.findViewById(R.id.enableToast);
        enableToast.setChecked(DebugSettings.getInstance().isDebugToastEnable());
        enableToast.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugSettings.getInstance().setDebugToastEnable(isChecked);
            }
        });

        CheckBox disableImageCache = (CheckBox) root.findViewById(R.id.disableImageCache);
        disableImageCache.setChecked(DebugSettings.getInstance().isImageCacheDisabled());
        disableImageCache.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugSettings.getInstance().setImageCacheDisabled(isChecked);
            }
        });

        View logClear = root.findViewById(R.id.logClear);
        logClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugSettings.getInstance().clearLogsAsync();
                DebugSettings.showErrorToast("success");
            }
        });

        View logShow = root.findViewById(R.id.log_show);
        logShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Log group 0 is used when the panel has no ad.
                DebugSettings.getInstance().openLogGroup(ad == null ? 0 : ad.getId());
            }
        });

        CheckBox logTime = (CheckBox) root.findViewById(R.id.logTimeCheckbox);
        logTime.setChecked(DebugSettings.getInstance().isTimeLogEnable());
        logTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugSettings.getInstance().setTimeLogEnable(isChecked);
            }
        });

        View logClearImage = root.findViewById(R.id.log_clear_image);
        logClearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is shown here on the main thread and the image cache cleared
                // off it. The dialog is dismissed and the toast shown through a post back to the
                // main thread.
                final ProgressDialog progressDialog =
                        ToastUtils.showProgressDialog(CallalinConfig.getCurrentActivity(), "清理中...");
                // ImageLoader.clearCache runs on AdExecutor, and the dialog handle is captured as
                // final so the posted runnable can dismiss it afterwards.
                AdExecutor.runSafely(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoader.clearCache();
                        MainThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                ToastUtils.showToast("清理完成");
                            }
                        });
                    }
                });
            }
        });

        View clearDialogCache = root.findViewById(R.id.log_clear_dialog_cache);
        clearDialogCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache is cleared right in the click handler on the main thread, unlike the
                // image cache above.
                DialogAdManager.getInstance().clearCache();
                ToastUtils.showToast("清理完成");
            }
        });

        View idMapping = root.findViewById(R.id.log_id_mapping);
        idMapping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogAdManager.getInstance().openIdMapping();
            }
        });

        CheckBox clearBeforeLoad = (CheckBox) root.findViewById(R.id.log_clear_before_load);
        clearBeforeLoad.setChecked(DebugSettings.getInstance().isClearBeforeLoad());
        clearBeforeLoad.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugSettings.getInstance().setClearBeforeLoad(isChecked);
            }
        });

        // The spinner is bound in the middle of the checkbox wiring; it only touches its own view.
        bindStartUpSpinner(root);

        CheckBox startUpAutoClose = (CheckBox) root.findViewById(R.id.log_start_up_auto_close);
        startUpAutoClose.setChecked(DebugSettings.getInstance().isStartUpAutoClose());
        startUpAutoClose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugSettings.getInstance().setStartUpAutoClose(isChecked);
            }
        });

        View btnClearAll = root.findViewById(R.id.egg_btn_clear_all_cache);
        btnClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAllCache();
            }
        });

    }

    /**
     * Clears images, logs, the dialog ad cache and the ad database, in that order, inside one
     * AdExecutor task. Log clearing is itself asynchronous, so it may finish after the method's
     * other steps. No toast or callback reports completion.
     */
    public static void clearAllCache() {
        AdExecutor.runSafely(new Runnable() {
            @Override
            public void run() {
                ImageLoader.clearCache();
                DebugSettings.getInstance().clearLogsAsync();
                DialogAdManager.getInstance().clearCache();
                AdvertDb.getInstance().clearAll();
            }
        });
    }

    /**
     * The spinner position is the StartUpMode ordinal in both directions. getCount, getView and
     * onItemSelected index values(), and setSelection uses ordinal(), so the enum's order defines
     * the list order.
     */
    private void bindStartUpSpinner(ViewGroup root) {
        Spinner spinner = (Spinner) root.findViewById(R.id.startUpSpinner);
        spinner.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return StartUpMode.values().length;
            }

            @Override
            public Object getItem(int position) {
                // Nothing reads items through the adapter; labels are built from the position in
                // getView.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // BaseAdapter's drop-down view defaults to getView, so the collapsed spinner and
                // its list share this plain padded text row.
                TextView textView = new TextView(parent.getContext());
                textView.setText("启屏模式-" + StartUpMode.values()[position].name());
                int padding = DimenUtils.dip2px(10.0F);
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextColor(Color.parseColor("#333333"));
                return textView;
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DebugSettings.getInstance().setStartUpMode(StartUpMode.values()[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Selecting after the listener is attached lets the spinner report this position through
        // onItemSelected, which stores the mode it already had.
        spinner.setSelection(DebugSettings.getInstance().getStartUpMode().ordinal());
    }

    /**
     * The field is pre-filled with the current check count. The button only stores a strictly
     * positive integer.
     */
    private void bindPreloadButton(ViewGroup root) {
        final EditText preloadTime = (EditText) root.findViewById(R.id.egg_et_preload_time);
        Button preloadTimeButton = (Button) root.findViewById(R.id.egg_btn_preload);
        preloadTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int time;
                try {
                    // Empty or non-numeric text throws and is mapped to -1, so input like "abc"
                    // ends in the same error toast as "0"; input like " 30 " is trimmed and stores
                    // 30.
                    time = Integer.parseInt(preloadTime.getText().toString().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                    time = -1;
                }
                if (time <= 0) {
                    DebugSettings.showErrorToast("fuck你，写个>0的秒");
                } else {
                    AdManager.getInstance().setCheckCount(time);
                }
            }
        });
        preloadTime.setText(String.valueOf(AdManager.getInstance().getCheckCount()));
    }

    private void bindCopyButtons(ViewGroup root) {
        // This button clears the ad database, not the clipboard, and toasts the number clearAll
        // returns.
        View copyClose = root.findViewById(R.id.egg_btn_clear_cache);
        copyClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugSettings.showErrorToast(AdvertDb.getInstance().clearAll() + " effected");
            }
        });

        // The copy buttons below share one pattern: a null item or ad gives a "fail" toast,
        // otherwise the serialized value goes to the clipboard.
        View currentJson = root.findViewById(R.id.egg_btn_copy_current_json);
        currentJson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item == null) {
                    DebugSettings.showErrorToast("fail");
                } else {
                    ClipboardUtils.copy(JSON.toJSONString(item));
                    DebugSettings.showErrorToast("success");
                }
            }
        });

        View currentTotalJson = root.findViewById(R.id.egg_btn_copy_total_json);
        currentTotalJson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ad == null) {
                    DebugSettings.showErrorToast("fail");
                } else {
                    ClipboardUtils.copy(JSON.toJSONString(ad));
                    DebugSettings.showErrorToast("success");
                }
            }
        });

        View currentImages = root.findViewById(R.id.egg_btn_copy_current_imageUrl);
        currentImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item == null) {
                    DebugSettings.showErrorToast("fail");
                } else {
                    // The image list is serialized as a JSON array, not via the list's toString
                    // used in the info text.
                    ClipboardUtils.copy(JSON.toJSONString(item.getAllImages()));
                    DebugSettings.showErrorToast("success");
                }
            }
        });

        View clickText = root.findViewById(R.id.egg_btn_copy_click_text);
        clickText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item == null) {
                    DebugSettings.showErrorToast("fail");
                } else {
                    // The action text is passed through the JSON serializer, so a string value
                    // reaches the clipboard quoted and escaped.
                    ClipboardUtils.copy(JSON.toJSONString(AdTracker.getActionText(item)));
                    DebugSettings.showErrorToast("success");
                }
            }
        });

        View exportFile = root.findViewById(R.id.egg_btn_export_file);
        exportFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportAdToFile(ad);
            }
        });
    }

    /**
     * Writes the ad's JSON to a fixed file path, reports the path, then offers the file through a
     * share chooser intent with type text/json.
     */
    private void exportAdToFile(final Ad adToExport) {
        // Serialization and writing run through CallalinConfig.execute rather than inside the click
        // handler.
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                // A null ad still serializes, so the export writes whatever text the serializer
                // produces for null rather than failing.
                String adJson = JSON.toJSONString(adToExport);
                try {
                    FileOutputStream fos = new FileOutputStream("/mnt/sdcard/ad.txt");
                    // getBytes uses the platform default charset; the stream is only closed on the
                    // success path.
                    fos.write(adJson.getBytes());
                    fos.close();
                    DebugSettings.showErrorToast("完成：" + "/mnt/sdcard/ad.txt");

                    // 启动分享
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/json");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File("/mnt/sdcard/ad.txt")));
                    CallalinConfig.getCurrentActivity().startActivity(share);
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugSettings.showErrorToast("异常：" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * The field starts from the stored debug domain. Restore writes the default to both the
     * setting and the field, while the other button stores the trimmed text as typed, with no
     * format check, so empty text is stored too.
     */
    private void bindDomainViews(ViewGroup root) {
        final EditText domain = (EditText) root.findViewById(R.id.customDomain);
        domain.setText(DebugSettings.getInstance().getDebugDomain());

        View restore = root.findViewById(R.id.restore);
        restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugSettings.getInstance().setDebugDomain(DEFAULT_DOMAIN);
                domain.setText(DEFAULT_DOMAIN);
            }
        });

        View useCustomDomain = root.findViewById(R.id.useCustomDomain);
        useCustomDomain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugSettings.getInstance().setDebugDomain(domain.getText().toString().trim());
            }
        });
    }

    /**
     * Assembles the plain-text report shown in the content view, with CRLF line breaks. Summary
     * lines for the slot and the item come first, then the options' toString, then the full item
     * JSON and the full ad JSON. Missing parts show "？" or are left out.
     */
    private String buildAdInfoText() {
        StringBuilder builder = new StringBuilder();

        builder.append("=========当前广告信息=========").append("\r\n");

        if (ad != null) {
            builder.append("广告位ID：").append(ad.getId()).append("\r\n");
            // Cache and check times are divided by 60 as floats, so a cache time of 300 prints as
            // "5.0" minutes and 90 prints as "1.5".
            builder.append("缓存时间：").append(ad.getCacheTime() / 60f).append("分钟").append("\r\n");
            builder.append("检查时间：").append(ad.getCheckTime() / 60f).append("分钟").append("\r\n");
        } else {
            builder.append("广告位ID：？").append("\r\n");
        }

        if (item != null) {
            builder.append("广告ID：").append(item.getAdvertId()).append("\r\n");
            builder.append("资源ID：").append(item.getResourceId()).append("\r\n");
            builder.append("viewType：").append(item.getShowType()).append("\r\n");
            builder.append("展示位置：").append(item.getDisplayOrder()).append("\r\n");
            builder.append("广告类型：").append(item.getType()).append("\r\n").append("\r\n");

            List<AdItemImages> images = item.getAllImages();
            // An empty or null image list prints a "none" marker; otherwise the count is followed
            // by the list's own toString.
            if (CollectionUtils.isEmpty(images)) {
                builder.append("图片：无");
            } else {
                builder.append("图片：").append(images.size()).append("张，").append(images);
            }
            builder.append("\r\n").append("\r\n");

            builder.append("点击地址：").append("\r\n");
            builder.append(AdTracker.getActionText(item)).append("\r\n");
        } else {
            builder.append("广告：").append("？").append("\r\n");
            builder.append("资源：").append("？").append("\r\n");
        }

        // The options section is printed only when options were supplied; it relies on
        // AdOptions.toString for its content.
        if (adOptions != null) {
            builder.append("\r\n").append("===========广告配置===========").append("\r\n");
            builder.append(adOptions.toString()).append("\r\n");
        }

        if (item != null) {
            String advertInfo = JSON.toJSONString(item);
            builder.append("\r\n").append("===========当前广告JSON===========").append("\r\n");
            builder.append(advertInfo).append("\r\n");
        }

        // The ad's JSON comes last, as it contains the slot's whole data and can be much longer
        // than the item's.
        if (ad != null) {
            String advertInfo = JSON.toJSONString(ad);
            builder.append("\r\n").append("===========整个广告SON===========").append("\r\n");
            builder.append(advertInfo).append("\r\n");
        }

        return builder.toString();
    }

}
