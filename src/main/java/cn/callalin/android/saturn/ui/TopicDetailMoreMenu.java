/*
 * Builds and shows the topic detail page's overflow popup menu. Each call to show rebuilds the
 * menu items from the topic data and the loader. It also makes a tap on this view call show again
 * with the same arguments. The only-author and descending toggles write through to
 * TopicDetailLoader. They then copy the loader's value back into onlyLz and isDesc, so the next
 * show draws those items checked to match. Sharing goes through doShareWork, which picks the share
 * text either from the loaded web view or from the topic's own content.
 */
package cn.callalin.android.saturn.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.ui.ToastUtils;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.api.data.detail.TopicDetailJsonData;
import cn.callalin.android.saturn.controller.TopicDetailLoader;
import cn.callalin.android.saturn.data.ImageData;
import cn.callalin.android.saturn.utils.DialogHelper;
import cn.callalin.android.saturn.utils.TopicTypeUtils;
import cn.callalin.android.saturn.manager.ManagerUtils;
import cn.callalin.android.saturn.topic.detail.TopicHeaderView;

public class TopicDetailMoreMenu extends MoreMenu {
    /**
     * Mirrors the loader's only-author flag as last read after a toggle; starts false and is used
     * only to set the item's checked state on the next show.
     */
    boolean onlyLz;
    /**
     * Mirrors the loader's descending flag the same way onlyLz mirrors only-author.
     */
    boolean isDesc;

    public TopicDetailMoreMenu(Context context) {
        super(context);
    }

