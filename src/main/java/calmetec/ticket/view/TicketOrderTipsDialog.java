/*
 * Shows the given text in a dialog whose close control dismisses it.
 */
package calmetec.ticket.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import cn.callalin.calmetec.R;

public class TicketOrderTipsDialog extends Dialog {
    /**
     * Read only while the constructor builds the view.
     */
    private String tipsText;

    public TicketOrderTipsDialog(@NonNull Context context, String tipsText) {
        super(context);
        this.tipsText = tipsText;
        initView();
    }

    private void initView() {
        // Content and text are set once in the constructor, so showing another text needs a new
        // dialog.
        setContentView(getLayoutInflater().inflate(R.layout.calmetec__dialog_ticket_order_tips, null));
        ((TextView) findViewById(R.id.dialog_ticket_order_tips)).setText(this.tipsText);
        findViewById(R.id.dialog_ticket_order_tips_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                TicketOrderTipsDialog.this.dismiss();
            }
        });
    }
}
