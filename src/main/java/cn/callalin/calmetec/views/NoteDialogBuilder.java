package cn.callalin.calmetec.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.callalin.calmetec.R;

/**
 * 只有一段说明和一个按钮的提示对话框，由 {@link NoteDialogBuilderConfig} 构建
 */
public class NoteDialogBuilder extends BaseDialog {

    private static final String KEY_MESSAGE = "message";
    private static final String KEY_BUTTON = "button";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calmetec__dialog_note, container, false);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ((TextView) view.findViewById(R.id.note_dialog_message)).setText(args.getCharSequence(KEY_MESSAGE));
        TextView button = (TextView) view.findViewById(R.id.note_dialog_button);
        CharSequence buttonText = args.getCharSequence(KEY_BUTTON);
        if (buttonText != null) {
            button.setText(buttonText);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    public static class NoteDialogBuilderConfig {
        private CharSequence message;
        private CharSequence buttonText;

        public NoteDialogBuilderConfig setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public NoteDialogBuilderConfig setContent(CharSequence content) {
            return setMessage(content);
        }

        public NoteDialogBuilderConfig setButtonText(CharSequence buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public NoteDialogBuilder build() {
            NoteDialogBuilder dialog = new NoteDialogBuilder();
            Bundle args = new Bundle();
            args.putCharSequence(KEY_MESSAGE, message);
            args.putCharSequence(KEY_BUTTON, buttonText);
            dialog.setArguments(args);
            return dialog;
        }
    }
}
