package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.callalin.calmetec.R;
import cn.callalin.calmetec.dialog.date.DateTimePicker;
import cn.callalin.calmetec.dialog.date.Type;

import java.util.Calendar;

/**
 * 底部弹出的日期选择对话框；确定后回调所选日期文字和 {年, 月, 日, 时, 分}
 */
public class DateSelectDialog extends Dialog {

    private final DateTimePicker picker;
    private final DateSelectListener listener;

    public DateSelectDialog(Context context, Type type, DateSelectListener listener) {
        super(context, R.style.CalmetecDialogNoTitleStyle);
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.calmetec__dialog_date_select, null);
        setContentView(view);
        picker = new DateTimePicker(view, type);
        setTime(System.currentTimeMillis());
        view.findViewById(R.id.date_select_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.date_select_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (DateSelectDialog.this.listener != null) {
                    DateSelectDialog.this.listener.onDateSelected(picker.getTime(), picker.getDateFields());
                }
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 选择器初始显示的时间
     */
    public void setTime(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        picker.setDateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    public interface DateSelectListener {
        void onDateSelected(String date, int[] selectItems);
    }
}
