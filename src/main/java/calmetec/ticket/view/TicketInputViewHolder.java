/*
 * Drives a ticket entry form with a plate prefix and number, fine amount, punish date, an optional
 * payer name, a photo and a tip line for the fee. The owning activity fills it from a TicketInfo
 * with setTicketInfo or clears it with reset and showPendingQuery. It then reads the parts back
 * through the getters and calls validate before submitting. Tapping the prefix, date or photo area
 * opens a city picker, a date dialog or an image picker; the chosen prefix and photo come back
 * through setCarNoPrefix and onImageSelected. A picked photo is uploaded in the background and its
 * URL stored, and the listener hears of prefix and date changes.
 */
package calmetec.ticket.view;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.callalin.android.album.library.activity.SelectImageActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.DateUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.image.view.CallalinImageView;
import app.dialog.DateSelectDialog;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.activities.SelectCityPrefixActivity;
import cn.callalin.calmetec.dialog.date.Type;
import cn.callalin.calmetec.ticket.activity.TicketInputActivity;
import cn.callalin.calmetec.ticket.model.TicketInfo;
import cn.callalin.calmetec.utils.FileUploader;
import cn.callalin.calmetec.utils.InputHelper;
import cn.callalin.calmetec.utils.CalmetecTextUtils;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.utils.ToastUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TicketInputViewHolder implements View.OnClickListener {
    private static final long ONE_DAY_MILLIS = 86400000;
    private static final String TAG = "TicketInfoViewHolder";
    private TextView carNoPrefixView;
    private EditText carNoEdit;
    private TextView dateView;
    private EditText nameEdit;
    private EditText paymentEdit;
    private TextView tipView;
    private View nameField;
    private TicketInfo ticketInfo;
    /**
     * Date picked in the dialog as year-month-day without zero padding; null until one is picked,
     * and setTicketInfo does not set it.
     */
    private String dateText;
    /**
     * False until the dialog picks a date on or before today.
     */
    private boolean dateValid = false;
    private InfoChangeListener listener;
    private View rootView;
    private CallalinImageView imageView;
    /**
     * Local path of the latest picked photo; imageUrl below stays empty while that photo's upload
     * runs, which validate checks.
     */
    private String imagePath;
    private String imageUrl;
    private TicketInputActivity activity;

    public interface InfoChangeListener {
        void onInfoChanged();
    }

    public void setListener(InfoChangeListener listener) {
        this.listener = listener;
    }

    public TicketInputViewHolder(View rootView, TicketInputActivity activity) {
        this.rootView = rootView;
        this.activity = activity;
        initView();
    }

    private void initView() {
        this.carNoPrefixView = (TextView) this.rootView.findViewById(R.id.ticket_input_info_car_no_prefix);
        this.carNoEdit = (EditText) this.rootView.findViewById(R.id.ticket_input_info_car_no);
        // At most 7 characters, and letters are made upper case as typed.
        this.carNoEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7), new InputFilter.AllCaps()});
        // Taps on the plate and amount fields only report the click; editing works as usual.
        this.carNoEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CalmetecUtils.FineHandling.clickEnterPlate();
            }
        });
        this.dateView = (TextView) this.rootView.findViewById(R.id.ticket_input_info_date);
        this.paymentEdit = (EditText) this.rootView.findViewById(R.id.ticket_input_info_payment);
        this.paymentEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CalmetecUtils.FineHandling.clickPenaltyAmount();
            }
        });
        this.tipView = (TextView) this.rootView.findViewById(R.id.ticket_input_info_tip);
        View imageLayout = this.rootView.findViewById(R.id.ticket_input_image_layout);
        this.imageView = (CallalinImageView) this.rootView.findViewById(R.id.ticket_input_image);
        this.nameField = this.rootView.findViewById(R.id.ticket_input_info_name_field);
        this.nameEdit = (EditText) this.rootView.findViewById(R.id.ticket_input_info_name);
        // Numeric keyboard for the fine amount
        this.paymentEdit.setRawInputType(2);
        // These three views route to onClick below, which picks the action by view id.
        this.carNoPrefixView.setOnClickListener(this);
        this.dateView.setOnClickListener(this);
        imageLayout.setOnClickListener(this);
    }

    public TicketInfo getTicketInfo() {
        return this.ticketInfo;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setVisibility(int visibility) {
        this.rootView.setVisibility(visibility);
    }

    /**
     * reset also clears the photo and hides the name field before the field is shown again as
     * asked.
     */
    public void showPendingQuery(boolean showNameEdit) {
        reset();
        this.tipView.setText("待查询");
        this.nameField.setVisibility(showNameEdit ? View.VISIBLE : View.GONE);
        setFieldsEnabled(true);
    }

    /**
     * Emptying the path makes validate ask for a new photo and drops the URL of any upload still
     * running, since its path no longer matches.
     */
    public void clearImage() {
        this.imageUrl = "";
        this.imagePath = "";
        this.imageView.setImageResource(R.drawable.calmetec__ic_ticket_image);
    }

    /**
     * A null ticketInfo only logs and leaves the form as it was.
     */
    public void setTicketInfo(TicketInfo ticketInfo, boolean editable, boolean showNameEdit) {
        if (ticketInfo == null) {
            LogUtils.d(TAG, "setTicketInfo: ticketInfo is null");
            return;
        }
        this.nameField.setVisibility(showNameEdit ? View.VISIBLE : View.GONE);
        this.ticketInfo = ticketInfo;
        try {
            // The first character of the plate goes to the prefix view and the rest to the edit
            // box, so 京A12345 shows 京 and A12345; an empty plate leaves the previous prefix in
            // place.
            if (StringUtils.isNotEmpty(ticketInfo.getCarNo()) && ticketInfo.getCarNo().length() >= 1) {
                this.carNoPrefixView.setText(ticketInfo.getCarNo().substring(0, 1));
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "exception=" + e);
        }
        if (StringUtils.isNotEmpty(ticketInfo.getCarNo()) && ticketInfo.getCarNo().length() > 1) {
            this.carNoEdit.setText(ticketInfo.getCarNo().substring(1));
        } else {
            this.carNoEdit.setText("");
        }
        // Puts the cursor at the end of the filled text.
        this.carNoEdit.setSelection(this.carNoEdit.getText().length());
        // A zero or negative punish time means none is known; otherwise it is read as epoch
        // milliseconds. dateText and dateValid stay as they were, so validate still wants a date
        // from the dialog.
        if (ticketInfo.getPunishDate() <= 0) {
            this.dateView.setText("暂无此信息");
        } else {
            this.dateView.setText(DateUtils.formatDate(new Date(ticketInfo.getPunishDate())));
        }
        this.paymentEdit.setText(CalmetecTextUtils.trimTrailingZeros(ticketInfo.getFine()));
        // The tip line shows the service fee here, and a pending text or ¥ 0 after the clearing
        // methods.
        this.tipView.setText(String.format("¥ %s", new Object[]{CalmetecTextUtils.trimTrailingZeros(ticketInfo.getServiceFee())}));
        setFieldsEnabled(editable);
    }

    /**
     * The date view only loses its click; the photo area and name box stay usable either way.
     */
    private void setFieldsEnabled(boolean enabled) {
        this.carNoPrefixView.setEnabled(enabled);
        this.carNoEdit.setEnabled(enabled);
        this.dateView.setClickable(enabled);
        this.paymentEdit.setEnabled(enabled);
    }

    /**
     * Prefix falls back to 京 and the fee tip to ¥ 0, the name field is hidden and the photo
     * cleared, so a later validate starts from nothing.
     */
    public void reset() {
        this.ticketInfo = null;
        this.dateText = null;
        this.dateValid = false;
        this.carNoPrefixView.setText("京");
        this.carNoEdit.setText("");
        this.dateView.setText("");
        this.paymentEdit.setText("");
        this.tipView.setText(String.format(Locale.getDefault(), "¥ %d", new Object[]{Integer.valueOf(0)}));
        this.nameField.setVisibility(View.GONE);
        this.nameEdit.setText("");
        clearImage();
    }

    public void onClick(View view) {
        int id = view.getId();
        // The date and photo taps are reported before their pickers open; the prefix tap is not.
        if (id == R.id.ticket_input_info_car_no_prefix) {
            openCityPicker(view);
        } else if (id == R.id.ticket_input_info_date) {
            CalmetecUtils.FineHandling.clickPenaltyDate();
            showDatePicker();
        } else if (id == R.id.ticket_input_image_layout) {
            CalmetecUtils.FineHandling.clickTakePhoto();
            openImagePicker();
        }
    }

    /**
     * Besides a picked date, this is the only change that reaches the listener.
     */
    public void setCarNoPrefix(String city) {
        this.carNoPrefixView.setText(city);
        if (this.listener != null) {
            this.listener.onInfoChanged();
        }
    }

    /**
     * A null intent or empty list changes nothing. Only the first path is used, and an empty one
     * still replaces the stored path, so validate asks for a photo again.
     */
    public void onImageSelected(Intent intent) {
        if (intent != null) {
            List<String> photoList = intent.getStringArrayListExtra("image_selected");
            if (CollectionUtils.isEmpty(photoList)) {
                LogUtils.w(TAG, "onImageSelected: photoList = null");
                return;
            }
            this.imagePath = photoList.get(0);
            if (TextUtils.isEmpty(this.imagePath)) {
                LogUtils.w(TAG, "onImageSelected: imagePath = null");
                return;
            }
            final File imageFile = new File(this.imagePath);
            final String selectedPath = this.imagePath;
            // The URL is cleared first so validate reports the upload as running until it
            // finishes.
            this.imageUrl = "";
            this.imageView.displayImage(imageFile, R.drawable.calmetec__ic_ticket_image);
            // Upload in the background; validate() waits for the resulting URL
            CallalinConfig.execute(new Runnable() {
                public void run() {
                    // The upload result is returned on this worker thread and handed back to the
                    // UI thread through imageView.post, where imageUrl is written.
                    final String url = FileUploader.upload(imageFile);
                    TicketInputViewHolder.this.imageView.post(new Runnable() {
                        public void run() {
                            // Drops the result if another photo was picked or the image cleared
                            // meanwhile; an empty result leaves the URL empty, so validate keeps
                            // reporting the upload as running.
                            if (selectedPath.equals(TicketInputViewHolder.this.imagePath)) {
                                TicketInputViewHolder.this.imageUrl = url;
                            }
                        }
                    });
                }
            });
        }
    }

    private void openCityPicker(View view) {
        // The keyboard is hidden before the picker opens.
        InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
        // Started without asking for a result; the prefix view changes only through
        // setCarNoPrefix.
        Intent intent = new Intent(this.activity, SelectCityPrefixActivity.class);
        this.activity.startActivity(intent);
    }

    private void showDatePicker() {
        final DateSelectDialog dialog = new DateSelectDialog(this.activity, Type.YEAR_MONTH_DAY, new DateSelectDialog.DateSelectListener() {
            @Override
            public void onDateSelected(String date, int[] arr) {
                // The view shows the dialog's own text even when arr is short, in which case
                // dateText and dateValid keep their old values.
                TicketInputViewHolder.this.dateView.setText(date);
                if (arr != null && arr.length >= 3) {
                    // Fields are not zero padded, so arr {y, 3, 5} gives y-3-5.
                    TicketInputViewHolder.this.dateText = String.format("%d-%d-%d", new Object[]{Integer.valueOf(arr[0]), Integer.valueOf(arr[1]), Integer.valueOf(arr[2])});
                    TicketInputViewHolder.this.dateValid = isPastOrToday(arr);
                    if (!TicketInputViewHolder.this.dateValid) {
                        ToastUtils.showToast("不能输入未来时间");
                    }
                }
                if (TicketInputViewHolder.this.listener != null) {
                    TicketInputViewHolder.this.listener.onInfoChanged();
                }
            }

            // Whether the selected date (at 00:00) is not after the current time
            private boolean isPastOrToday(int[] arr) {
                boolean pastOrToday = false;
                if (arr.length >= 3) {
                    Calendar currCalendar = Calendar.getInstance();
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, arr[0]);
                    // arr holds a 1-based month and Calendar a 0-based one, hence the minus one.
                    calendar.set(Calendar.MONTH, arr[1] - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, arr[2]);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    // Only hour and minute are reset, so seconds and milliseconds come from the
                    // current time; today then compares as just after its midnight and normally
                    // passes, while any later day fails.
                    if (currCalendar.getTimeInMillis() >= calendar.getTimeInMillis()) {
                        pastOrToday = true;
                    }
                }
                return pastOrToday;
            }
        });
        // 1296000000 ms is 15 days, so the dialog opens on the day 15 days before now.
        dialog.setTime(System.currentTimeMillis() - 1296000000L);
        dialog.show();
    }

    private void openImagePicker() {
        Intent photoPickerIntent = new Intent(this.activity, SelectImageActivity.class);
        // Asks for one photo at most.
        photoPickerIntent.putExtra("image_select_count", 1);
        photoPickerIntent.putStringArrayListExtra("image_selected", null);
        // The result comes back to the activity's onActivityResult, which passes it to onImageSelected.
        this.activity.startActivityForResult(photoPickerIntent, TicketInputActivity.REQUEST_CAR_INFO);
    }

    public String getCarNo() {
        // Prefix plus the trimmed number, so 京 and A12345 give 京A12345; the prefix itself is not
        // trimmed.
        return this.carNoPrefixView.getText().toString() + this.carNoEdit.getText().toString().trim();
    }

    public String getPaymentText() {
        return this.paymentEdit.getText().toString();
    }

    public String getDateText() {
        // Null after reset until a date is picked.
        return this.dateText;
    }

    public String getUserName() {
        // A hidden name field gives an empty string, the same as a blank visible one.
        if (this.nameField.getVisibility() == View.VISIBLE) {
            return this.nameEdit.getText().toString().trim();
        }
        return "";
    }

    /**
     * Only the tip changes, unlike showPendingQuery, which also resets the form.
     */
    public void showPendingTip() {
        this.tipView.setText("待查询");
    }

    /**
     * Checks in order the plate, amount, nonzero amount, date picked, date not in the future, name
     * when shown, photo picked and photo uploaded. The first failure shows a toast and returns
     * false, and only the plate and amount boxes are highlighted.
     */
    public boolean validate() {
        if (StringUtils.isEmpty(this.carNoEdit.getText().toString().trim())) {
            InputHelper.helper.highlight(this.carNoEdit);
            ToastUtils.showToast("请输入车牌号");
            return false;
        }
        String paymentText = this.paymentEdit.getText().toString().trim();
        if (StringUtils.isEmpty(this.paymentEdit.getText().toString().trim())) {
            InputHelper.helper.highlight(this.paymentEdit);
            ToastUtils.showToast("请输入认罚金额");
            return false;
        }
        try {
            // Input that is not a number throws here. The exception is only
            // logged, so such input passes this check.
            if (Double.parseDouble(paymentText) == 0) {
                ToastUtils.showToast("认罚金额不能输入0");
                return false;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        if (StringUtils.isEmpty(this.dateText)) {
            ToastUtils.showToast("请输入认罚日期");
            return false;
        } else if (!this.dateValid) {
            ToastUtils.showToast("不能输入未来时间");
            return false;
        } else {
            String name = this.nameEdit.getText().toString().trim();
            if (this.nameField.getVisibility() == View.VISIBLE && StringUtils.isEmpty(name)) {
                ToastUtils.showToast("请输入受罚人姓名");
                return false;
            } else if (StringUtils.isEmpty(this.imagePath)) {
                ToastUtils.showToast("为保证数据准确，请拍摄罚单照片并上传");
                return false;
            } else if (!StringUtils.isNotEmpty(this.imagePath) || !StringUtils.isEmpty(this.imageUrl)) {
                return true;
            } else {
                ToastUtils.showToast("罚单照片上传中,请稍等");
                return false;
            }
        }
    }
}
