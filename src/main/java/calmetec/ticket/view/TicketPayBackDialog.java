/*
 * Shows a two-button dialog over an activity: one button closes the dialog and finishes that
 * activity, the other only closes the dialog. Title and both button texts come from the
 * constructor, and any null or empty one keeps the layout's own text.
 */
package calmetec.ticket.view;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.calmetec.R;

public class TicketPayBackDialog extends Dialog implements View.OnClickListener {
    /**
     * Host activity that the finish button ends.
     */
    private Activity activity;
    @Nullable
    private String finishText;
    @Nullable
    private String remindText;
    @Nullable
    private String title;

    public TicketPayBackDialog(@NonNull Activity activity, @Nullable String title, @Nullable String remindText, @Nullable String finishText) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.remindText = remindText;
        this.finishText = finishText;
        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before initView sets the
        // content.
        requestWindowFeature(1);
        initView();
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ticket_pay_info_back_finish) {
            dismiss();
            this.activity.finish();
        } else if (id == R.id.ticket_pay_info_back_remind) {
            dismiss();
        }
    }

    private void initView() {
        setContentView(getLayoutInflater().inflate(R.layout.calmetec__dialog_ticket_pay_info_back, null));
        // The back key and outside taps don't close it, so one of the two buttons has to be
        // pressed.
        setCancelable(false);
        TextView textView = (TextView) findViewById(R.id.ticket_pay_info_back_title);
        if (StringUtils.isNotEmpty(this.title)) {
            textView.setText(this.title);
        }
        // The same TextView variable is reused for each of the three texts.
        textView = (TextView) findViewById(R.id.ticket_pay_info_back_remind);
        if (StringUtils.isNotEmpty(this.remindText)) {
            textView.setText(this.remindText);
        }
        textView = (TextView) findViewById(R.id.ticket_pay_info_back_finish);
        if (StringUtils.isNotEmpty(this.finishText)) {
            textView.setText(this.finishText);
        }
        findViewById(R.id.ticket_pay_info_back_finish).setOnClickListener(this);
        findViewById(R.id.ticket_pay_info_back_remind).setOnClickListener(this);
    }
}
