/*
 * Second step of the car insurance flow. It collects the owner's mobile number, name and gender,
 * prefilling them from the "chexian_daren" preferences file. Once submit() validates them, it
 * writes them back there and starts step three. Step three reads the same keys ("mobile",
 * "userName", "sex") when it requests a quote, so they must stay aligned across both screens. Both
 * text fields share one focus listener that hides the hint while typing and restores it from the
 * view's tag.
 */
package cn.callalin.android.common.chexianjisuan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.callalin.android.common.R;
import cn.callalin.android.common.chexianjisuan.utils.InputValidator;
import cn.callalin.android.common.utils.NetUtils;

/**
 * 车险计算：第二步，输入车主信息，姓名性别，手机号码
 */
public class CheXianJiSuanStep2 extends BaseActivity implements View.OnFocusChangeListener
{
    /**
     * 输入手机号码的文本框
     */
    private EditText	phoneEditText;
    /**
     * 输入姓名的文本框
     */
    private EditText	nameEditText;
    /**
     * 单选按钮
     */
    private RadioGroup	genderGroup;

    @Override
    protected final void exitActivity()
    {
        // Hides the soft keyboard before the base class closes the screen, using the window token
        // of whichever view currently holds focus.
        InputMethodManager imm = (InputMethodManager) CheXianJiSuanStep2.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(CheXianJiSuanStep2.this.getCurrentFocus().getApplicationWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        super.exitActivity();
    }

    @Override
    protected final void initContent()
    {
        phoneEditText = (EditText) findViewById(R.id.mobile_input);
        phoneEditText.setOnFocusChangeListener(this);

        nameEditText = (EditText) findViewById(R.id.name_input);
        nameEditText.setOnFocusChangeListener(this);

        genderGroup = (RadioGroup) findViewById(R.id.sex_group);

        findViewById(R.id.next_button).setOnClickListener(new Step2SubmitListener(this));

        // Stored values fill the fields so a returning user does not retype them; a missing key
        // yields the empty default, and the field is then left untouched.
        SharedPreferences sp = getSharedPreferences("chexian_daren", MODE_PRIVATE);
        String phoneStored = sp.getString("mobile", "");
        String nameStored = sp.getString("userName", "");
        String sexStored = sp.getString("sex", "");

        if (!NetUtils.isEmpty(phoneStored))
        {
            phoneEditText.setText(phoneStored);
        }
        if (!NetUtils.isEmpty(nameStored))
        {
            nameEditText.setText(nameStored);
        }

        RadioButton maleRadioBtn = (RadioButton) findViewById(R.id.male_radio);
        RadioButton femaleRadioBtn = (RadioButton) findViewById(R.id.female_radio);

        // Only the exact stored value "男" selects male. Any other non-empty value selects female,
        // and with no stored value this code checks neither button.
        if (!InputValidator.isEmpty(sexStored))
        {
            if (sexStored.equals("男"))
            {
                maleRadioBtn.setChecked(true);
            }
            else
            {
                femaleRadioBtn.setChecked(true);
            }
        }

        // Moves the cursor to the end of a prefilled name so typing appends instead of inserting
        // at the start.
        Editable etext = nameEditText.getText();
        if (etext.length() > 0)
        {
            Selection.setSelection(etext, etext.length());
        }

        setTitleText("车险计算");
    }

    @Override
    protected final int getLayoutId()
    {
        return R.layout.chexian_step2;
    }

    /**
     * 提交验证数据，通过是，存储，进入第三步；否，提示错误
     */
    protected final void submit()
    {
        String phone = phoneEditText.getText().toString();
        String name = nameEditText.getText().toString();

        // Checks run in order and stop at the first failure, each showing one toast: mobile
        // format, empty name, name pattern, more than 10 characters, fewer than 2. For example, a
        // one-character name that passes the pattern check is still rejected by the last length
        // check.
        if (!InputValidator.isValidMobile(phone))
        {
            InputValidator.showToast(CheXianJiSuanStep2.this, "请输入合法的手机号码！");
        }
        else
        {
            if (NetUtils.isEmpty(name))
            {
                NetUtils.showToast(CheXianJiSuanStep2.this, "姓名不能为空！");
            }
            else if (!InputValidator.isValidName(name))
            {
                NetUtils.showToast(CheXianJiSuanStep2.this, "请输入正确的姓名！");
            }
            else if (name.length() > 10)
            {
                NetUtils.showToast(CheXianJiSuanStep2.this, "您输入的姓名过长！");
            }
            else if (name.length() < 2)
            {
                NetUtils.showToast(CheXianJiSuanStep2.this, "请输入正确的姓名！");
            }
            else
            {

                // Any checked id other than the male button, including -1 when nothing is checked,
                // is saved as "女".
                int checkedId = genderGroup.getCheckedRadioButtonId();
                String userSex = "男";
                if (checkedId == R.id.male_radio)
                {
                    userSex = "男";
                }
                else
                {
                    userSex = "女";
                }
                SharedPreferences prefs = getSharedPreferences("chexian_daren", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("mobile", phone);
                editor.putString("userName", name);
                editor.putString("sex", userSex);
                // commit() writes synchronously, so the values are on disk before step three
                // starts and reads them.
                editor.commit();

                startActivity(new Intent(CheXianJiSuanStep2.this, CheXianJiSuanStep3.class));
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // The listener assumes the view is an EditText. On focus gain the hint is moved into the
        // tag, and on focus loss it is read back from the tag, so the tag only holds text after
        // the field has gained focus once.
        EditText etext = (EditText) v;
        if (!hasFocus)
        {
            etext.setHint(etext.getTag().toString());
        }
        else
        {
            etext.setTag(etext.getHint().toString());
            etext.setHint("");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
        // Back is forwarded to the parent activity when this screen is hosted inside one; with no
        // parent, the case falls through to the default handling.
        case KeyEvent.KEYCODE_BACK:
            Activity p = getParent();
            if (p != null)
            {
                return p.onKeyDown(keyCode, event);
            }
        default:
            return super.onKeyDown(keyCode, event);
        }
    }
}
