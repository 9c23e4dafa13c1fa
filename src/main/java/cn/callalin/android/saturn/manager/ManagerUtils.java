/*
 * Builds the moderation menus shown for a comment or a topic, and runs the report, delete and
 * favorite requests that go with them. Each menu entry goes through an addItemIfNeed overload and
 * is added only when its bit is set in the operation mask; ManagerDialogHelper then shows the
 * entries that were collected. Picking an entry either sends one request with the topic or comment
 * id, or first opens a second dialog (reason list, tag editor or club picker) whose choice adds a
 * parameter. Requests run through ErrorHandler.load. Most success callbacks update the shared
 * TopicManagerData and send a local broadcast using the actions and extras declared here, so other
 * screens can refresh.
 */
package cn.callalin.android.saturn.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.apache.http.message.BasicNameValuePair;
import cn.callalin.android.core.config.CoreConfig;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.saturn.ActionGuard;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.SaturnContext;
import cn.callalin.android.saturn.api.LatestMyAskApi;
import cn.callalin.android.saturn.api.ManagerApi;
import cn.callalin.android.saturn.api.data.list.ClubListJsonData;
import cn.callalin.android.saturn.api.data.list.ClubTagListJsonData;
import cn.callalin.android.saturn.utils.DialogHelper;
import cn.callalin.android.saturn.utils.ErrorHandler;
import cn.callalin.calmetec.utils.ToastUtils;
import cn.callalin.android.saturn.ui.EditTagDialog;
import cn.callalin.android.saturn.ui.ListDialog;
import cn.callalin.android.saturn.ui.LoadingDialog;
import cn.callalin.android.saturn.ui.SelectClubDialog;

import java.util.ArrayList;
import java.util.List;

public class ManagerUtils {

    /**
     * One ManagerApi instance shared by all the static methods here; every caller of doManagerApi
     * in this class passes this field. The LatestMyAskApi calls further down create a new instance
     * for each request instead.
     */
    static ManagerApi managerApi = new ManagerApi();

    /**
     * Values stored under EXTRA_TOPIC_CHANGED_TYPE, one per broadcast. They are numbered
     * separately from the operation-mask flags. Locking is menu flag 32 but is broadcast as
     * TOPIC_CHANGED_LOCKED (4). The tag edit is menu flag 8 and also broadcasts 8, but only
     * because the two numberings happen to match there.
     */
    public static final int TOPIC_CHANGED_NO = -1;
    public static final int TOPIC_CHANGED_ZHIDING = 1;
    public static final int TOPIC_CHANGED_JINGHUA = 2;
    public static final int TOPIC_CHANGED_LOCKED = 4;
    public static final int TOPIC_CHANGED_TAG = 8;
    /**
     * Receivers match on these exact action strings, so changing one breaks every listener
     * registered with the old value. The two topic actions use an underscore before ACTION, while
     * the favor and comment actions use a dot.
     */
    public static final String ACTION_TOPIC_CHANGED = "cn.callalin.android.saturn_ACTION_TOPIC_CHANGED";
    public static final String ACTION_TOPIC_DELETED = "cn.callalin.android.saturn_ACTION_TOPIC_DELETED";
    public static final String ACTION_FAVOR = "cn.callalin.android.saturn.ACTION_FAVOR";
    public static final String ACTION_FAVOR_REMOVE = "cn.callalin.android.saturn.ACTION_FAVOR_REMOVE";
    public static final String ACTION_COMMENT_DELETED = "cn.callalin.android.saturn.ACTION_COMMENT_DELETED";

    /**
     * Extra keys used with the actions above. The change type is an int, both ids are longs, and
     * the topic content is the TopicManagerData object itself.
     */
    public static final String EXTRA_TOPIC_CHANGED_TYPE = "__topic_changed_type__";
    public static final String EXTRA_TOPIC_ID = "__topic_id__";
    public static final String EXTRA_TOPIC_CONTENT = "__topic_content__";
    public static final String EXTRA_COMMENT_ID = "__comment_id__";

    /**
     * Keeps the class from being instantiated; the field and every method are static.
     */
    private ManagerUtils(){

    }

    /**
     * Copies only the zhiding and jinghua flags, the tag name and id, and the lock state from src
     * into data. Topic id, club id and the operation mask are not copied, so data keeps those
     * values.
     */
    public static void copyTopicManagerData(TopicManagerData src, TopicManagerData data) {
        data.setZhiding(src.isZhiding());
        data.setJinghua(src.isJinghua());
        data.setTagName(src.getTagName());
        data.setTagId(src.getTagId());
        data.setLocked(src.isLocked());
    }

