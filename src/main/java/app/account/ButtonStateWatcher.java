/*
 * Enables a button only while an EditText holds non-empty text, and dims it to half opacity while
 * disabled. The constructor sets the first state from the current text. afterTextChanged checks
 * the text again after each edit, but only once this watcher is added to the EditText.
 */
package app.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import cn.callalin.android.core.utils.StringUtils;

public class ButtonStateWatcher implements TextWatcher {
    private EditText editText;
    private Button button;

    public ButtonStateWatcher(EditText editText, Button button){
        this.editText = editText;
        this.button = button;
        if(StringUtils.isNotEmpty(editText.getText().toString())){
            this.enableButton();
        }else{
            this.disableButton();
        }
    }

    public void enableButton(){
        button.setAlpha(1);
        button.setEnabled(true);
    }

    public void disableButton(){
        button.setAlpha(0.5f);
        button.setEnabled(false);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Reads the watched field rather than the editable argument, so the check matches the one
        // the constructor makes.
        if(StringUtils.isNotEmpty(editText.getText().toString())){
            this.enableButton();
        }else{
            this.disableButton();
        }
    }
}
