package cn.callalin.android.saturn.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.List;

/** A list of choices (each with its text colour) in a dialog. */
public class ListDialog {
    public interface ItemClickListener {
        void onItemClicked(int which);
    }

    public static class ItemData {
        private final String text;
        private final int colorResId;

        public ItemData(String text, int colorResId) {
            this.text = text;
            this.colorResId = colorResId;
        }

        public String getText() {
            return text;
        }

        public int getColorResId() {
            return colorResId;
        }
    }

    private final Activity activity;
    private final String title;
    private final List<ItemData> items;
    private ItemClickListener itemClickListener;

    public ListDialog(Activity activity, List<ItemData> items) {
        this(activity, null, items);
    }

    public ListDialog(Activity activity, String title, List<ItemData> items) {
        this.activity = activity;
        this.title = title;
        this.items = items;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CharSequence[] texts = new CharSequence[items.size()];
        for (int i = 0; i < texts.length; i++) {
            ItemData item = items.get(i);
            SpannableString text = new SpannableString(item.getText());
            if (item.getColorResId() != 0) {
                text.setSpan(new ForegroundColorSpan(activity.getResources().getColor(item.getColorResId())),
                        0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            texts[i] = text;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setItems(texts, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(which);
                }
            }
        });
        if (title != null) {
            builder.setTitle(title);
        }
        builder.show();
    }
}