    /**
     * Builds the comment menu from operation, a bit mask in which 1 allows deleting the reply and
     * 2 allows delete-and-forbidden. For example, operation 3 adds both entries and operation 1
     * adds only the delete entry. Both entries ask for a reason first and, on success, broadcast
     * ACTION_COMMENT_DELETED with the comment id.
     */
    public static void showCommentManageButtonList(final Activity activity, int operation,
                                                   final long commentId) {
        final ManagerDialogHelper helper = new ManagerDialogHelper(activity);
        // Flag 2 entry. It opens a reason list and posts to the delete-and-forbidden comment
        // endpoint.
        addItemIfNeed(helper, operation, "删除并关小黑屋", 2, new ListDialog.ItemClickListener() {
            @Override
            public void onItemClicked(int which) {
                // The seven reason labels are rebuilt on each click. The chosen label's text, not
                // its index, is sent as the reason parameter, so editing a label changes the value
                // the request carries.
                final List<ListDialog.ItemData> items = new ArrayList<ListDialog.ItemData>();
                items.add(new ListDialog.ItemData("重复帖", R.color.saturn__topic_light_blue));
                items.add(new ListDialog.ItemData("与本会主题不符", R.color.saturn__topic_light_blue));
                items.add(new ListDialog.ItemData("违规刷帖、刷回复", R.color.saturn__topic_light_blue));
                items.add(new ListDialog.ItemData("广告、骚扰信息", R.color.saturn__topic_light_blue));
                items.add(new ListDialog.ItemData("人身攻击、不文明用语", R.color.saturn__topic_light_blue));
                items.add(new ListDialog.ItemData("色情、不雅内容", R.color.saturn__topic_light_blue));
                items.add(new ListDialog.ItemData("政治、敏感内容", R.color.saturn__topic_light_blue));
                final ListDialog dialog = new ListDialog(activity, "请选择关小黑屋的原因", items);
                dialog.setItemClickListener(new ListDialog.ItemClickListener() {
                    @Override
                    public void onItemClicked(int which) {
                        // which is used directly as an index into items, so this relies on
                        // ListDialog reporting positions in the same order the list was built.
                        ListDialog.ItemData item = items.get(which);
                        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                        params.add(new BasicNameValuePair("id", String.valueOf(commentId)));
                        params.add(new BasicNameValuePair("reason", item.getText()));
                        // The action name only feeds the loading and success messages built in
                        // doManagerApi; the endpoint comes from the url argument.
                        doManagerApi(activity, "删除并关小黑屋", managerApi, "/api/open/manage/comment/delete-and-forbidden.htm", params, new ErrorHandler.LoadingCallback() {
                            @Override
                            public void onLoadingSuccess() {
                                // Runs only after the request succeeded. Receivers read the long
                                // comment id under EXTRA_COMMENT_ID. The failure callback sends
                                // nothing.
                                Intent intent = new Intent();
                                intent.setAction(ACTION_COMMENT_DELETED);
                                intent.putExtra(EXTRA_COMMENT_ID, commentId);
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                            }

                            @Override
                            public void onLoadingFailure() {

                            }
                        });
                    }
                });
                dialog.show();
            }
        });
        // Plain delete entry (flag 1). It uses the same reason labels as above with a different
        // dialog title and endpoint, and its messages use a different action name from the menu
        // label.
        addItemIfNeed(helper, operation, "删除回复", 1, new ListDialog.ItemClickListener() {
            @Override
            public void onItemClicked(int which) {
                final List<ListDialog.ItemData> items = new ArrayList<ListDialog.ItemData>();
                items.add(new ListDialog.ItemData("重复帖", R.color.saturn__topic_light_blue));
                items.add(new ListDialog.ItemData("与本会主题不符", R.color.saturn__topic_light_blue));
                items.add(new ListDialog.ItemData("违规刷帖、刷回复", R.color.saturn__topic_light_blue));
                items.add(new ListDialog.ItemData("广告、骚扰信息", R.color.saturn__topic_light_blue));
                items.add(new ListDialog.ItemData("人身攻击、不文明用语", R.color.saturn__topic_light_blue));
                items.add(new ListDialog.ItemData("色情、不雅内容", R.color.saturn__topic_light_blue));
                items.add(new ListDialog.ItemData("政治、敏感内容", R.color.saturn__topic_light_blue));
                // Only the title differs from the delete-and-forbidden dialog; the same items list
                // feeds both the dialog and the lookup in the click handler.
                final ListDialog dialog = new ListDialog(activity, "请选择删除的原因", items);
                dialog.setItemClickListener(new ListDialog.ItemClickListener() {
                    @Override
                    public void onItemClicked(int which) {
                        ListDialog.ItemData item = items.get(which);
                        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                        params.add(new BasicNameValuePair("id", String.valueOf(commentId)));
                        params.add(new BasicNameValuePair("reason", item.getText()));
                        doManagerApi(activity, "删除评论", managerApi, "/api/open/manage/comment/delete.htm", params, new ErrorHandler.LoadingCallback() {
                            @Override
                            public void onLoadingSuccess() {
                                Intent intent = new Intent();
                                intent.setAction(ACTION_COMMENT_DELETED);
                                intent.putExtra(EXTRA_COMMENT_ID, commentId);
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                            }

                            @Override
                            public void onLoadingFailure() {

                            }
                        });
                    }
                });
                dialog.show();
            }
        });
        // Shows the entries whose mask checks passed. If operation sets neither bit, no entries
        // have been added.
        helper.showDialog();
    }

