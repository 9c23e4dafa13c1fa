package cn.callalin.drunkremind.android.lib.detail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.UUID;

import cn.callalin.drunkremind.android.lib.base.BaseDialogFragment;
import cn.callalin.drunkremind.android.lib.detail.presenter.ClueSubmitPresenter;
import cn.callalin.drunkremind.android.lib.model.entity.QueryConfig;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.model.ClueAddModel;
import cn.callalin.drunkremind.android.ui.CityManager;
import cn.callalin.drunkremind.android.utils.CarLabelUtils;
import cn.callalin.drunkremind.android.utils.EntranceUtils;
import contract.ClueSubmitView;
import remote.ClueSubmitRemote;

/**
 * Asks the seller about a car: name and phone (remembered), sent as a clue.
 */
public class InquiryDialogFragment extends BaseDialogFragment {
    private static final String KEY_CAR = "car_info";
    private static final String KEY_CONFIG = "query_config";
    private CarInfo carInfo;
    private QueryConfig queryConfig;

    public static InquiryDialogFragment newInstance(CarInfo carInfo, QueryConfig queryConfig) {
        InquiryDialogFragment fragment = new InquiryDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_CAR, carInfo);
        args.putSerializable(KEY_CONFIG, queryConfig);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void readArguments(Bundle arguments) {
        carInfo = arguments.getParcelable(KEY_CAR);
        queryConfig = (QueryConfig) arguments.getSerializable(KEY_CONFIG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout form = new LinearLayout(getActivity());
        form.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        form.setPadding(pad, pad / 2, pad, 0);
        final EditText nameInput = new EditText(getActivity());
        nameInput.setHint("您的称呼");
        nameInput.setText(CarLabelUtils.getUserName(getActivity()));
        final EditText phoneInput = new EditText(getActivity());
        phoneInput.setHint("手机号码");
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setText(CarLabelUtils.getUserPhone(getActivity()));
        form.addView(nameInput);
        form.addView(phoneInput);
        String title = queryConfig != null && queryConfig.inquiryTitle != null ? queryConfig.inquiryTitle : "询问底价";
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(queryConfig != null ? queryConfig.inquiryDescription : null)
                .setView(form)
                .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submit(nameInput.getText().toString().trim(), phoneInput.getText().toString().trim());
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    private void submit(String name, String phone) {
        final android.content.Context context = getActivity() == null ? null : getActivity().getApplicationContext();
        if (context == null || carInfo == null) {
            return;
        }
        if (phone.length() != 11) {
            Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        CarLabelUtils.saveUserInfo(context, name, phone);
        ClueAddModel clue = new ClueAddModel();
        clue.orderId = UUID.randomUUID().toString();
        clue.userName = name;
        clue.userPhone = phone;
        clue.seriesId = carInfo.series == null ? -1 : carInfo.series;
        clue.modelId = carInfo.model == null ? -1 : carInfo.model;
        clue.productId = carInfo.id;
        clue.productNumber = carInfo.carNo;
        clue.productSource = carInfo.dataSource;
        clue.productPrice = carInfo.price == null ? null : carInfo.price.intValue();
        clue.userSelectedCity = CityManager.getInstance().getUserCityCode();
        clue.carCityCode = carInfo.city + "";
        clue.clueType = 1;
        clue.entrancePageId = EntranceUtils.getEntrancePageId();
        clue.entrancePageName = EntranceUtils.getEntranceName();
        clue.clientCreateTime = System.currentTimeMillis();
        ClueSubmitPresenter presenter = new ClueSubmitPresenter(new ClueSubmitRemote());
        presenter.attachView(new ClueSubmitView() {
            @Override
            public void onClueSubmitted(Boolean success) {
                Toast.makeText(context, Boolean.TRUE.equals(success) ? "询价成功！" : "询价失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onClueSubmitError(int errorCode, String message) {
                Toast.makeText(context, "询价失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onClueSubmitNetError(String message) {
                Toast.makeText(context, "询价失败,请检查网络!", Toast.LENGTH_SHORT).show();
            }
        });
        presenter.submitClue(clue, carInfo);
    }
}
