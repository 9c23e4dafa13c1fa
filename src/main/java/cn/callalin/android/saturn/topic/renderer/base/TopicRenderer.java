package cn.callalin.android.saturn.topic.renderer.base;

import android.content.Context;

import cn.callalin.android.saturn.api.data.detail.TopicDetailJsonData;
import cn.callalin.android.saturn.topic.detail.TopicHeaderView;
import cn.callalin.android.saturn.topic.view.TopicTitleView;
import cn.callalin.android.saturn.topic.view.TopicViewFrame;

/** Puts a topic into the header of its page. */
public class TopicRenderer {
    /** Where the render happens. */
    public static class RendererBuilder {
        private Context context;

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }
    }

    /** Fills the header's topic frame (detail layout, big images). */
    public void render(TopicDetailJsonData data, TopicHeaderView header, RendererBuilder builder) {
        TopicViewFrame.Config config = new TopicViewFrame.Config();
        config.setDetail(true);
        config.setShowBigImage(true);
        config.setPageName("帖子详情");
        TopicTitleView.ShareCallback share = builder.getContext() instanceof TopicTitleView.ShareCallback
                ? (TopicTitleView.ShareCallback) builder.getContext() : null;
        header.getTopicViewFrame().update(data, share, config);
    }

    /** After the header is in the list. */
    public void postRender(TopicDetailJsonData data, TopicHeaderView header, RendererBuilder builder) {
    }
}
