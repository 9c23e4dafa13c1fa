/*
 * Lets a tester register and remove push bindings on the server: a callalin id, the appuser,
 * aliases, tags and a prefix rename. loader loads the current bindings through PushTagManager and
 * shows them with ServerAdapter; the same list backs the duplicate check in isUnique. Save and
 * delete calls return a request id, and a callback is stored under that id in callbacks. The
 * outcome arrives later as a local broadcast carrying the id and a boolean, and the receiver
 * removes and runs the matching callback. Access to callbacks is synchronized, because deletes
 * store their callbacks from inside a runnable given to CallalinConfig.execute.
 */
package cn.callalin.xiaomi.android.wz.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import task.TaskCallback;
import task.TaskRunner;

import app.push.PushTagManager;

import device.DeviceInfo;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.calmetec.utils.InputHelper;
import cn.callalin.calmetec.utils.ToastUtils;
import cn.callalin.calmetec.views.SubmitButton;
import cn.callalin.xiaomi.android.wz.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 注册推送页面
 */
public class PushServerActivity extends CallalinActivity implements View.OnClickListener {

    private static final String TAG = "PushServerActivity";
    /**
     * These values are compared against the raw entries of the register_type array, because the
     * spinner selection is read back from that array as the type.
     */
    public static final String TYPE_CALLALIN_ID = "callalin_id";
    public static final String TYPE_APPUSER = "appuser";
    public static final String TYPE_ALIAS = "alias";
    public static final String TYPE_TAG = "tag";
    public static final String TYPE_MODIFY_PREFIX = "modify_prefix";

    public static void start(final Context context) {
        Intent intent = new Intent(context, PushServerActivity.class);
        context.startActivity(intent);
    }

    /**
     * Set by the spinner listener; save and isUnique both read it.
     */
    String type;
    /**
     * Bindings from the last successful load; showItems replaces the contents in place.
     */
    ArrayList<RegisterItem> items = new ArrayList<>();

    /**
     * Receives the server's success flag for one tracked request.
     */
    interface ResultCallback {
        void onResult(boolean result);
    }

    // request ids of background push calls, mapped to the callbacks waiting for their result
    private HashMap<Long, ResultCallback> callbacks = new HashMap<>();
    private ServerAdapter adapter;
    private ListView listView;
    private TextView tipText;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the retryable-progress action is handled; intents with other actions fall
            // through with no effect.
            if (intent.getAction().endsWith("__action_retryable_api_progress")) {
                // A missing id defaults to -1, and save never stores a callback under a negative
                // id, so the lookup misses and the fallback toast shows.
                long requestId = intent.getLongExtra("__extra_request_id", -1);
                boolean ret = intent.getBooleanExtra("__extra_request_result", false);
                ResultCallback callback;
                // remove both fetches and clears the entry, so a callback runs at most once even
                // if the same id is broadcast again.
                synchronized (callbacks) {
                    callback = callbacks.remove(requestId);
                }
                if (callback != null) {
                    callback.onResult(ret);
                } else {
                    // Results for ids with no stored callback still appear as a toast naming the
                    // id and the outcome.
                    ToastUtils.showToast(String.format("后台执行%s %s", String.valueOf(requestId), ret ? "成功" : "失败"));
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        IntentFilter refreshFilter = new IntentFilter("__action_retryable_api_progress");
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).registerReceiver(receiver, refreshFilter);
    }

