/*
 * Drives the screen listing the user's favorited topics. The common fetch base pages data through
 * requestData, using the last item's favorId as the next cursor. It shows the data through an
 * AdapterForMyfavor that reports delete taps back here. A delete asks ManagerUtils to remove the
 * favorite by topic id. The list itself shrinks only when a favor-removal broadcast arrives, and
 * that broadcast is heard only between onResume and onPause.
 */
package cn.callalin.android.saturn.controller.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import cn.callalin.android.core.api.paging.PageRequest;
import cn.callalin.android.core.api.paging.PageResponse;
import cn.callalin.android.core.config.AppConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.adapter.BaseListAdapter;
import cn.callalin.android.saturn.adapter.topic.AdapterForMyfavor;
import cn.callalin.android.saturn.api.data.message.MyFavorJsonData;
import cn.callalin.android.saturn.api.LatestMyAskApi;
import cn.callalin.android.saturn.controller.CommonFetchController;
import cn.callalin.android.saturn.manager.ManagerUtils;
import cn.callalin.android.saturn.topic.my.MyFavorView;
import cn.callalin.android.saturn.topic.view.TopicViewFrame;

import java.util.List;

public class MyFavorController extends CommonFetchController<MyFavorJsonData, MyFavorView> implements MyFavorView.DeleteListener {

    private FavorStateBroadcastReceiver favorStateReceiver;

    @Override
    public void onResume() {
        super.onResume();
        // A fresh receiver is made on each resume and kept in the field, so onPause unregisters
        // exactly the instance registered here; the two calls must stay paired.
        favorStateReceiver = new FavorStateBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("cn.callalin.android.saturn.ACTION_FAVOR_REMOVE");
        AppConfig.getBroadcastManager().registerReceiver(favorStateReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppConfig.getBroadcastManager().unregisterReceiver(favorStateReceiver);
    }

    @Override
    protected Bundle toBundle() {
        return null;
    }

    @Override
    protected String getEmptyText() {
        return "您收藏的话题会出现在这里";
    }

    @Override
    protected int getEmptyImageResId() {
        return R.drawable.saturn__alert_favor;
    }

    @Override
    protected BaseListAdapter<MyFavorJsonData, MyFavorView> createAdapter(ListView listView) {
        AdapterForMyfavor adapterForMyfavor = new AdapterForMyfavor<>(context);
        adapterForMyfavor.setDeleteListener(this);
        return adapterForMyfavor;
    }

    @Override
    protected PageResponse<MyFavorJsonData> requestData(PageRequest callback) throws Exception {
        return new LatestMyAskApi().getFavorList(callback);
    }

    /**
     * The cursor is the last loaded item's favorId as a string; a page ending at favorId 8812
     * yields "8812". The list must be non-empty, or get() throws.
     */
    @Override
    protected String getPageCursor(List<MyFavorJsonData> data, String lastCursor) {
        return "" + data.get(data.size() - 1).getFavorId();
    }

    @Override
    public void onDelete(TopicViewFrame.TopicViewFrameData data) {
        // Only the topic id is passed on, together with the progress, success and failure texts
        // shown during the removal.
        ManagerUtils.doRemoveFavor(data.getTopicId(), AppConfig.getCurrentActivity(), "取消收藏中...", "取消收藏成功", "取消收藏失败");
    }

    public void setDeleteMode(boolean deleteMode) {
        // The adapter is absent until createAdapter has run, so calls before then are ignored; the
        // cast relies on createAdapter returning an AdapterForMyfavor.
        if (getListAdapter() != null) {
            ((AdapterForMyfavor) getListAdapter()).setDeleteMode(deleteMode);
        }
    }

    public class FavorStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cn.callalin.android.saturn.ACTION_FAVOR_REMOVE".equals(intent.getAction())) {
                // A missing extra yields 0, which the topicId > 0 check treats as nothing to
                // remove.
                long topicId = intent.getLongExtra("__topic_id__", 0);

                if (topicId > 0) {
                    List<MyFavorJsonData> adapterData = adapter.getDataList();
                    // Only the first entry with this topic id is removed. The break right after
                    // remove is required, since continuing a for-each over a list just modified
                    // would throw ConcurrentModificationException.
                    for (MyFavorJsonData data : adapterData) {
                        if (data.getTopicId() == topicId) {
                            adapterData.remove(data);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

}
