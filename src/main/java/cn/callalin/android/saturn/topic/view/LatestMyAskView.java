/*
 * Shows a titled card listing the latest questions. refresh fetches the list through
 * LatestMyAskApi on AppConfig's executor. It then picks the empty, error or container layout. When
 * there are entries, it posts updateUI to the UI thread, which builds one TopicItemView per entry.
 * userId must be set before refresh, because an empty id skips the request and shows the empty
 * layout.
 */
package cn.callalin.android.saturn.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.config.AppConfig;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.saturn.api.LatestMyAskApi;
import cn.callalin.android.saturn.api.data.list.TopicListJsonData;
import cn.callalin.android.saturn.controller.AskLauncher;
import cn.callalin.android.saturn.user.LoadingListView;
import cn.callalin.android.saturn.user.TopicItemView;

import java.util.List;

public class LatestMyAskView extends LoadingListView {

    /**
     * Only checked for emptiness in refresh; the request itself is made without it.
     */
    private String userId;

    public LatestMyAskView(Context context) {
        super(context);
    }

    public LatestMyAskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    protected void onInit() {
        super.onInit();
        setTitleString("提问");
    }

    @Override
    public String getEmptyText() {
        return "暂无提问记录";
    }

    @Override
    public void refresh() {
        // An unset or empty id shows the empty text and starts no background work.
        if (StringUtils.isEmpty(userId)) {
            showEmptyLayout(getEmptyText());
            return;
        }
        AppConfig.execute(new Runnable() {
            @Override
            public void run() {
                showLoadingLayout();
                try {
                    LatestMyAskApi api = new LatestMyAskApi();
                    ApiResponse response = api.getLatestMyAskList();
                    final List<TopicListJsonData> list = response.getDataArray(TopicListJsonData.class);
                    // The count is read from the response data object, separately from the list
                    // length, and it is the number the card finally displays.
                    final int count = response.getData().getInteger("count");
                    if (CollectionUtils.isEmpty(list)) {
                        showNoDataEmptyLayout();
                    } else {
                        showVerticalContainer();
                        // Rebuilding child views is posted to the UI thread, because this Runnable
                        // runs on AppConfig's executor.
                        AppConfig.postOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateUI(list, count);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any failure ends here, whether in the request, in parsing or in unboxing a
                    // missing count into the int.
                    showErrorEmptyText();
                }
            }
        });
    }

    /**
     * Replaces all container children with one TopicItemView per entry, and makes a tap on the
     * container open the ask screen from the current activity.
     */
    final void updateUI(final List<TopicListJsonData> list, int count) {
        getVerticalContainer().removeAllViews();
        TopicItemView itemView;
        for (TopicListJsonData aList : list) {
            itemView = new TopicItemView(getContext());
            itemView.setData(aList);
            getVerticalContainer().addView(itemView);
        }
        setContentString(String.valueOf(list.size()));
        getVerticalContainer().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AskLauncher.launch(AppConfig.getCurrentActivity());
            }
        });
        // This second call overwrites the list size set earlier, so with 3 items and a count of 12
        // the card shows 12.
        setContentString(String.valueOf(count));
    }
}
