/*
 * Shows a card with the latest replies for one callalinId, and reloads it whenever onLogined
 * reports a login. refresh checks the id and the reloading flag, then shows the loading layout. It
 * fetches comments on AppConfig's executor and hands the list and total count to updateUI, which
 * posts the view rebuild to the UI thread. The reloading flag is cleared in a finally block and
 * stops a second refresh from starting while a fetch is running.
 */
package cn.callalin.android.saturn.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.config.AppConfig;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.saturn.api.CommentApi;
import cn.callalin.android.saturn.api.data.list.CommentListJsonData;
import cn.callalin.android.saturn.controller.CommentLauncher;
import cn.callalin.android.saturn.user.CommentItemView;
import cn.callalin.android.saturn.user.LoadingListView;

import java.util.List;

/**
 * Card of the latest replies for callalinId; it refreshes itself again after login.
 */
public class LatestReplyView extends LoadingListView {

    public LatestReplyView(Context context) {
        super(context);
        // Both constructors set the title and start in the no-data state, before any id is known.
        initSelf();
    }

    public LatestReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSelf();
    }

    @Override
    protected void onLogined() {
        super.onLogined();
        refresh();
    }

    private void initSelf() {
        setTitleString("回复");
        showNoDataEmptyLayout();
    }

    public String getCallalinId() {
        return callalinId;
    }

    public void setCallalinId(String callalinId) {
        this.callalinId = callalinId;
    }

    String callalinId;
    /**
     * True from the start of a fetch until its Runnable finishes, whether the fetch succeeds or
     * throws.
     */
    boolean reloading;

    @Override
    public void refresh() {
        if (StringUtils.isEmpty(callalinId)) {
            showNoDataEmptyLayout();
        } else if (!reloading) {
            reloading = true;
            showLoadingLayout();
            AppConfig.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        ApiResponse response = new CommentApi().getLatestComments(callalinId);
                        // Any exception from the request or from parsing, including a missing data
                        // object, falls through to the error text.
                        updateUI(response.getDataArray(CommentListJsonData.class), response.getData().getInteger("count"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        showErrorEmptyText();
                    } finally {
                        // Cleared in finally so that a failed fetch does not block later
                        // refreshes.
                        reloading = false;
                    }
                }
            });
        }
    }

    final void updateUI(final List<CommentListJsonData> list, Integer count) {
        // The count is shown even when the list turns out empty.
        setContentString(String.valueOf(count));
        if (CollectionUtils.isEmpty(list)) {
            showNoDataEmptyLayout();
        } else {
            AppConfig.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showVerticalContainer();
                    getVerticalContainer().removeAllViews();
                    int i = 0;
                    for (CommentListJsonData aList : list) {
                        CommentItemView itemView = new CommentItemView(getContext());
                        itemView.setData(aList);
                        getVerticalContainer().addView(itemView);
                        // Only the final item is marked, found by comparing the running index with
                        // the size minus one.
                        if (i == list.size() - 1) {
                            itemView.setLastItem();
                        }
                        i++;
                    }
                    // Set on the whole view; a click opens all replies for the same callalinId.
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommentLauncher.launch(getContext(), callalinId);
                        }
                    });
                }
            });
        }
    }

    @Override
    public String getEmptyText() {
        return "暂无回复";
    }
}
