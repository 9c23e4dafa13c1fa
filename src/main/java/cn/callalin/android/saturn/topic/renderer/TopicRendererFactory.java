package cn.callalin.android.saturn.topic.renderer;

import cn.callalin.android.saturn.topic.renderer.base.TopicRenderer;

/** The renderer of a topic type (all types share one here). */
public final class TopicRendererFactory {
    private static final TopicRendererFactory INSTANCE = new TopicRendererFactory();
    private final TopicRenderer renderer = new TopicRenderer();

    public static TopicRendererFactory getInstance() {
        return INSTANCE;
    }

    public TopicRenderer getRenderer(int topicType) {
        return renderer;
    }
}
