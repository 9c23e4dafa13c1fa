/*
 * A bottom-anchored, full-width dialog that asks for a page number to jump to. showDialog stores
 * the page count, writes the label, brings up the keyboard and shows the dialog. While the user
 * types, onTextChanged clamps the entry into 1..totalPage. The confirm button or the IME done
 * action runs doOk, which validates again, passes the page to the listener and closes the dialog.
 * dismiss hides the keyboard before closing.
 */
package cn.callalin.android.saturn.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.saturn.R;
import cn.callalin.calmetec.utils.ToastUtils;

public class PagingDialog extends Dialog implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

    private TextView textView;
    private EditText editText;
    private int currentPage;
    /**
     * Upper bound for both the typing clamp and the check in doOk.
     */
    private int totalPage;

    private PageChangedListener pageChangedListener;

    public PagingDialog(Context context) {
        super(context, R.style.Saturn__DialogReplyTopic);
        initOther();
    }

    private void initOther() {
        setContentView(R.layout.saturn__dialog_paging_topics);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.sure_btn).setOnClickListener(this);

        textView = (TextView) findViewById(R.id.paging_label);
        editText = (EditText) findViewById(R.id.input_paging_num_et);

        editText.setOnEditorActionListener(this);
        editText.addTextChangedListener(this);

        // Anchors the dialog to the bottom of the screen and stretches it to full width.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showDialog(int currPage, int totalPage) {
        // Rejected calls only toast: the dialog is not shown and the stored pages stay unchanged;
        // a currPage below 1 is not rejected here.
        if (currPage > totalPage) {
            ToastUtils.showToast("非法的页数");
            return;
        }
        this.currentPage = currPage;
        this.totalPage = totalPage;

        // For showDialog(3, 12) the label shows 3/12.
        textView.setText("当前第" + currPage + "/" + totalPage + "页");

        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);

        show();
    }

    @Override
    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before super.dismiss, while the EditText still has its window
        // token.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏键盘
        super.dismiss();
    }

    public void setPageChangedListener(PageChangedListener pageChangedListener) {
        this.pageChangedListener = pageChangedListener;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // count is 0 for pure deletions, so deleting is never clamped and the field can be
        // emptied.
        if (count != 0) {
            int value = MiscUtils.parseInt(charSequence.toString());
            if (value <= 0) {
                try {
                    // The watcher is removed around setText so that the replacement text does not
                    // trigger onTextChanged again.
                    editText.removeTextChangedListener(this);
                    editText.setText("1");
                    editText.setSelection(1);
                    editText.addTextChangedListener(this);
                    ToastUtils.showToast("输入值过小");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast("输入错误");
                }
            } else if (value > totalPage) {
                try {
                    editText.removeTextChangedListener(this);
                    editText.setText(String.valueOf(totalPage));
                    editText.setSelection(editText.getText().length());
                    editText.addTextChangedListener(this);
                    ToastUtils.showToast("输入值过大");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast("输入错误");
                }


            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.cancel_btn) {
            dismiss();
        } else if (viewId == R.id.sure_btn) {
            doOk();
        }
    }

    private void doOk() {

        // Without a listener, confirming does nothing and the dialog stays open.
        if (pageChangedListener != null) {
            String content = editText.getText().toString();
            if (MiscUtils.isEmpty(content)) {
                ToastUtils.showToast("请输入要跳转的页数");
                return;
            }
            // Falls back to -1, so unparseable text gets the "less than 1" message.
            int pageNum = MiscUtils.parseInt(content, -1);

            if (pageNum <= 0) {
                ToastUtils.showToast("输入的数值不能小于1");
                return;
            }

            if (pageNum > totalPage) {
                ToastUtils.showToast("当前最多" + totalPage + "页");
                return;
            }
            // The listener is called before the dialog closes.
            pageChangedListener.onPageChanged(pageNum);

            dismiss();
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            doOk();
        }
        // Returning false lets the editor's default handling of the action go ahead as well.
        return false;
    }

    public static interface PageChangedListener {
        public void onPageChanged(int page);
    }
}