    /**
     * Builds the topic menu from data.getTopicOperation(). The flag bits are 1 zhiding, 2 jinghua,
     * 4 tuijian, 8 tag, 16 move, 32 lock, 64 delete-and-forbidden and 128 delete. For example,
     * mask 129 (128 + 1) adds only the zhiding toggle and the delete entry. data is shared by all
     * the callbacks and changed on success; viewFrameId is forwarded only in the jinghua
     * broadcast.
     */
    public static void showTopicManageButtonList(final Activity activity, final TopicManagerData data, final int viewFrameId) {
        final ManagerDialogHelper helper = new ManagerDialogHelper(activity);
        // The target states are captured when the menu is built, together with the labels and URLs
        // below. Each success therefore sets the opposite of the state the menu showed, even if
        // data changed in between.
        final boolean nextZhiding = !data.isZhiding();
        final boolean nextJinghua = !data.isJinghua();
        final boolean nextLocked = !data.isLocked();
        // Toggle entry. If isZhiding() is true, the label and URL are the cancel variants and
        // success sets the flag to false; if it is false, the add variants are used and success
        // sets it to true.
        addItemIfNeed(helper, data, data.isZhiding() ? "取消置顶" : "置顶", 1,
                data.isZhiding() ? "/api/open/manage/topic/cancel-zhiding.htm" : "/api/open/manage/topic/zhiding.htm",
                new ErrorHandler.LoadingCallback() {
                    @Override
                    public void onLoadingSuccess() {
                        data.setZhiding(nextZhiding);
                        Intent intent = new Intent();
                        intent.setAction(ACTION_TOPIC_CHANGED);
                        intent.putExtra(EXTRA_TOPIC_CHANGED_TYPE, TOPIC_CHANGED_ZHIDING);
                        // putExtra accepts the TopicManagerData object, which requires the type to
                        // be Serializable or Parcelable. Receivers get the state after the update
                        // above.
                        intent.putExtra(EXTRA_TOPIC_CONTENT, data);
                        intent.putExtra(EXTRA_TOPIC_ID, data.getTopicId());
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    }

                    @Override
                    public void onLoadingFailure() {

                    }
                });
        addItemIfNeed(helper, data, data.isJinghua() ? "取消精华" : "加精", 2,
                data.isJinghua() ? "/api/open/manage/topic/remove-jinghua.htm" : "/api/open/manage/topic/add-jinghua.htm",
                new ErrorHandler.LoadingCallback() {
                    @Override
                    public void onLoadingSuccess() {
                        data.setJinghua(nextJinghua);
                        Intent intent = new Intent();
                        intent.setAction(ACTION_TOPIC_CHANGED);
                        intent.putExtra(EXTRA_TOPIC_CHANGED_TYPE, TOPIC_CHANGED_JINGHUA);
                        intent.putExtra(EXTRA_TOPIC_CONTENT, data);
                        intent.putExtra(EXTRA_TOPIC_ID, data.getTopicId());
                        // Only this broadcast carries the view frame id, and it uses a literal key
                        // that is not among the declared extra constants.
                        intent.putExtra("cn.callalin.android.saturn.EXTRA_ACTION_VIEW_FRAME_ID", viewFrameId);
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    }

                    @Override
                    public void onLoadingFailure() {

                    }
                });
        // The flag 4 entry passes no callback, so on success nothing here updates data or sends a
        // broadcast.
        addItemIfNeed(helper, data, "推荐为精选", 4, "/api/open/manage/topic/tuijian.htm",
                null);
        addItemIfNeed(helper, data, "修改话题标签", 8, new ListDialog.ItemClickListener() {
            @Override
            public void onItemClicked(int which) {
                long clubId = data.getClubId();
                // An existing tag is passed to the editor only when the id is positive and the
                // name is non-empty. Otherwise the dialog gets null, for example with tagId 0 or
                // an empty name.
                ClubTagListJsonData oldTag = (data.getTagId() > 0 && MiscUtils.isNotEmpty(data.getTagName())) ?
                        new ClubTagListJsonData(data.getTagId(), data.getTagName()) : null;
                EditTagDialog editTagDialog = new EditTagDialog(activity, clubId, oldTag);
                editTagDialog.setEditTagListener(new EditTagDialog.EditTagListener() {
                    @Override
                    public void newTagSelected(final ClubTagListJsonData newTag) {
                        // A missing or unselected choice is rejected first, then a choice equal to
                        // the current tag id. Only a different tag id reaches the request.
                        if (newTag == null || !newTag.isSelected()) {
                            ToastUtils.showToast("请选择要修改的标签");
                            return;
                        }
                        if (newTag == null || newTag.getTagId() == data.getTagId()) {
                            ToastUtils.showToast("标签未改变");
                            return;
                        }
                        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                        params.add(new BasicNameValuePair("id", String.valueOf(data.getTopicId())));
                        params.add(new BasicNameValuePair("tagId", String.valueOf(newTag.getTagId())));
                        doManagerApi(activity, "修改标签", managerApi, "/api/open/manage/topic/update-tag.htm", params, new ErrorHandler.LoadingCallback() {
                            @Override
                            public void onLoadingSuccess() {
                                // Local tag fields change only after the server call succeeded;
                                // then the change is broadcast as TOPIC_CHANGED_TAG.
                                data.setTagId(newTag.getTagId());
                                data.setTagName(newTag.getTagName());
                                Intent intent = new Intent();
                                intent.setAction(ACTION_TOPIC_CHANGED);
                                intent.putExtra(EXTRA_TOPIC_CHANGED_TYPE, TOPIC_CHANGED_TAG);
                                intent.putExtra(EXTRA_TOPIC_CONTENT, data);
                                intent.putExtra(EXTRA_TOPIC_ID, data.getTopicId());
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                            }

                            @Override
                            public void onLoadingFailure() {

                            }
                        });
                    }
                });
                editTagDialog.show();
            }
        });
        addItemIfNeed(helper, data, "移动话题", 16, new ListDialog.ItemClickListener() {
            @Override
            public void onItemClicked(int which) {
                // The list is filled inside the loading action and read in the success callback,
                // so the picker opens only after loading finished without error.
                final ArrayList<ClubListJsonData> list = new ArrayList<ClubListJsonData>();
                ErrorHandler errorHandler = new ErrorHandler(activity);
                errorHandler.load(new ErrorHandler.LoadingAction() {
                    @Override
                    public void doLoading() throws Exception {
                        // If getClubList returned null, addAll would throw inside the loading
                        // action, and the picker would not be opened from the success path.
                        List<ClubListJsonData> clubList = SaturnContext.getInstance().getClubList();
                        list.addAll(clubList);
                    }
                }, "正在加载...", null, null, new ErrorHandler.LoadingCallback() {
                    @Override
                    public void onLoadingSuccess() {
                        SelectClubDialog selectClubDialog = new SelectClubDialog(activity);
                        selectClubDialog.setOnClubSelectedListener(new SelectClubDialog.OnClubSelectedListener() {
                            @Override
                            public void onClubSelected(final ClubListJsonData clubListJsonData) {
                                final long clubId = clubListJsonData.getClubId();
                                // Moving a topic to the club it already belongs to is refused
                                // before any request is made.
                                if (clubId == data.getClubId()) {
                                    ToastUtils.showToast("不能移动到同一个车友会");
                                    return;
                                }
                                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                                params.add(new BasicNameValuePair("id", String.valueOf(data.getTopicId())));
                                params.add(new BasicNameValuePair("clubId", String.valueOf(clubId)));
                                doManagerApi(activity, "移动话题", managerApi, "/api/open/manage/topic/move-club.htm", params, new ErrorHandler.LoadingCallback() {
                                    @Override
                                    public void onLoadingSuccess() {
                                        Intent intent = new Intent();
                                        // After a move, receivers get ACTION_TOPIC_DELETED rather
                                        // than a change broadcast, carrying only the topic id.
                                        intent.setAction(ACTION_TOPIC_DELETED);
                                        intent.putExtra(EXTRA_TOPIC_ID, data.getTopicId());
                                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                                    }

                                    @Override
                                    public void onLoadingFailure() {

                                    }
                                });
                            }
                        });
                        // The picker receives the list filled by the loading action above.
                        selectClubDialog.showDialog(list);
                    }

                    @Override
                    public void onLoadingFailure() {

                    }
                });
            }
        });
        // The lock toggle (flag 32) follows the zhiding pattern. Label and URL come from the
        // current state, the new state comes from nextLocked on success, and the broadcast type is
        // TOPIC_CHANGED_LOCKED.
        addItemIfNeed(helper, data, data.isLocked() ? "解锁话题" : "锁定话题", 32, data.isLocked() ? "/api/open/manage/topic/un-lock.htm" : "/api/open/manage/topic/lock.htm",
                new ErrorHandler.LoadingCallback() {
                    @Override
                    public void onLoadingSuccess() {
                        data.setLocked(nextLocked);
                        Intent intent = new Intent();
                        intent.setAction(ACTION_TOPIC_CHANGED);
                        intent.putExtra(EXTRA_TOPIC_CHANGED_TYPE, TOPIC_CHANGED_LOCKED);
                        intent.putExtra(EXTRA_TOPIC_CONTENT, data);
                        intent.putExtra(EXTRA_TOPIC_ID, data.getTopicId());
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    }

                    @Override
                    public void onLoadingFailure() {

                    }
                });
        // Topic delete-and-forbidden (flag 64). A reason is picked from the same seven labels, the
        // request sends the topic id, and success broadcasts ACTION_TOPIC_DELETED.
        addItemIfNeed(helper, data, "删除并关小黑屋", 64, new ListDialog.ItemClickListener() {
            @Override
            public void onItemClicked(int which) {
                final List<ListDialog.ItemData> items = new ArrayList<ListDialog.ItemData>();
                items.add(new ListDialog.ItemData("重复帖", R.color.saturn__topic_light_blue));
                items.add(new ListDialog.ItemData("与本会主题不符", R.color.saturn__topic_light_blue));
                items.add(new ListDialog.ItemData("违规刷帖、刷回复", R.color.saturn__topic_light_blue));
                items.add(new ListDialog.ItemData("广告、骚扰信息", R.color.saturn__topic_light_blue));
                items.add(new ListDialog.ItemData("人身攻击、不文明用语", R.color.saturn__topic_light_blue));
                items.add(new ListDialog.ItemData("色情、不雅内容", R.color.saturn__topic_light_blue));
                items.add(new ListDialog.ItemData("政治、敏感内容", R.color.saturn__topic_light_blue));
                final ListDialog dialog = new ListDialog(activity, "请选择关小黑屋的原因", items);
                dialog.setItemClickListener(new ListDialog.ItemClickListener() {
                    @Override
                    public void onItemClicked(int which) {
                        // Same index lookup as in the comment menu. The id here is the topic id,
                        // read from data when the reason is clicked.
                        ListDialog.ItemData item = items.get(which);
                        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                        params.add(new BasicNameValuePair("id", String.valueOf(data.getTopicId())));
                        params.add(new BasicNameValuePair("reason", item.getText()));
                        doManagerApi(activity, "删除并关小黑屋", managerApi, "/api/open/manage/topic/delete-and-forbidden.htm", params, new ErrorHandler.LoadingCallback() {
                            @Override
                            public void onLoadingSuccess() {
                                Intent intent = new Intent();
                                intent.setAction(ACTION_TOPIC_DELETED);
                                intent.putExtra(EXTRA_TOPIC_ID, data.getTopicId());
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                            }

                            @Override
                            public void onLoadingFailure() {

                            }
                        });
                    }
                });
                dialog.show();
            }
        });
        // Plain topic delete (flag 128). Same flow as flag 64, with the delete endpoint and a
        // different dialog title.
        addItemIfNeed(helper, data, "删除话题", 128, new ListDialog.ItemClickListener() {
            @Override
            public void onItemClicked(int which) {
                final List<ListDialog.ItemData> items = new ArrayList<ListDialog.ItemData>();
                items.add(new ListDialog.ItemData("重复帖", R.color.saturn__topic_light_blue));
                items.add(new ListDialog.ItemData("与本会主题不符", R.color.saturn__topic_light_blue));
                items.add(new ListDialog.ItemData("违规刷帖、刷回复", R.color.saturn__topic_light_blue));
                items.add(new ListDialog.ItemData("广告、骚扰信息", R.color.saturn__topic_light_blue));
                items.add(new ListDialog.ItemData("人身攻击、不文明用语", R.color.saturn__topic_light_blue));
                items.add(new ListDialog.ItemData("色情、不雅内容", R.color.saturn__topic_light_blue));
                items.add(new ListDialog.ItemData("政治、敏感内容", R.color.saturn__topic_light_blue));
                final ListDialog dialog = new ListDialog(activity, "请选择删除的原因", items);
                dialog.setItemClickListener(new ListDialog.ItemClickListener() {
                    @Override
                    public void onItemClicked(int which) {
                        ListDialog.ItemData item = items.get(which);
                        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                        params.add(new BasicNameValuePair("id", String.valueOf(data.getTopicId())));
                        params.add(new BasicNameValuePair("reason", item.getText()));
                        // Unlike the zhiding, jinghua and lock entries, the delete entries leave
                        // data unchanged on success and only broadcast the id.
                        doManagerApi(activity, "删除话题", managerApi, "/api/open/manage/topic/delete.htm", params, new ErrorHandler.LoadingCallback() {
                            @Override
                            public void onLoadingSuccess() {
                                Intent intent = new Intent();
                                intent.setAction(ACTION_TOPIC_DELETED);
                                intent.putExtra(EXTRA_TOPIC_ID, data.getTopicId());
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                            }

                            @Override
                            public void onLoadingFailure() {

                            }
                        });
                    }
                });
                dialog.show();
            }
        });
        helper.showDialog();
    }