    private void initView() {
        setContentView(R.layout.wz__activity_push_server);
        findViewById(R.id.ticket_order_result_back).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_data);
        prefixLayout = findViewById(R.id.wz__push_prefix);
        prefixValueEdit = (EditText) findViewById(R.id.wz__push_prefix_value);
        tipText = (TextView) findViewById(R.id.tv_tip);
        adapter = new ServerAdapter();
        listView.setAdapter(adapter);
        typeSpinner = (Spinner) findViewById(R.id.wz__push_item_type);
        // This local adapter shadows the adapter field; the field keeps the ServerAdapter already
        // set on the list.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.register_type, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same register_type array the spinner was built from, so
                // type becomes the raw entry string.
                type = getResources().getStringArray(R.array.register_type)[position];
                // For appuser the value is filled from device info and the field is locked; any
                // other type unlocks it.
                if (TextUtils.equals(type, TYPE_APPUSER)) {
                    valueEdit.setText(DeviceInfo.getAppuser());
                    valueEdit.setEnabled(false);
                    ToastUtils.showToast("自动获取公参中的AppUser不可编辑");
                } else {
                    valueEdit.setEnabled(true);
                }
                // Prefix mode shows the second field for the new prefix and clears the value
                // field, which holds the old prefix.
                if (TextUtils.equals(type, TYPE_MODIFY_PREFIX)) {
                    prefixLayout.setVisibility(View.VISIBLE);
                    valueEdit.setText("");
                } else {
                    prefixLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        valueEdit = (EditText) findViewById(R.id.wz__push_item_value);
        saveButton = (SubmitButton) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = valueEdit.getText().toString();
                // Empty input is marked on the field and nothing is sent.
                if (StringUtils.isEmpty(value)) {
                    InputHelper.INSTANCE.markEmpty(valueEdit);
                    return;
                }
                if (!isUnique(type, value))
                    return;
                // The value stays -1 when no case issues a request, and that skips the loading
                // state and the callback below.
                long requestId = -1;
                switch (type) {
                    case TYPE_CALLALIN_ID:
                        requestId = new PushTagManager().bindCallalinId(value);
                        break;
                    case TYPE_APPUSER:
                        requestId = new PushTagManager().removeAppUserTag(value);
                        break;
                    case TYPE_ALIAS:
                        requestId = new PushTagManager().addAliases(Arrays.asList(value));
                        break;
                    case TYPE_TAG:
                        requestId = new PushTagManager().addTags(Arrays.asList(value));
                        break;
                    case TYPE_MODIFY_PREFIX:
                        // Only the new prefix is trimmed, not the old one in value; an empty new
                        // prefix ends the save with no request and no message.
                        String newValue = prefixValueEdit.getText().toString().trim();
                        if (!StringUtils.isEmpty(newValue)) {
                            requestId = new PushTagManager().updatePrefix(value, newValue);
                        } else {
                            return;
                        }
                        break;
                }
                // Only a non-negative id is tracked, and the button keeps loading until a
                // broadcast with that id arrives.
                if (requestId >= 0) {
                    saveButton.startLoading();
                    synchronized (callbacks) {
                        // Stored under the same lock that the receiver uses for remove.
                        callbacks.put(requestId, new ResultCallback() {
                            @Override
                            public void onResult(boolean result) {
                                // On success the input is cleared and the list is reloaded, so
                                // isUnique sees the new binding on the next save.
                                saveButton.stopLoading();
                                ToastUtils.showToast(String.format("绑定%s %s", type, result ? "成功" : "失败"));
                                if (result) {
                                    valueEdit.setText("");
                                    initData();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * callalin_id and appuser allow one entry of their type whatever the value. Alias and tag reject
     * only an identical type and value pair. Loaded items never have type modify_prefix, so that
     * type always passes. The check uses items as last loaded.
     */
    private boolean isUnique(String type, String value) {
        for (RegisterItem item : items) {
            if (TextUtils.equals(TYPE_CALLALIN_ID, type)) {
                if (TextUtils.equals(TYPE_CALLALIN_ID, item.type)) {
                    ToastUtils.showToast("已经绑定示例ID了");
                    return false;
                }
            } else if (TextUtils.equals(TYPE_APPUSER, type)) {
                if (TextUtils.equals(TYPE_APPUSER, item.type)) {
                    ToastUtils.showToast("已经绑定示例AppUser了");
                    return false;
                }
            } else if (TextUtils.equals(item.value, value) && TextUtils.equals(item.type, type)) {
                ToastUtils.showToast("已经存在相同值的" + item.type);
                return false;
            }
        }
        return true;
    }

    /**
     * Starts the load through TaskRunner; items changes only in onApiSuccess, so a failed load
     * leaves the previous list in place.
     */
    private void initData() {
        TaskRunner.execute(loader);
    }

    private final TaskCallback<ArrayList<RegisterItem>> loader = new TaskCallback<ArrayList<RegisterItem>>() {
        @Override
        public void onApiStarted() {

        }

        @Override
        public ArrayList<RegisterItem> request() throws Exception {
            return loadItems();
        }

        // Order is callalin id, appuser, aliases, then tags. Empty ids and null lists add nothing.
        public ArrayList<RegisterItem> loadItems() throws Exception {
            // Each getter is called on a fresh PushTagManager instance.
            ArrayList<RegisterItem> list = new ArrayList<>();
            String callalinId = new PushTagManager().getCallalinId();
            if (StringUtils.isNotEmpty(callalinId))
                list.add(new RegisterItem(TYPE_CALLALIN_ID, callalinId));
            String appuser = new PushTagManager().getAppUser();
            if (StringUtils.isNotEmpty(appuser))
                list.add(new RegisterItem(TYPE_APPUSER, appuser));
            List<String> aliases = new PushTagManager().getAliases();
            if (aliases != null) {
                for (String alias : aliases) {
                    list.add(new RegisterItem(TYPE_ALIAS, alias));
                }
            }
            List<String> tags = new PushTagManager().listAllTags();
            if (tags != null) {
                for (String tag : tags) {
                    list.add(new RegisterItem(TYPE_TAG, tag));
                }
            }

            return list;
        }

        // Items is refilled in place rather than reassigned, because the adapter and isUnique read
        // that same list; the tip text shows only when the list is empty.
        public void showItems(ArrayList<RegisterItem> list) {
            items.clear();
            items.addAll(list);
            adapter.notifyDataSetChanged();
            if (CollectionUtils.isNotEmpty(list)) {
                tipText.setVisibility(View.GONE);
            } else {
                tipText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onApiSuccess(ArrayList<RegisterItem> data) {
            showItems(data);
        }

        @Override
        public void onApiFailure(Exception exception) {
            // The exception message is shown as a toast, and the list keeps its previous contents.
            ToastUtils.showToast(exception.getMessage());
        }

        @Override
        public void onApiFinished() {

        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ticket_order_result_back) {
            finish();
        }
    }

    private SubmitButton saveButton;
    private EditText valueEdit;
    private Spinner typeSpinner;
    private View prefixLayout;
    private EditText prefixValueEdit;

    /**
     * Holds one binding's type string and value.
     */
    private class RegisterItem {
        public RegisterItem() {
        }

        public RegisterItem(String type, String value) {
            this.type = type;
            this.value = value;
        }

        public String type;
        public String value;
    }

    public class ServerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the RegisterItem; getView reads items directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Rows are recycled, so every call resets the title, value, button loading state and
            // action for the row now shown.
            if (view == null) {
                view = new SettingItem(PushServerActivity.this);
            }
            final SettingItem itemView = (SettingItem) view;
            final RegisterItem item = items.get(position);
            itemView.setTitle(item.type)
                    .setDesc(item.value);
            ((SettingItem) view).getCopyButton().stopLoading();
            // Only callalin_id and tag rows offer delete. Other rows hide the button.
            if (TextUtils.equals(item.type, TYPE_CALLALIN_ID) || TextUtils.equals(item.type, TYPE_TAG)) {
                itemView.setAction("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The spinner stops again when the reload started from onResult rebinds
                        // this row through getView.
                        itemView.getCopyButton().startLoading();
                        CallalinConfig.execute(new Runnable() {
                            @Override
                            public void run() {
                                long requestId = -1;
                                // The lock is held across both the request and the put, so a
                                // result broadcast for this id waits in the receiver until its
                                // callback is stored.
                                synchronized (callbacks) {
                                    switch (item.type) {
                                        case TYPE_TAG:
                                            requestId = new PushTagManager().removeTags(Arrays.asList(item.value));
                                            break;
                                        case TYPE_CALLALIN_ID:
                                            requestId = new PushTagManager().unbindCallalinId(item.value);
                                            break;
                                    }
                                    // Only ids above zero get a callback on this path.
                                    if (requestId > 0) {
                                        callbacks.put(requestId, new ResultCallback() {
                                            @Override
                                            public void onResult(boolean result) {
                                                // The list is reloaded whether or not the removal
                                                // succeeded, and then the outcome is shown.
                                                initData();
                                                ToastUtils.showToast(String.format("解绑%s %s", item.type, result ? "成功" : "失败"));
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    }
                });
            } else {
                // A null listener makes setAction hide the button; the empty title is never shown.
                itemView.setAction("", null);
            }
            return view;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RegisterType {

    }

    @Override
    public String getStatName() {
        return "PushEntry";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate on the same application-context manager; results
        // arriving after this are not delivered to this screen.
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).unregisterReceiver(receiver);
    }
}
