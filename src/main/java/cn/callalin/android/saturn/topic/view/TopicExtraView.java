/*
 * Shows the extra content under a topic: audio, video, a car vote, a car-help block and HTML in a
 * web view. Which of these appear depends on the content type and topic type of the data passed to
 * update. update collects the views that apply and fills each one. It passes them to show, which
 * hides every child of the inflated layout and reveals only the listed ones, or hides the whole
 * frame when none apply. The web view reports image taps back here, and onImageClick opens the
 * photo viewer over the remote image URLs. Load errors hide the web view.
 */
package cn.callalin.android.saturn.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.callalin.android.core.config.AppConfig;
import cn.callalin.android.core.protocol.data.ProtocolData;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.activity.ShowPhotoActivity;
import cn.callalin.android.saturn.data.ImageData;
import cn.callalin.android.saturn.utils.HtmlUtils;
import cn.callalin.android.saturn.utils.TopicTypeUtils;
import cn.callalin.android.saturn.topic.ExtraDataUtils;
import cn.callalin.android.saturn.ui.SuperWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicExtraView extends FrameLayout
        implements SuperWebView.OnImageClickListener,
        SuperWebView.OnWebViewReceivedErrorListener {
    private ViewGroup extraLayout;

    private CarVoteViewHolderHelper carVoteViewHolderHelper;
    private View selectCarHelpLayout;
    private View unSupportView;
    private SuperWebView superWebView;
    private TopicVideoExtraView topicVideoExtraView;
    private TopicAudioExtraView topicAudioExtraView;

    public TopicExtraView(Context context) {
        super(context);
        init();
    }

    public TopicExtraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout's views to this frame and returns
        // the frame itself, so extraLayout's children are the layout's top-level views.
        extraLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.saturn__view_topic_extra, this);
        carVoteViewHolderHelper = new CarVoteViewHolderHelper(extraLayout);
        selectCarHelpLayout = extraLayout.findViewById(R.id.saturn__topic_select_custom);
        unSupportView = extraLayout.findViewById(R.id.saturn__topic_unsupport);
        superWebView = (SuperWebView) extraLayout.findViewById(R.id.saturn__super_web_view);
        topicVideoExtraView = (TopicVideoExtraView) extraLayout.findViewById(R.id.saturn__topic_video);
        topicAudioExtraView = (TopicAudioExtraView) extraLayout.findViewById(R.id.saturn__topic_audio);
        initWebView();
        // Starts hidden until update supplies data.
        show(null);
    }

    private void initWebView() {
        superWebView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes long presses on the web view, so its default long-press
                // handling does not run.
                return true;
            }
        });
        superWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        superWebView.setOnImageClickListener(this);
        superWebView.setOnWebViewReceivedErrorListener(this);
        superWebView.setHorizontalScrollBarEnabled(false);
        superWebView.setVerticalScrollBarEnabled(false);
        // The web view gets protocol data that points back at the web view itself, with an empty,
        // mutable params map.
        ProtocolData protocolData = new ProtocolData();
        protocolData.webView = superWebView;
        protocolData.params = new HashMap<String, Object>();
        superWebView.setProtocolData(protocolData);
    }

    private void show(List<View> viewsToShow) {
        // Null and empty lists both hide this whole view and leave the children's visibility as it
        // was.
        if (CollectionUtils.isEmpty(viewsToShow)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // Every child is hidden first, so views from an earlier update do not stay visible.
            for (int i = 0; i < extraLayout.getChildCount(); i++) {
                View v = extraLayout.getChildAt(i);
                v.setVisibility(View.GONE);
            }
            if (CollectionUtils.isNotEmpty(viewsToShow)) {
                for (View v : viewsToShow) {
                    v.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Keys read from the params map passed to update; their values are parsed with
     * Boolean.parseBoolean.
     */
    public static final String PARAMS_KEY_PLAY_ANIM_BOOLEAN = "__play_anim__";
    public static final String PARAMS_KEY_UPDATE_IMAGE_BOOLEAN = "__update_image__";

    public void update(TopicViewFrame.TopicViewFrameData data, Map<String, String> params) {
        if (data == null) {
            show(null);
        } else {
            setVisibility(View.VISIBLE);

            // Each matching branch adds its view, so a topic that matches several types shows all
            // of them.
            List<View> welcomToShow = new ArrayList<View>();
            if (TopicTypeUtils.isAudioContent(data.getContentType()) && data.getAudio() != null) {
                welcomToShow.add(topicAudioExtraView);
                topicAudioExtraView.update(data.getAudio());
            }
            if (TopicTypeUtils.isVideoContent(data.getContentType()) && data.getVideo() != null) {
                welcomToShow.add(topicVideoExtraView);
                topicVideoExtraView.update(data.getVideo());
            }

            if (TopicTypeUtils.isCarVote(data.getTopicType())) {// 车款推荐
                boolean playAnimation = getBoolean(params, PARAMS_KEY_PLAY_ANIM_BOOLEAN, false);
                boolean updateImage = getBoolean(params, PARAMS_KEY_UPDATE_IMAGE_BOOLEAN, true);
                View carVoteView = carVoteViewHolderHelper.update(data, getContext(), playAnimation, updateImage);
                // The helper may return null, and in that case no car-vote view is shown.
                if (carVoteView != null) welcomToShow.add(carVoteView);
            }
            if (TopicTypeUtils.isSelectCarHelp(data.getTopicType())
                    && ExtraDataUtils.bindView(data.getExtraData(), selectCarHelpLayout)) {
                welcomToShow.add(selectCarHelpLayout);
            }
            if (TopicTypeUtils.isHtml(data.getTopicType())) { // html内容
                welcomToShow.add(superWebView);
                // Unlike the boolean keys, the HTML branch reads params directly rather than
                // through getBoolean.
                String html = params.get("html");
                boolean showHtmlIcon = Boolean.parseBoolean(params.get("showHtmlIcon"));
                if (StringUtils.isEmpty(html)) {
                    superWebView.setVisibility(View.GONE);
                } else {
                    superWebView.setVisibility(View.VISIBLE);
                    // HtmlUtils receives the topic type only when showHtmlIcon holds the text true
                    // in any case, and 0 otherwise; a null result means there is nothing to load.
                    String url = HtmlUtils.process(showHtmlIcon ? data.getTopicType() : 0, html);
                    if (url == null) {
                        superWebView.setVisibility(View.GONE);
                    } else {
                        superWebView.setVisibility(View.VISIBLE);
                        superWebView.loadUrl(url);
                    }
                }
            }
            show(welcomToShow);
        }
    }


    /**
     * Returns defaultValue only when params is null. When a map is present, a missing key parses
     * as false, so updateImage becomes false despite its default of true.
     */
    private boolean getBoolean(Map<String, String> params, String key, boolean defaultValue) {
        boolean playAnimation = defaultValue;
        try {
            if (params != null)
                playAnimation = Boolean.parseBoolean(params.get(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return playAnimation;
    }

    public static TopicExtraView findMeByProtocolId(View container) {
        return (TopicExtraView) container.findViewById(R.id.saturn__view_topic_extra_layout);
    }

    @Override
    public void onImageClick(String[] imgArr, String url) {
        if (imgArr == null || imgArr.length == 0) {
            return;
        }
        if (url == null) {
            return;
        }

        // A local file URL as the tapped image ends the handling without opening the viewer.
        if (url.toLowerCase().startsWith("file://")) {
            return;
        }

        List<String> urls = filterImageUrls(imgArr);
        if (urls == null || urls.size() == 0) {
            return;
        }

        int selected = -1, i = -1;
        List<ImageData> images = new ArrayList<>();
        for (String u : urls) {
            i++;
            if (u.equals(url)) {
                selected = i;
            }

            images.add(new ImageData(u));
        }

        // The viewer is started only while there is a current activity.
        if (AppConfig.getCurrentActivity() != null) {
            ShowPhotoActivity.start(selected, images);
        }
    }

    /**
     * Drops empty entries and file URLs and keeps the order of the rest; returns null only for a
     * null or empty array.
     */
    private List<String> filterImageUrls(String[] imgArr) {
        if (imgArr == null || imgArr.length == 0) {
            return null;
        }

        List<String> urls = new ArrayList<>();
        for (String s : imgArr) {
            if (!MiscUtils.isEmpty(s) && !s.toLowerCase().startsWith("file://")) {
                urls.add(s);
            }
        }

        return urls;
    }

    @Override
    public void onReceivedError() {
        superWebView.setVisibility(View.GONE);
    }

    public SuperWebView getSuperWebView() {
        return superWebView;
    }
}
