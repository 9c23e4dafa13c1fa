/*
 * Bottom dialog in which the user types a comment and sends it. newInstance stores the subject
 * type, subject id, parent id and hint text in the arguments bundle. onViewCreated binds the
 * views, wires a live character counter and the send button, and copies those arguments into
 * fields. Sending trims the text, rejects empty input and posts it with CommentCreateRequest; only
 * a true server result notifies the OnCommentPostedListener and closes the dialog. onResume raises
 * the soft keyboard shortly after the dialog appears.
 */
package video.comment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.callalin.android.core.utils.DimenUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.framework.video.lib.R;
import cn.callalin.android.framework.video.lib.base.BaseDialogFragment;
import cn.callalin.android.framework.video.lib.common.model.entity.BooleanResultRsp;
import request.RequestCallback;

/**
 * 输入评论弹框
 */
public class CommentInputDialog extends BaseDialogFragment {
    /**
     * Argument keys shared by newInstance, which writes them, and onViewCreated, which reads them
     * back.
     */
    private static final String SUBJECT_TYPE_KEY = "subjectType";
    private static final String SUBJECT_ID_KEY = "subjectId";
    private static final String PARENT_ID_KEY = "parentId";
    private static final String DEFAULT_MSG_KEY = "defaultMsg";

    /**
     * The rootId argument is stored under PARENT_ID_KEY and later sent as parentId. defaultMsg
     * only becomes the input hint and is never prefilled as text.
     */
    public static CommentInputDialog newInstance(int subjectType, long subjectId, long rootId, String defaultMsg) {
        Bundle bundle = new Bundle();
        bundle.putInt(SUBJECT_TYPE_KEY, subjectType);
        bundle.putLong(SUBJECT_ID_KEY, subjectId);
        bundle.putLong(PARENT_ID_KEY, rootId);
        bundle.putString(DEFAULT_MSG_KEY, defaultMsg);
        CommentInputDialog commentInputDialog = new CommentInputDialog();
        commentInputDialog.setArguments(bundle);
        return commentInputDialog;
    }

    private TextView sendButton;
    private EditText inputEditText;
    private TextView countText;
    /**
     * These fields keep their defaults until onViewCreated copies them from the arguments, so
     * postComment depends on the view having been created first.
     */
    private long parentId;
    private long subjectId;
    private int subjectType;

    private String defaultMessage;
    private OnCommentPostedListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.core__base_dialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super so the dialog and its window exist. The window is fixed at 200 dp tall,
        // spans the full screen width and sits at the bottom, and a touch outside cancels it.
        WindowManager.LayoutParams localLayoutParams = getDialog().getWindow().getAttributes();
        localLayoutParams.height = DimenUtils.dip2px(200.0F);
        localLayoutParams.width = getResources().getDisplayMetrics().widthPixels;
        localLayoutParams.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(localLayoutParams);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video__input_comment_dialog, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inputEditText = view.findViewById(R.id.et_input);
        countText = view.findViewById(R.id.tv_num);
        sendButton = view.findViewById(R.id.tv_sure);

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int before, int count, int after) {
                // Shows the length of the whole current text, untrimmed, against 200, e.g. "hello
                // " displays "6/200". The 200 is only label text here.
                countText.setText(String.format("%s/200", inputEditText.getText().toString().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input trims to an empty string, so it is rejected with a toast
                // and no request is made.
                String content = inputEditText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    MainThreadUtils.toast("评论内容不能为空");
                    return;
                }
                postComment(inputEditText.getText().toString().trim());
            }
        });

        // These casts unbox the values that newInstance stored, so the dialog must be built
        // through newInstance. An empty default message leaves the layout's own hint in place.
        subjectType = (int) getArguments().get(SUBJECT_TYPE_KEY);
        subjectId = (long) getArguments().get(SUBJECT_ID_KEY);
        parentId = (long) getArguments().get(PARENT_ID_KEY);
        defaultMessage = getArguments().getString(DEFAULT_MSG_KEY, "");
        if (StringUtils.isNotEmpty(defaultMessage)) {
            inputEditText.setHint(defaultMessage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the keyboard for the input field after a 160 ms delay posted through
        // MainThreadUtils, rather than at once.
        MainThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) inputEditText
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputEditText, 0);
            }
        }, 160L);
    }

    /**
     * Network and API failures only show a toast and leave the dialog open with its text intact,
     * so the user can send again. A false server result is handled the same way.
     */
    private void postComment(final String content) {
        new CommentCreateRequest(subjectType, subjectId, parentId, content).request(new RequestCallback(){
            @Override
            public void onApiSuccess(Object data) {
                handleResult((BooleanResultRsp) data);
            }

            @Override
            public void onNetError(String message) {
                MainThreadUtils.toast("发表评论失败，请检查网络!");
            }

            @Override
            public void onFailLoaded(int errorCode, String errorMessage) {
                MainThreadUtils.toast("发表评论失败!");
            }

            public void handleResult(BooleanResultRsp data) {
                // On success, the listener, if one is set, receives the trimmed text that was
                // sent, and then the dialog is dismissed.
                if (data.isResult()) {
                    MainThreadUtils.toast("发表评论成功!");
                    if (listener != null) {
                        listener.onCommentPosted(content);
                    }
                    dismiss();
                } else {
                    MainThreadUtils.toast("发表评论失败!");
                }
            }
        });
    }

    /**
     * Returns this so the call can be chained after newInstance. A null listener is allowed
     * because postComment checks for it.
     */
    public CommentInputDialog setListener(OnCommentPostedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Receives the exact text of a comment once the server has accepted it.
     */
    public interface OnCommentPostedListener {

        void onCommentPosted(String content);
    }

    @Override
    public String getStatName() {
        return "发表视频评论弹窗页";
    }
}
