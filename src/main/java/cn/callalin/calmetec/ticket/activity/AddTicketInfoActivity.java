/*
 * Collects the extra files and text fields that the chosen traffic tickets require, then either
 * passes everything to payment or submits it for an existing order. Callers build an AddInfoFlag
 * that lists the required file names and input fields, then start the screen through launch.
 * readIntentData checks the extras and initView builds the file and input sections. A picked image
 * comes back through onActivityResult, which records an AddCarFile in carFiles, uploads the image
 * on a background thread and tracks progress in uploadStatus. The next button copies valid inputs
 * into carInfos, then branches on fromType: the road-camera flow goes to payment and the order
 * flow calls the ticket API.
 */
package cn.callalin.calmetec.ticket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.ticket.model.AddCarFile;
import cn.callalin.calmetec.ticket.model.AddCarInfo;
import cn.callalin.calmetec.ticket.model.AddInfoFlag;
import cn.callalin.calmetec.ticket.model.FileInfo;
import cn.callalin.calmetec.ticket.model.InputInfo;
import cn.callalin.calmetec.ticket.model.RoadCameraTicket;
import cn.callalin.calmetec.utils.LocalBroadcastUtils;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.utils.FileUploader;
import cn.callalin.calmetec.utils.FragmentDialogHelper;
import cn.callalin.calmetec.utils.ResultConsumer;
import cn.callalin.calmetec.utils.ToastUtils;

import com.alibaba.fastjson.JSON;

