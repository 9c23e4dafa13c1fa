package cn.callalin.android.saturn.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.api.ManagerApi;
import cn.callalin.android.saturn.ui.ListDialog;
import cn.callalin.android.saturn.utils.ErrorHandler;

/** Collects the moderator actions allowed on a topic or comment and shows them as a list. */
public class ManagerDialogHelper {
    private final Activity activity;
    private final List<ListDialog.ItemData> items = new ArrayList<ListDialog.ItemData>();
    private final List<ListDialog.ItemClickListener> actions = new ArrayList<ListDialog.ItemClickListener>();

    public ManagerDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void addItem(String text, ListDialog.ItemClickListener listener) {
        items.add(new ListDialog.ItemData(text, R.color.saturn__topic_light_blue));
        actions.add(listener);
    }

    /** An action that posts the parameters to the manage path (after a confirmation if asked). */
    public void addItem(final String text, final String url, final List<BasicNameValuePair> params,
                        final ErrorHandler.LoadingCallback callback, boolean needConfirm) {
        final ListDialog.ItemClickListener action = new ListDialog.ItemClickListener() {
            @Override
            public void onItemClicked(int which) {
                ManagerUtils.doManagerApi(activity, text, ManagerUtils.managerApi, url, params,
                        callback != null ? callback : new ErrorHandler.LoadingCallback() {
                            @Override
                            public void onLoadingSuccess() {
                            }

                            @Override
                            public void onLoadingFailure() {
                            }
                        });
            }
        };
        addItem(text, !needConfirm ? action : new ListDialog.ItemClickListener() {
            @Override
            public void onItemClicked(final int which) {
                new AlertDialog.Builder(activity)
                        .setMessage(text)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int button) {
                                action.onItemClicked(which);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        });
    }

    public void showDialog() {
        if (items.isEmpty()) {
            return;
        }
        ListDialog dialog = new ListDialog(activity, "管理", items);
        dialog.setItemClickListener(new ListDialog.ItemClickListener() {
            @Override
            public void onItemClicked(int which) {
                actions.get(which).onItemClicked(which);
            }
        });
        dialog.show();
    }
}
