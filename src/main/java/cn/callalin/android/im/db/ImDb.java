package cn.callalin.android.im.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.im.manager.ChatInfo;
import cn.callalin.android.im.message.MuMessage;
import cn.callalin.android.im.message.MuMessageContent;
import cn.callalin.android.im.model.Direction;
import cn.callalin.android.im.model.MuConversationType;
import cn.callalin.android.im.model.MuReceivedStatus;
import cn.callalin.android.im.model.MuSentStatus;
import cn.callalin.android.im.utils.MiscUtils;

/** Chat history: one row a message, keyed by its extra (the app-wide message id). */
public final class ImDb extends SQLiteOpenHelper {
    private static ImDb instance;

    private ImDb() {
        super(MiscUtils.getContext(), "mc_im.db", null, 1);
    }

    public static synchronized ImDb getInstance() {
        if (instance == null) {
            instance = new ImDb();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE t_message (extra TEXT PRIMARY KEY, chat_key TEXT, target_id TEXT, conversation_type TEXT,"
                + " sender_id TEXT, direction TEXT, object_name TEXT, sent_status TEXT, received_flag INTEGER,"
                + " sent_time INTEGER, received_time INTEGER, message_id INTEGER, content TEXT)");
        db.execSQL("CREATE INDEX idx_message_chat ON t_message (chat_key, received_time)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS t_message");
        onCreate(db);
    }

    /** Inserts the message or replaces the stored one with the same extra. */
    public synchronized void updateMessage(MuMessage m) {
        if (m == null || MiscUtils.isEmpty(m.getExtra()) || m.getMuConversationType() == null) {
            return;
        }
        ChatInfo chat = ChatInfo.create(m.getMuConversationType().getName(), m.getTargetId());
        if (chat == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("extra", m.getExtra());
        v.put("chat_key", chat.getKey());
        v.put("target_id", m.getTargetId());
        v.put("conversation_type", m.getMuConversationType().name());
        v.put("sender_id", m.getSenderId());
        v.put("direction", m.getDirection() == null ? null : m.getDirection().name());
        v.put("object_name", m.getObjectName());
        v.put("sent_status", m.getSentStatus() == null ? null : m.getSentStatus().name());
        v.put("received_flag", m.getMuReceivedStatus() == null ? -1 : m.getMuReceivedStatus().getFlag());
        v.put("sent_time", m.getSentTime());
        v.put("received_time", m.getReceivedTime());
        v.put("message_id", m.getMessageId());
        v.put("content", m.getContent() == null ? null : m.getContent().encode());
        getWritableDatabase().insertWithOnConflict("t_message", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Up to count messages of the chat received before the time, newest first. */
    public synchronized List<MuMessage> getMessageByChatId(String chatKey, long beforeTime, int count) {
        List<MuMessage> list = new ArrayList<MuMessage>();
        Cursor c = getReadableDatabase().query("t_message", null, "chat_key = ? AND received_time < ?",
                new String[] {chatKey, String.valueOf(beforeTime)}, null, null, "received_time DESC", String.valueOf(count));
        try {
            while (c.moveToNext()) {
                MuMessage m = new MuMessage();
                m.setExtra(c.getString(c.getColumnIndex("extra")));
                m.setTargetId(c.getString(c.getColumnIndex("target_id")));
                m.setMuConversationType(MuConversationType.valueOf(c.getString(c.getColumnIndex("conversation_type"))));
                m.setSenderId(c.getString(c.getColumnIndex("sender_id")));
                String dir = c.getString(c.getColumnIndex("direction"));
                m.setDirection(dir == null ? null : Direction.valueOf(dir));
                m.setObjectName(c.getString(c.getColumnIndex("object_name")));
                String status = c.getString(c.getColumnIndex("sent_status"));
                m.setSentStatus(status == null ? null : MuSentStatus.valueOf(status));
                int flag = c.getInt(c.getColumnIndex("received_flag"));
                m.setMuReceivedStatus(flag < 0 ? null : new MuReceivedStatus(flag));
                m.setSentTime(c.getLong(c.getColumnIndex("sent_time")));
                m.setReceivedTime(c.getLong(c.getColumnIndex("received_time")));
                m.setMessageId(c.getInt(c.getColumnIndex("message_id")));
                String content = c.getString(c.getColumnIndex("content"));
                m.setContent(content == null ? null : MuMessageContent.decodeAny(content));
                list.add(m);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public synchronized void deleteAllMessage() {
        getWritableDatabase().delete("t_message", null, null);
    }
}