import app.config.CalmetecConfigManager;
import app.dialog.OptionalDialog;
import calmetec.ticket.constants.FileTypeMapper;
import calmetec.ticket.view.CarFileSection;
import calmetec.ticket.view.CarInfoItemView;
import calmetec.ticket.view.CarInfoSection;
import ticket.api.TicketApi;
import task.TaskCallback;
import task.TaskRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddTicketInfoActivity extends CallalinActivity implements View.OnClickListener {
    private static final String TAG = "AddedTicketInfoActivity";

    public static final String EXTRA_ADDED_TICKET_INFO = "key_extra_added_ticket_info";
    public static final String EXTRA_SELECTED_ROAD_CAMERA_SET = "key_extra_selected_road_camera_set";

    public static final String EXTRA_FROM_TYPE = "key_extra_from_type";
    public static final String EXTRA_ORDER_ID = "key_extra_order_id";
    /**
     * FROM_ROAD_CAMERA_LIST needs a non-empty ticket set and sends next() to payment. FROM_ORDER
     * sends next() to submitOrderInfo.
     */
    public static final int FROM_ROAD_CAMERA_LIST = 0x11;
    public static final int FROM_ORDER = 0x10;

    /**
     * Holds the required files and input fields read from the intent. Its two lists feed both
     * sections and every completeness check.
     */
    private AddInfoFlag addInfoFlag;
    // 来自电子眼违章列表选择确认的订单
    private HashSet<RoadCameraTicket> selectedRoadCameraTickets;
    private CarFileSection fileAdapter;
    private CarInfoSection infoAdapter;

    private TextView nextButton;
    // 车辆附加信息 文件类型pojo
    private ArrayList<AddCarFile> carFiles;
    // 车辆附加信息 输入框类型pojo
    private ArrayList<AddCarInfo> carInfos;

    private ScrollView carLicenseScrollView;
    private View contentView;
    /**
     * Either FROM_ROAD_CAMERA_LIST or FROM_ORDER. With any other value, including the default 0
     * when the extra is missing, the button keeps its layout label and next() stops after
     * collecting inputs.
     */
    private int fromType;
    /**
     * The order id that submitOrderInfo sends to the API. The road-camera flow passes 0.
     */
    private int id;

    /**
     * Builds an AddInfoFlag from raw order strings. is holds comma-separated file names, and each
     * non-empty name becomes a FileInfo with an empty value. list holds a JSON array of InputInfo.
     * For example, is "a,,b" yields two entries because the blank piece is dropped. orderId must
     * parse as an int, since Integer.valueOf throws NumberFormatException otherwise.
     */
    public static void startByOrder(Context context, String ticket, String orderId, String is, String list) {
        AddInfoFlag addInfoFlag = new AddInfoFlag();
        if (StringUtils.isNotEmpty(is)) {
            ArrayList<FileInfo> fileInfoList = new ArrayList<>();
            String[] names = is.split(",");
            for (int i = 0; i < names.length; i++) {
                if (StringUtils.isNotEmpty(names[i])) {
                    FileInfo fileInfo = new FileInfo();
                    fileInfo.setName(names[i]);
                    fileInfo.setValue("");
                    fileInfoList.add(fileInfo);
                }
            }
            addInfoFlag.setFileList(fileInfoList);
        }

        // If the JSON fails to parse, the info list stays unset and the screen opens with files
        // only. If the file list is also empty, readIntentData rejects the flag.
        try {
            if (StringUtils.isNotEmpty(list)) {
                addInfoFlag.setInfoList(JSON.parseArray(list, InputInfo.class));
            }
        } catch (Exception e) {
            // 解析失败时忽略输入信息
        }
        launch(context, FROM_ORDER, addInfoFlag, null, Integer.valueOf(orderId));
    }

    /**
     * Passes everything to the screen as intent extras. A null addInfoFlag only logs and returns.
     * The ticket set is cast to HashSet so it can be stored as a Serializable extra, so callers
     * must pass a HashSet or null. The order flow passes null.
     */
    public static void launch(@NonNull Context context,
                              int formType,
                              AddInfoFlag addInfoFlag,
                              Set<RoadCameraTicket> selectedTicketsSet,
                              int id) {
        if (addInfoFlag == null) {
            LogUtils.w(TAG, "addInfoFlag is null");
            return;
        }
        Intent intent = new Intent(context, AddTicketInfoActivity.class);
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_ADDED_TICKET_INFO, addInfoFlag);
        intent.putExtra(EXTRA_SELECTED_ROAD_CAMERA_SET, (HashSet) selectedTicketsSet);
        intent.putExtra(EXTRA_FROM_TYPE, formType);
        intent.putExtra(EXTRA_ORDER_ID, id);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On bad input readIntentData has already called finish, so the layout is never inflated.
        if (!readIntentData()) {
            return;
        }
        initView();
    }

    /**
     * Copies the extras into fields and rejects two cases with a toast and finish: a missing flag
     * or one with both lists empty, and the road-camera flow with no selected tickets. carFiles
     * and carInfos are created before these checks, so they are non-null from here on.
     */
    private boolean readIntentData() {
        addInfoFlag = (AddInfoFlag) getIntent().getSerializableExtra(EXTRA_ADDED_TICKET_INFO);
        selectedRoadCameraTickets = (HashSet<RoadCameraTicket>) getIntent().getSerializableExtra(EXTRA_SELECTED_ROAD_CAMERA_SET);
        fromType = getIntent().getIntExtra(EXTRA_FROM_TYPE, 0);
        id = getIntent().getIntExtra(EXTRA_ORDER_ID, 0);
        boolean pass = true;
        carFiles = new ArrayList<>();
        carInfos = new ArrayList<>();
        if (addInfoFlag == null ||
                (CollectionUtils.isEmpty(addInfoFlag.getFileList()) && CollectionUtils.isEmpty(addInfoFlag.getInfoList()))) {
            // 错误信息，不跳转
            ToastUtils.showToast("数据异常，请稍后重试");
            finish();
            pass = false;
        } else if (fromType == FROM_ROAD_CAMERA_LIST && CollectionUtils.isEmpty(selectedRoadCameraTickets)) {
            // 错误信息，不跳转
            ToastUtils.showToast("数据异常，请稍后重试");
            finish();
            pass = false;
        }
        return pass;
    }

    private void initView() {
        setContentView(R.layout.calmetec__activity_ticket_add_info);
        fileAdapter = new CarFileSection(this, addInfoFlag.getFileList());
        infoAdapter = new CarInfoSection(this, addInfoFlag.getInfoList());

        nextButton = (TextView) findViewById(R.id.ticket_add_info_next);
        carLicenseScrollView = (ScrollView) findViewById(R.id.ticket_add_info_car_license_scroll_view);

        findViewById(R.id.ticket_add_info_back).setOnClickListener(this);
        nextButton.setOnClickListener(this);

        if (fromType == FROM_ROAD_CAMERA_LIST) {
            nextButton.setText("下一步");
        } else if (fromType == FROM_ORDER) {
            nextButton.setText("确定");
        }
    }

    /**
     * Receives an image picked for one file slot. The request code identifies the file type, and
     * results with no data or an unknown code are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && FileTypeMapper.isValidFileTypeCode(requestCode)) {
            // 获取选中图片的路径
            List<String> photoList = data.getStringArrayListExtra("image_selected");
            if (CollectionUtils.isEmpty(photoList)) {
                LogUtils.w(TAG, "onActivityResult: photoList = null");
                return;
            }
            // Only the first selected path is used.
            String imagePath = photoList.get(0);
            if (TextUtils.isEmpty(imagePath)) {
                LogUtils.w(TAG, "onActivityResult: imagePath = null");
                return;
            }
            // 保存上传文件信息集合
            final String fileName = FileTypeMapper.getFileTypeNameByCode(requestCode);
            // Reusing the entry with the same name means picking again for a slot replaces its
            // upload instead of adding a second entry.
            final AddCarFile carFile = findOrCreateFile(fileName);
            carFile.setName(fileName);
            // 上传图片
            final File imageFile = new File(imagePath);
            // Status 1 means the upload is in progress, and checkAndProceedToPay and
            // submitOrderInfo refuse to continue while any file has it. Status 2 means the upload
            // succeeded and carries a server value. Status 3 means it failed.
            carFile.uploadStatus = 1;
            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    // The upload runs off the main thread, and an empty result counts as a
                    // failure.
                    String uploadFileResult = FileUploader.upload(imageFile);
                    // 获取上传之后在服务器的地址
                    if (StringUtils.isNotEmpty(uploadFileResult)) {
                        carFile.uploadStatus = 2;
                        carFile.setValue(uploadFileResult);
                    } else {
                        carFile.uploadStatus = 3;
                        MainThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                // Removing the failed entry makes areAllFilesReady treat the slot
                                // as unfilled again. The removal is posted to the main thread,
                                // where carFiles is read by the checks.
                                carFiles.remove(carFile);
                                ToastUtils.showToast("上传失败,请重新上传");
                            }
                        });
                    }
                }
            });
            // The preview is set right away, before the upload result is known.
            fileAdapter.setSelectedImageFile(carFile.getName(), imageFile);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ticket_add_info_back) {
            finish();
            CalmetecUtils.CompleteProfile.clickBack();
        } else if (viewId == R.id.ticket_add_info_next) {
            CalmetecUtils.CompleteProfile.clickNext();
            next();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CalmetecUtils.CompleteProfile.clickBack();
    }

    @Override
    public void finish() {
        // Hides the soft keyboard before every finish. That includes the finish readIntentData
        // calls during onCreate and the delayed one after a successful submit.
        InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
        super.finish();
    }

    /**
     * Rebuilds carInfos from the current inputs on every press. A field whose view reports an
     * error hint blocks progress only when config requires all fields and the field is not empty.
     * Otherwise that field is left out of carInfos, and the count check in checkAndProceedToPay
     * then fails. Valid values are stored under the param name of their InputInfo.
     */
    private void next() {
        if (!CollectionUtils.isEmpty(addInfoFlag.getInfoList())) {
            HashMap<InputInfo, CarInfoItemView> infoViews = infoAdapter.getInfoViews();
            carInfos.clear();
            for (InputInfo inputInfo : addInfoFlag.getInfoList()) {
                // The view map is keyed by the same InputInfo objects the section was built from.
                CarInfoItemView carInfoItemView = infoViews.get(inputInfo);
                String errorHint = carInfoItemView.getErrorHint();
                if (!TextUtils.isEmpty(errorHint)) {
                    if (CalmetecConfigManager.getInstance().isMustUploadFields() && !carInfoItemView.isInputEmpty()) {
                        ToastUtils.showToast(errorHint);
                        return;
                    }
                } else {
                    AddCarInfo carInfo = new AddCarInfo();
                    carInfo.setName(inputInfo.getParam());
                    carInfo.setValue(carInfoItemView.getInputValue());
                    carInfos.add(carInfo);
                }
            }
        }
        if (fromType == FROM_ROAD_CAMERA_LIST) {
            checkAndProceedToPay();
        } else if (fromType == FROM_ORDER) {
            submitOrderInfo();
        }
    }

    private void goToPay() {
        TicketPayInfoActivity.startRoadCameraPay(this, selectedRoadCameraTickets, carFiles, carInfos);
    }

    /**
     * A required file counts as ready when it already has a value or when carFiles holds an entry
     * with the same name. For example, with required files A (empty value) and B (value set) and
     * carFiles holding A, the result is true. With carFiles empty, the result is false because A
     * has no match.
     */
    private boolean areAllFilesReady() {
        for (FileInfo fileInfo : addInfoFlag.getFileList()) {
            if (StringUtils.isEmpty(fileInfo.getValue())) {
                boolean hasMatched = false;
                for (AddCarFile carFile : carFiles) {
                    if (TextUtils.equals(carFile.getName(), fileInfo.getName())) {
                        hasMatched = true;
                        break;
                    }
                }
                if (!hasMatched) {
                    return false;
                }
            }
        }

        return true;
    }

    private void checkAndProceedToPay() {
        // A missing info list counts as zero required fields.
        int infoListSize = CollectionUtils.isEmpty(addInfoFlag.getInfoList()) ? 0 : addInfoFlag.getInfoList().size();
        if (carFiles != null) {
            for (AddCarFile file : carFiles) {
                if (file != null && file.uploadStatus == 1) {
                    ToastUtils.showToast("图片上传中,请稍等");
                    return;
                }
            }
        }
        // Missing inputs are detected by count. With three required fields and two valid entries
        // in carInfos, 3 > 2 opens the dialog, and an unmatched required file does the same.
        if (infoListSize > carInfos.size() || !areAllFilesReady()) {
            OptionalDialog dialog = new OptionalDialog();
            // The done button is shown only when config requires all fields. Cancel and done only
            // dismiss, while confirm dismisses and still goes to payment with whatever has been
            // collected.
            dialog.setShowDoneButton(CalmetecConfigManager.getInstance().isMustUploadFields()).setContent("需完成资料填写才能办理违章代缴")
                    .setCancelListener(new ResultConsumer<OptionalDialog>() {
                        @Override
                        public void accept(OptionalDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .setDoneListener(new ResultConsumer<OptionalDialog>() {
                        @Override
                        public void accept(OptionalDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .setConfirmListener(new ResultConsumer<OptionalDialog>() {
                        @Override
                        public void accept(OptionalDialog dialog) {
                            dialog.dismiss();
                            goToPay();
                        }
                    });
            FragmentDialogHelper.show(getSupportFragmentManager(), dialog, "pay_files_info_dialog");
            CalmetecUtils.CompleteProfile.onCompleteDialogShown();
        } else {
            goToPay();
        }
    }

    /**
     * Order flow: returns early while any upload is in progress, then sends the order id, files
     * and inputs through the ticket API on a worker task.
     */
    private void submitOrderInfo() {
        for (AddCarFile file : carFiles) {
            if (file != null && file.uploadStatus == 1) {
                ToastUtils.showToast("图片上传中,请稍等");
                return;
            }
        }
        // A copy is sent so that later changes to carFiles, such as a failed upload being removed,
        // do not change the list during the request.
        final ArrayList<AddCarFile> filesToSubmit = new ArrayList<>(carFiles);
        TaskRunner.execute(new TaskCallback<Void>() {
            @Override
            public Void request() throws Exception {
                new TicketApi().supplementWzDeal(id, filesToSubmit, carInfos);
                return null;
            }

            @Override
            public void onApiSuccess(Void aVoid) {
                ToastUtils.showToast("代办资料已更新，请耐心等待");
                LocalBroadcastUtils.Companion.sendBroadcast(AddTicketInfoActivity.this, "cn.callalin.calmetec.order.info.complete");
                // The broadcast goes out first, and this screen closes 1000 ms later.
                MainThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000L);
            }

            @Override
            public void onApiStarted() {
                // Disabling the button blocks a second submission while the request runs. Only
                // onApiFailure turns it back on, because success ends in finish.
                nextButton.setBackgroundColor(CalmetecUtils.getColor(R.color.calmetec__button_disabled_color));
                nextButton.setClickable(false);
            }

            @Override
            public void onApiFinished() {

            }

            @Override
            public void onApiFailure(Exception exception) {
                ToastUtils.showToast("完善资料出错，请重试");
                nextButton.setBackgroundColor(CalmetecUtils.getColor(R.color.calmetec__122_main_blue));
                nextButton.setClickable(true);
            }
        });
    }

    /**
     * Returns the first non-null entry whose name matches. Otherwise it appends a new unnamed
     * entry, which the caller then names.
     */
    private AddCarFile findOrCreateFile(String fileName) {
        for (AddCarFile carFile : carFiles) {
            if (carFile != null && TextUtils.equals(carFile.getName(), fileName)) {
                return carFile;
            }
        }
        AddCarFile carFile = new AddCarFile();
        carFiles.add(carFile);
        return carFile;
    }

    @Override
    public String getStatName() {
        return "完善资料";
    }

    /**
     * 监听软键盘弹出，自动显示剩下的输入框
     */
    private void listenKeyboardScroll() {
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isKeyboardShown(contentView)) {
                    // 滚动到底部
                    carLicenseScrollView.fullScroll(View.FOCUS_DOWN);
                }
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * 判断软键盘是否弹出
     */
    private boolean isKeyboardShown(View rootView) {
        final int SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD = 100;

        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
        // heightDiff is the part of the root view below the visible window frame, which is the
        // area a soft keyboard covers.
        int heightDiff = rootView.getBottom() - rect.bottom;

        /* Threshold size: dp to pixels, multiply with display density */
        float keyboardThreshold = SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD * metrics.density;
        // At density 3 the threshold is 300 px. An 800 px keyboard then gives true, while a 48 px
        // strip below the frame gives false.
        boolean isKeyboardShown = heightDiff > keyboardThreshold;
        return isKeyboardShown;
    }
}