    /**
     * Adapter for topic entries that send a request directly. It takes the mask and id from data
     * and forwards to the general overload.
     */
    private static void addItemIfNeed(ManagerDialogHelper helper, TopicManagerData data, String text, int flag,
                                      String url, ErrorHandler.LoadingCallback callback) {
        addItemIfNeed(helper, data.getTopicOperation(), data.getTopicId(), text, flag, url, callback);
    }

    // The item is shown only when the operation mask allows the given flag.
    private static void addItemIfNeed(ManagerDialogHelper helper, int operation, long topicId, String text, int flag,
                                      String url, ErrorHandler.LoadingCallback callback) {
        // Every bit of flag must be set. For example, operation 5 with flag 4 gives 5 & 4 = 4, so
        // the entry is added; with flag 2 it gives 0, so the entry is skipped.
        if ((operation & flag) == flag) {
            // Built when the menu is built, with the topic id as the only parameter.
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("id", String.valueOf(topicId)));
            helper.addItem(text, url, params, callback, true);
        }
    }

    /**
     * Topic variant for entries that open their own dialog. It applies the same mask test, reading
     * the mask from data.
     */
    private static void addItemIfNeed(ManagerDialogHelper helper, TopicManagerData data, String text, int flag,
                                      final ListDialog.ItemClickListener listener) {
        if ((data.getTopicOperation() & flag) == flag) {
            helper.addItem(text, listener);
        }
    }

    /**
     * Comment variant of the same test. It takes the mask directly because there is no
     * TopicManagerData for a comment.
     */
    private static void addItemIfNeed(ManagerDialogHelper helper, int operation, String text, int flag,
                                      final ListDialog.ItemClickListener listener) {
        if ((operation & flag) == flag) {
            helper.addItem(text, listener);
        }
    }

    /**
     * Runs one moderation request through ErrorHandler.load. The action calls
     * managerApi.request(url, params). actionName is prefixed to build the loading text and
     * suffixed to build the success text, and callback receives the outcome. An exception from
     * request propagates out of doLoading into ErrorHandler.
     */
    static void doManagerApi(Activity activity, String actionName, final ManagerApi managerApi, final String url, final List<BasicNameValuePair> params, final ErrorHandler.LoadingCallback callback) {
        ErrorHandler errorHandler = new ErrorHandler(activity);
        errorHandler.load(new ErrorHandler.LoadingAction() {
            @Override
            public void doLoading() throws Exception {
                managerApi.request(url, params);
            }
        }, "正在请求" + actionName, actionName + "成功", null, callback);
    }

    /**
     * Reader-facing report flow. It returns at once when ActionGuard blocks the action, and a
     * locked topic gets only a toast. Otherwise it shows four reason labels and sends the picked
     * label's text together with the topic id.
     */
    public static void showJubaoDialog(final boolean locked, final long topicId){
        if (ActionGuard.isBlocked("话题页面")) {
            return;
        }
        // The lock check happens before any dialog is built, so a locked topic never shows the
        // list.
        if(locked){
            ToastUtils.showToast("此话题已被锁定");
        }else{
            final List<String> jubaoTexts = new ArrayList<String>();
            jubaoTexts.add("政治、敏感内容");
            jubaoTexts.add("色情、不雅内容");
            jubaoTexts.add("广告、骚扰信息");
            jubaoTexts.add("人身攻击、不文明用语");
            List<ListDialog.ItemData> list = new ArrayList<ListDialog.ItemData>();
            // list and jubaoTexts share the same order, so which from the dialog indexes
            // jubaoTexts; for example, which 2 sends the third label.
            for(String text : jubaoTexts){
                list.add(new ListDialog.ItemData(text, R.color.saturn__topic_light_blue));
            }
            // The dialog needs a current activity from CoreConfig; if there is none, nothing is
            // shown.
            Activity activity = CoreConfig.getCurrentActivity();
            if (activity == null) {
                return;
            }
            final ListDialog dialog = new ListDialog(activity, list);
            dialog.setItemClickListener(new ListDialog.ItemClickListener() {
                @Override
                public void onItemClicked(final int which) {
                    // Looked up again at click time, because the current activity may have changed
                    // while the dialog was open. The click does nothing if there is no current
                    // activity.
                    Activity activity = CoreConfig.getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    ErrorHandler errorHandler = new ErrorHandler(activity);
                    errorHandler.load(new ErrorHandler.LoadingAction() {
                        @Override
                        public void doLoading() throws Exception {
                            // The four-argument load receives no callback, so a successful report
                            // sends no broadcast.
                            new LatestMyAskApi().sendJubao(jubaoTexts.get(which), topicId);
                        }
                    }, "正在举报", "举报成功", null);
                }
            });
            dialog.show();
        }
    }

    /**
     * Delete flow for a topic owner. Unlike reporting, there is no ActionGuard check here. A
     * locked topic gets only a toast; otherwise a confirm dialog leads to
     * LatestMyAskApi.deleteTopic.
     */
    public static void showDeleteTopicDialog(boolean locked, final long topicId){
        if(locked){
            ToastUtils.showToast("此话题已被锁定");
        }else{
            Activity activity = CoreConfig.getCurrentActivity();
            if (activity == null) {
                return;
            }
            // The negative button has no listener, so cancelling runs no request.
            DialogHelper.createDialog(activity)
                    .setTitle("删除话题")
                    .setMessage("确定删除这个话题吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Looked up again when the button is pressed, for the same reason as
                            // in the report flow.
                            Activity activity = CoreConfig.getCurrentActivity();
                            if (activity == null) {
                                return;
                            }
                            ErrorHandler errorHandler = new ErrorHandler(activity);
                            errorHandler.load(new ErrorHandler.LoadingAction() {
                                @Override
                                public void doLoading() throws Exception {
                                    new LatestMyAskApi().deleteTopic(topicId);
                                }
                            }, "正在请求删除", "删除成功", null, new ErrorHandler.LoadingCallback() {
                                @Override
                                public void onLoadingSuccess() {
                                    Intent intent = new Intent();
                                    intent.setAction(ManagerUtils.ACTION_TOPIC_DELETED);
                                    intent.putExtra(ManagerUtils.EXTRA_TOPIC_ID, topicId);
                                    // Uses CoreConfig's broadcast manager rather than
                                    // LocalBroadcastManager.getInstance(activity) as the
                                    // moderation menus do, so listeners must be registered where
                                    // this manager delivers.
                                    CoreConfig.getBroadcastManager().sendBroadcast(intent);
                                }

                                @Override
                                public void onLoadingFailure() {

                                }
                            });

                        }
                    }).show();
        }
    }

    /**
     * Sends the same request and broadcast as the confirm path of showDeleteTopicDialog, but with
     * no confirmation, no lock check and no toast.
     */
    public static void deleteTopic(final long topicId) {
        // The current activity is checked here and then read again into a local variable before it
        // is used.
        if (CoreConfig.getCurrentActivity() == null) {
            return;
        }
        Activity activity = CoreConfig.getCurrentActivity();
        if (activity == null) {
            return;
        }
        ErrorHandler errorHandler = new ErrorHandler(activity);
        errorHandler.load(new ErrorHandler.LoadingAction() {
                    @Override
                    public void doLoading() throws Exception {
                        new LatestMyAskApi().deleteTopic(topicId);
                    }
                }, "正在请求删除", "删除成功", null,
                new ErrorHandler.LoadingCallback() {
                    @Override
                    public void onLoadingSuccess() {
                        Intent intent = new Intent();
                        intent.setAction(ManagerUtils.ACTION_TOPIC_DELETED);
                        intent.putExtra(ManagerUtils.EXTRA_TOPIC_ID, topicId);
                        CoreConfig.getBroadcastManager().sendBroadcast(intent);
                    }

                    @Override
                    public void onLoadingFailure() {

                    }
                });

    }

    /**
     * Removes a favorite using its own thread handling instead of ErrorHandler. It shows a loading
     * dialog, calls removeFavor, broadcasts ACTION_FAVOR_REMOVE, then shows a success or failure
     * tip. A null loading, suc or fail argument falls back to a default text.
     */
    public static void doRemoveFavor(final long topicId, final Activity activity, final String loading, final String suc, final String fail) {
        if (ActionGuard.isBlocked("我的收藏")) {
            return;
        }
        // The dialog is created on the calling thread before execute; every later change to it
        // goes through postOnUiThread.
        final LoadingDialog dialog = new LoadingDialog(activity);
        CoreConfig.execute(new Runnable() {
            @Override
            public void run() {
                CoreConfig.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Posted before the request starts, so the loading text is queued ahead of
                        // either tip.
                        dialog.showLoading(loading == null ? "正在取消收藏" : loading);
                    }
                });
                try {
                    // If removeFavor throws, the broadcast below is skipped and only the failure
                    // tip is shown, so listeners hear only about removals that returned normally.
                    new LatestMyAskApi().removeFavor(topicId);
                    Intent intent2 = new Intent();
                    intent2.setAction(ManagerUtils.ACTION_FAVOR_REMOVE);
                    intent2.putExtra(ManagerUtils.EXTRA_TOPIC_ID, topicId);
                    CoreConfig.getBroadcastManager().sendBroadcast(intent2);
                    CoreConfig.postOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.showTips(suc == null ? "取消收藏成功" : suc, R.drawable.saturn__widget_tips_dialog_success_icon);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // The exception is printed and reduced to the failure tip; nothing is rethrown
                    // to the caller.
                    CoreConfig.postOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.showTips(fail == null ? "取消收藏失败" : fail, R.drawable.saturn__widget_tips_dialog_fail_icon);
                        }
                    });
                }

            }
        });
    }

    /**
     * Adds a favorite through ErrorHandler using the current activity. No callback is passed, so
     * success is signalled only by the broadcast inside the loading action.
     */
    public static void doFavor(final long topicId) {
        // onEvent runs before the guard check, so it fires even when ActionGuard blocks the
        // action.
        DialogHelper.onEvent("帖子详情-点击收藏");
        if (ActionGuard.isBlocked("帖子详情")) {
            return;
        }
        // Without a current activity the method returns before any request is made.
        Activity activity = CoreConfig.getCurrentActivity();
        if (activity == null) {
            return;
        }
        ErrorHandler errorHandler = new ErrorHandler(activity);
        errorHandler.load(new ErrorHandler.LoadingAction() {
                    @Override
                    public void doLoading() throws Exception {
                        // The broadcast comes after addFavor inside the loading action, so it is
                        // sent only when addFavor returns without throwing.
                        new LatestMyAskApi().addFavor(topicId);
                        Intent intent = new Intent();
                        intent.putExtra(ManagerUtils.EXTRA_TOPIC_ID, topicId);
                        intent.setAction(ManagerUtils.ACTION_FAVOR);
                        CoreConfig.getBroadcastManager().sendBroadcast(intent);
                    }
                },
                "正在收藏", "收藏成功", null);
    }
}