    public TopicDetailMoreMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicDetailMoreMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void show(final Activity activity,
                     final TopicHeaderView topicHeaderView,
                     final TopicDetailJsonData data,
                     final TopicDetailLoader controller) {
        DialogHelper.onEvent("帖子详情-点击右上角更多");

        super.init(activity, false, "帖子详细");
        // Replaces any earlier listener with one bound to this call's arguments, so later taps
        // rebuild the menu from the same topic, header and loader.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                show(activity, topicHeaderView, data, controller);
            }
        });
        setUserId(data.getUserId());

        PopMenuItem onlyLzItem = new PopMenuItem(getActivity());
        onlyLzItem.setText("楼主");
        onlyLzItem.getImageRedDotView().setImage(R.drawable.saturn__only_lz_icon);
        onlyLzItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopMenu().dismiss();
                DialogHelper.onEvent("帖子详情-更多-点击楼主");
                // Reads the flag back from the loader after flipping it, so the field holds
                // whatever value the loader keeps rather than a locally computed one.
                controller.setOnlyAuthor(!controller.isOnlyAuthor());
                onlyLz = controller.isOnlyAuthor();
            }
        });
        onlyLzItem.setChecked(onlyLz);
        getPopMenu().addMenuItem(onlyLzItem);

        PopMenuItem descItem = new PopMenuItem(getActivity());
        descItem.setText("倒序");
        descItem.getImageRedDotView().setImage(R.drawable.saturn__order_desc_icon);
        descItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopMenu().dismiss();
                DialogHelper.onEvent("帖子详情-更多-点击倒序");
                // Resets the loader to page 1 before flipping the order, so the new order does not
                // start from the page the user was viewing.
                controller.setPage(1);
                controller.setDesc(!controller.isDesc());
                isDesc = controller.isDesc();
            }
        });
        descItem.setChecked(isDesc);
        getPopMenu().addMenuItem(descItem);

        PopMenuItem reportItem = new PopMenuItem(getActivity());
        reportItem.setText("举报");
        reportItem.getImageRedDotView().setImage(R.drawable.saturn__jubao_icon);
        reportItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopMenu().dismiss();
                DialogHelper.onEvent("帖子详情-更多-点击举报");
                // Passes the topic's locked flag along with its id so the report dialog can take
                // the locked state into account.
                ManagerUtils.showJubaoDialog(data.isLocked(), data.getTopicId());
            }
        });
        getPopMenu().addMenuItem(reportItem);

        PopMenuItem shareItem = new PopMenuItem(getActivity());
        shareItem.setText("分享");
        shareItem.getImageRedDotView().setImage(R.drawable.saturn__share_icon);
        shareItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopMenu().dismiss();
                // The menu's share item always takes the non-Wx branch of doShareWork.
                doShareWork(data, topicHeaderView, false);
            }
        });
        getPopMenu().addMenuItem(shareItem);

        AuthUser authUser = AccountManager.getInstance().getCurrentUser();
        // Without a signed-in user the id stays null, and equals(null) is false, so logged-out
        // viewers never get the delete item.
        final String userId = authUser != null ? authUser.getCallalinId() : null;
        // The delete item is added only when the signed-in user's id equals the author's user id.
        if (data.getAuthor().getUserId().equals(userId)) {
            PopMenuItem deleteItem = new PopMenuItem(getActivity());
            deleteItem.setText("删除");
            deleteItem.getImageRedDotView().setImage(R.drawable.saturn__topic_detail_more_menu_delete);
            deleteItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPopMenu().dismiss();
                    doDelete(data);
                }
            });
            getPopMenu().addMenuItem(deleteItem);
        }

        PopMenuItem favorItem = new PopMenuItem(getActivity());
        // A favorable topic gets an add-favor item; otherwise the item is drawn checked and
        // removes the favor, passing the progress, success and failure texts it shows.
        if (data.isFavorable()) {
            favorItem.getImageRedDotView().setImage(R.drawable.saturn__topic_detail_favor);
            favorItem.setText("收藏");
            favorItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPopMenu().dismiss();
                    ManagerUtils.doFavor(data.getTopicId());
                }
            });
        } else {
            favorItem.getImageRedDotView().setImage(R.drawable.saturn__topic_detail_remove_favor);
            favorItem.setText("取消收藏");
            favorItem.setChecked(true);
            favorItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPopMenu().dismiss();
                    ManagerUtils.doRemoveFavor(data.getTopicId(), getActivity(),
                            "取消收藏中...", "取消收藏成功", "取消收藏失败");
                }
            });
        }
        getPopMenu().addMenuItem(favorItem);
        // Items are added in order only-author, descending, report, share, optional delete, favor;
        // the popup is anchored to this view.
        getPopMenu().showAsWindow(getActivity(), this);
    }

    /**
     * Delete goes through a dialog that receives the locked flag and topic id rather than deleting
     * directly.
     */
    final void doDelete(final TopicDetailJsonData data) {
        ManagerUtils.showDeleteTopicDialog(data.isLocked(), data.getTopicId());
    }

    public void doShareWork(TopicDetailJsonData data, TopicHeaderView topicHeaderView, boolean shareToWx) {
        // A null data argument makes the whole method a no-op.
        if (data != null) {
            String coverUrl = null;
            // The cover URL is the first image's URL, or null when the image list is empty.
            if (MiscUtils.isNotEmpty(data.getImageList())) {
                coverUrl = data.getImageList().get(0).getList().getUrl();
            }
            if (TopicTypeUtils.isWebTopic(data.getTopicType())) {// content comes from the web view
                // Web topics read their share text from the web view inside the header; a null
                // result means the page has not finished loading.
                String pageText = topicHeaderView.getTopicViewFrame().getExtraView().getSuperWebView().getInnerText();

                if (pageText != null) {
                    if (shareToWx) {
                        topicHeaderView.getTopicViewFrame().doShareTopicDetailWx(data.getWebId(), data.getTitle(), pageText, coverUrl);
                    } else {
                        topicHeaderView.getTopicViewFrame().doShareTopicDetail(data.getWebId(), data.getTitle(), pageText, coverUrl);
                    }
                } else {
                    // Nothing is shared in this case; the toast asks the user to wait for the
                    // content to load.
                    ToastUtils.showToast("内容还未加载完成，请耐心等待。");
                }
            } else {// plain content of the topic
                String pageText = data.getContent();

                // shareToWx only chooses between the two share methods on the topic view frame;
                // both get the same web id, title, text and cover.
                if (shareToWx) {
                    topicHeaderView.getTopicViewFrame().doShareTopicDetailWx(data.getWebId(), data.getTitle(), pageText, coverUrl);
                } else {
                    topicHeaderView.getTopicViewFrame().doShareTopicDetail(data.getWebId(), data.getTitle(), pageText, coverUrl);
                }
            }
        }
    }
}
