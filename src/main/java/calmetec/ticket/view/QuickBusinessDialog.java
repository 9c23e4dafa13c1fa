/*
 * Shows a fixed notice dialog without a title; the business_quick_close and business_quick_known
 * views both dismiss it through the shared onClick.
 */
package calmetec.ticket.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import cn.callalin.calmetec.R;

public class QuickBusinessDialog extends Dialog implements View.OnClickListener {

    public QuickBusinessDialog(@NonNull Context context) {
        super(context, R.style.CalmetecDialogNoTitleStyle);
        initView();
    }

    @Override
    public void onClick(View v) {
        // Every registered view dismisses the dialog, so no id check is needed.
        dismiss();
    }

    private void initView() {
        setContentView(getLayoutInflater().inflate(R.layout.calmetec__dialog_business_quick, null));
        findViewById(R.id.business_quick_close).setOnClickListener(this);
        findViewById(R.id.business_quick_known).setOnClickListener(this);
    }

}
