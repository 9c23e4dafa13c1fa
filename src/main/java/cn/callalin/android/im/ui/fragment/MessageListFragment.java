/*
 * Shows one chat's messages in a ListView through MCMessageListAdapter. Rows come from three
 * sources: pages of stored messages read from ImDb, EventBus events, and the send and receive
 * listeners that setChatInfo installs on the ChatInfo. setChatInfo loads the first page, and
 * scrolling to the top while idle loads older pages, using lastFetchHistoryTime as the time bound.
 * Status updates find their row by the message's extra value, and system notices are added as
 * separate notice rows. loadLocalMessage uses the adapter, listView and comparator that
 * onViewCreated creates, so setChatInfo needs the view to exist first.
 */
package cn.callalin.android.im.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.im.R;
import cn.callalin.android.im.db.ImDb;
import cn.callalin.android.im.event.OnMessageReceivedEvent;
import cn.callalin.android.im.event.OnRemoteImageLoadEvent;
import cn.callalin.android.im.event.UpdateChatMessageEvent;
import cn.callalin.android.im.manager.ChatInfo;
import cn.callalin.android.im.message.MuImageMessage;
import cn.callalin.android.im.message.MuMessage;
import cn.callalin.android.im.message.MuNoticeMessage;
import cn.callalin.android.im.model.Direction;
import cn.callalin.android.im.model.MuSentStatus;
import cn.callalin.android.im.model.Notice;
import cn.callalin.android.im.model.UIMessage;
import cn.callalin.android.im.ui.adapter.MCMessageListAdapter;
import cn.callalin.android.im.utils.Constants;
import cn.callalin.android.im.utils.EventBus;
import cn.callalin.android.im.utils.MiscUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class MessageListFragment extends BaseFragment implements AbsListView.OnScrollListener {

    /**
     * Page size for each database read. A page that comes back full (20 rows) means older messages
     * may still exist.
     */
    private static final int FETCH_COUNT = 20;
    private static final String TAG = "MessageListFragment";
    MCMessageListAdapter adapter;
    ListView listView;
    /**
     * Starts false and is set only after a page returns, so scroll paging cannot begin until the
     * first page has loaded.
     */
    boolean haveMoreData;
    boolean isFirstFetch;
    /**
     * Time bound passed to ImDb for the next page. It starts at the current time and moves to the
     * oldest received time of each loaded page.
     */
    long lastFetchHistoryTime;
    /**
     * Orders messages oldest first by received time. It is built in onViewCreated and used on the
     * background thread in loadLocalMessage.
     */
    Comparator<MuMessage> comparator;
    List<UIMessage> entities = new ArrayList<UIMessage>();
    private ChatInfo chatInfo;
    /**
     * Index of the first visible row from the last onScroll call, used to tell that the list is at
     * its top.
     */
    private int firstVisibleItem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mcim__fragment_message_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers the onEventMainThread handlers. They stay registered until onDestroy.
        EventBus.register(this);
        this.listView = (ListView) view.findViewById(R.id.mcim__listview);
        adapter = new MCMessageListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        adapter.addCollection(entities);
        adapter.notifyDataSetChanged();
        // Starting from now makes the first page the newest stored messages.
        lastFetchHistoryTime = System.currentTimeMillis();
        comparator = new Comparator<MuMessage>() {
            @Override
            public int compare(MuMessage lhs, MuMessage rhs) {
                // Compares with explicit branches rather than subtracting the longs, so a large
                // gap cannot overflow an int. For example, times 1000 and 2000 give -1, which puts
                // the older message first.
                return lhs.getReceivedTime() > rhs.getReceivedTime() ? 1
                        : (lhs.getReceivedTime() < rhs.getReceivedTime() ? -1 : 0);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the chat as read when the fragment comes back into view.
        if (chatInfo != null) {
            sendBroadcast(chatInfo.getTargetId());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (chatInfo != null) {
            // Sends the same read intent as sendBroadcast, but at once and without the visibility
            // check, since the fragment is leaving the screen.
            Intent intent = new Intent("cn.callalin.android.im.message.read");
            intent.putExtra("group_id", chatInfo.getTargetId());
            CallalinConfig.getLocalBroadcastManager().sendBroadcast(intent);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Loads older messages only when scrolling has stopped with row 0 visible and the last
            // page was full.
            if (haveMoreData && firstVisibleItem == 0) {
                loadLocalMessage();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    public void onEventMainThread(OnMessageReceivedEvent event) {
        LogUtils.e("MUIM", "<----- Message recevie " + event.MESSAGE.toString());
        addUIMessage(event.MESSAGE);
    }

    private void addUIMessage(MuMessage muMessage) {
        if (muMessage != null) {
            UIMessage uiMessage = new UIMessage(muMessage);
            adapter.add(uiMessage);
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(UpdateChatMessageEvent event) {
        LogUtils.e("MUIM", "----> Send message --> " + event.MESSAGE.getDirection().name());
        addUIMessage(event.MESSAGE);
    }

    public void onEventMainThread(OnRemoteImageLoadEvent event) {
        LogUtils.e("MUIM", "Remote image load event");
        // Finds rows whose extra equals the loaded message id, stores the local image Uri and
        // saves the row to the database. The adapter is not notified here.
        for (UIMessage uiMessage : adapter.getData()) {
            if (event.MESSAGE_ID.equals(uiMessage.getExtra())) {
                if (uiMessage.getContent() instanceof MuImageMessage) {
                    ((MuImageMessage) uiMessage.getContent()).setLocalUri(Uri.parse(event.LOCAL_URI));
                    ImDb.getInstance().updateMessage(uiMessage);
                }
            }
        }
    }

    private void loadLocalMessage() {
        final ChatInfo info = chatInfo;
        if (info != null) {
            new AsyncTask<Void, Void, List<MuMessage>>() {

                @Override
                protected List<MuMessage> doInBackground(Void... params) {
                    // Runs off the UI thread. It passes the chat key, the current time bound and
                    // the page size.
                    List<MuMessage> list = ImDb.getInstance().getMessageByChatId(info.getKey(), lastFetchHistoryTime, FETCH_COUNT);
                    LogUtils.i("MUIM", "Read " + list.size() + " messages from DB");
                    // With one row there is nothing to sort and the bound is not moved. That page
                    // also sets haveMoreData to false, since 1 is less than 20.
                    if (list.size() > 1) {
                        Collections.sort(list, comparator);
                        // After the ascending sort, index 0 is the oldest message. For received
                        // times 500 to 900, the next bound becomes 500.
                        lastFetchHistoryTime = list.get(0).getReceivedTime();
                    }
                    return list;
                }

                @Override
                protected void onPostExecute(final List<MuMessage> muMessages) {
                    super.onPostExecute(muMessages);
                    if (muMessages != null && muMessages.size() != 0) {
                        // A short page ends scroll paging.
                        haveMoreData = muMessages.size() >= FETCH_COUNT ? true : false;
                        final Collection<UIMessage> collection = new ArrayList<UIMessage>();
                        for(MuMessage muMessage : muMessages) {
                            collection.add(new UIMessage(muMessage));
                        }
                        // True when the adapter was empty before this page, meaning this is the
                        // first load.
                        isFirstFetch = adapter.getCount() != 0 ? false : true;
                        adapter.addCollection(collection);
                        // Remember the offset of the first visible row so the position is kept after prepending
                        int top = 0;
                        View view = listView.getChildAt(0);
                        if (view != null) {
                            top = view.getTop();
                        }
                        adapter.notifyDataSetChanged();
                        final int finalTop = top;
                        MiscUtils.postOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFirstFetch) {
                                    // On the first page there is no earlier top row to keep, so
                                    // offset 0 is used.
                                    listView.setSelectionFromTop(collection.size(), 0);
                                } else {
                                    // Selecting index collection.size() with the saved pixel
                                    // offset keeps the row that was on top before the prepend at
                                    // the same place on screen.
                                    listView.setSelectionFromTop(collection.size(), finalTop);
                                }
                            }
                        });
                    } else {
                        // A null or empty result stops any further scroll paging.
                        haveMoreData = false;
                    }
                }
            }.execute();
        }
    }

    public void setChatInfo(final ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        // Every callback goes through updateMessage, which posts to the UI thread before touching
        // the adapter, so these callbacks do not have to run on it.
        this.chatInfo.setMessageSendListener(new MuMessage.MessageSendListener() {
            @Override
            public void onBeforeSend(MuMessage muMessage) {
                updateMessage(muMessage);
                LogUtils.i("MUIM", "MessageListFragment Send before: " + muMessage.toString());
            }

            @Override
            public void onProgress(MuMessage muMessage, int progress) {
                updateMessage(muMessage);
                LogUtils.i("MUIM", "MessageListFragment Progress: " + muMessage.toString());
            }

            @Override
            public void onSuccess(MuMessage muMessage) {
                MiscUtils.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Removes any blacklist notice first. For coach chats it then adds the
                        // offline notice, whose notify refreshes the list.
                        removeBlackBlockNotice();
                        insertOffLineNotice();
                    }
                });
                updateMessage(muMessage);
                LogUtils.i("MUIM", "MessageListFragment Success: " + muMessage.toString());
            }

            @Override
            public void onError(MuMessage muMessage, int errorCode) {
                updateMessage(muMessage);
                LogUtils.i("MUIM", "MessageListFragment Error: " + errorCode);
                // 405: the sender is on the receiver's blacklist
                if (errorCode == 405) {
                    MiscUtils.postOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            insertNotice(Notice.IN_BLACK);
                        }
                    });
                    // Saves the blacklisted status so the stored message keeps it after this
                    // screen is gone.
                    muMessage.setSentStatus(MuSentStatus.INBLACK);
                    ImDb.getInstance().updateMessage(muMessage);
                }
            }
        });
        this.chatInfo.setMessageReceiveListener(new MuMessage.MessageReceiveListener() {
            @Override
            public void onMessageReceive(MuMessage muMessage) {
                LogUtils.i("MUIM", "MessageListFragment onMessageReceive: " + muMessage.toString());
                updateMessage(muMessage);
                // A message arriving while the chat is on screen marks the chat as read.
                sendBroadcast(chatInfo.getTargetId());
            }
        });
        // Loads the first page only after both listeners are in place.
        loadLocalMessage();
    }

    final void insertOffLineNotice() {
        // False when chatInfo is null. Otherwise it compares the user type with the lowercased
        // COACH enum name.
        boolean coachLeave = chatInfo != null
                && chatInfo.getUserType().equals(Constants.UserType.COACH.name().toLowerCase(Locale.getDefault()));
        if (coachLeave) {
            insertNotice(Notice.COACH_OFFLINE);
        }
    }

    /**
     * Builds a notice row with Direction.MESSAGE. It removes the first earlier row holding the
     * same notice, then appends the new one, so the notice moves to the bottom instead of
     * appearing twice.
     */
    final void insertNotice(Notice notice) {
        UIMessage uiMessage = new UIMessage();
        uiMessage.setDirection(Direction.MESSAGE);
        MuNoticeMessage noticeMessage = new MuNoticeMessage();
        noticeMessage.setNotice(notice);
        uiMessage.setContent(noticeMessage);
        for (int i = 0; i < adapter.getCount(); i++) {
            UIMessage item = adapter.getItem(i);
            if (item.getContent() instanceof MuNoticeMessage) {
                if (((MuNoticeMessage) item.getContent()).getNotice() == notice) {
                    // Breaking right after the removal avoids reading indexes that shifted down by
                    // one.
                    adapter.remove(i);
                    break;
                }
            }
        }
        adapter.add(uiMessage);
        adapter.notifyDataSetChanged();
        scrollMyListViewToBottom();
    }

    private void scrollMyListViewToBottom() {
        // The 100 ms delay gives the list time to lay out the new row. The list's bottom
        // coordinate is passed as an item offset large enough to move toward the last row.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.smoothScrollByOffset(listView.getBottom());
            }
        }, 100);
    }

    final void removeBlackBlockNotice() {
        // Removes every blacklist notice row through the iterator of getData(), which avoids a
        // ConcurrentModificationException during the loop. No notify is made here.
        for (Iterator<UIMessage> iterator = adapter.getData().iterator(); iterator.hasNext(); ) {
            UIMessage item = iterator.next();
            if (item.getContent() instanceof MuNoticeMessage) {
                if (((MuNoticeMessage) item.getContent()).getNotice() == Notice.IN_BLACK) {
                    iterator.remove();
                }
            }
        }
    }

    final void sendBroadcast(final String targetId) {
        // Sends only while the fragment is added, resumed and visible, then broadcasts after a 100
        // ms delay.
        if (isAdded() && isResumed() && isVisible()) {
            CallalinConfig.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("cn.callalin.android.im.message.read");
                    intent.putExtra("group_id", targetId);
                    CallalinConfig.getLocalBroadcastManager().sendBroadcast(intent);
                }
            }, 100);
        }
    }

    final void updateMessage(final MuMessage muMessage) {
        MiscUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateUIByMessage(muMessage);
            }
        });
    }

    final void updateUIByMessage(MuMessage muMessage) {
        boolean replaced = false;
        // Matches a row only when both extras are non-empty and equal. The first match gets the
        // new status and content in place.
        for (UIMessage item : adapter.getData()) {
            if (!TextUtils.isEmpty(item.getExtra()) &&
                    !TextUtils.isEmpty(muMessage.getExtra()) &&
                    item.getExtra().equals(muMessage.getExtra())) {
                replaced = true;
                item.setSentStatus(muMessage.getSentStatus());
                item.setContent(muMessage.getContent());
                adapter.notifyDataSetChanged();
                break;
            }
        }
        // Appends unmatched messages as new rows, as long as chatInfo is set. A message with an
        // empty extra never matches, so it is always appended.
        if (!replaced && chatInfo != null) {
            adapter.add(new UIMessage(muMessage));
            adapter.notifyDataSetChanged();
        }
    }
}
