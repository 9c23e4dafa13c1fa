/*
 * A row view with a title, a description and one button, inflated from its own layout into this
 * FrameLayout. By default the button copies the trimmed description to the clipboard and shows a
 * toast naming the title. setAction replaces that with a caller's label and listener, or hides the
 * button when the listener is null. The setters return this, so calls can be chained.
 */
package cn.callalin.xiaomi.android.wz.push;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.callalin.calmetec.utils.ToastUtils;
import cn.callalin.calmetec.views.SubmitButton;
import cn.callalin.xiaomi.android.wz.R;

public class SettingItem extends FrameLayout {

    TextView titleView;
    TextView descView;
    SubmitButton copyButton;

    public SettingItem(Context context) {
        super(context);
        // Rows created in code pass no attributes; init takes attrs but never reads them.
        init(null);
    }

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.wz__layout_push_item, this);
        titleView = (TextView) findViewById(R.id.wz__push_item_title);
        descView = (TextView) findViewById(R.id.wz__push_item_desc);
        copyButton = (SubmitButton) findViewById(R.id.wz_push_item_copy);
        // Any later setAction with a listener replaces this copy listener, and nothing here
        // restores it.
        copyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", descView.getText().toString().trim());
                clipboard.setPrimaryClip(clip);
                ToastUtils.showToast("已复制" + titleView.getText().toString().trim() + "到剪贴板");
            }
        });
        // A long press on the description copies it even when the button is hidden or has been
        // given another action.
        descView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", descView.getText().toString().trim());
                clipboard.setPrimaryClip(clip);
                ToastUtils.showToast("已复制" + titleView.getText().toString().trim() + "到剪贴板");
                // Returning false leaves the long press unconsumed, so the framework may still
                // handle it as well.
                return false;
            }
        });
    }

    public SettingItem setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public SettingItem setDesc(CharSequence desc) {
        descView.setText(desc);
        return this;
    }

    /**
     * With a null listener only the visibility changes; the old text and listener stay on the
     * hidden button.
     */
    public SettingItem setAction(String title, OnClickListener clickListener) {
        if (clickListener != null) {
            copyButton.setText(title);
            copyButton.setOnClickListener(clickListener);
            copyButton.setVisibility(View.VISIBLE);
        } else {
            copyButton.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Lets callers drive the button's loading state, as ServerAdapter does while a delete is
     * pending.
     */
    public SubmitButton getCopyButton() {
        return copyButton;
    }
}
