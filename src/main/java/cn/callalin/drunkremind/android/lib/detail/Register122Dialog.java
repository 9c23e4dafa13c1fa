package cn.callalin.drunkremind.android.lib.detail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import java.util.UUID;

import cn.callalin.drunkremind.android.lib.base.BaseDialogFragment;
import cn.callalin.drunkremind.android.lib.detail.presenter.ClueSubmitPresenter;
import cn.callalin.drunkremind.android.lib.model.entity.QueryConfig;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.model.ClueAddModel;
import cn.callalin.drunkremind.android.ui.CityManager;
import cn.callalin.drunkremind.android.utils.CarLabelUtils;
import contract.ClueSubmitView;
import remote.ClueSubmitRemote;

/**
 * The used-car discount offer ("领取优惠"): the user leaves a phone number, sent as a clue whose
 * type is the given source (3 = from the phone-consult dialog).
 */
public class Register122Dialog extends BaseDialogFragment {
    private int from;
    private CarInfo carInfo;
    private QueryConfig queryConfig;

    public static Register122Dialog newInstance(int from, CarInfo carInfo, QueryConfig queryConfig) {
        Register122Dialog dialog = new Register122Dialog();
        Bundle args = new Bundle();
        args.putInt("from", from);
        args.putParcelable("car_info", carInfo);
        args.putSerializable("query_config", queryConfig);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void readArguments(Bundle arguments) {
        from = arguments.getInt("from");
        carInfo = arguments.getParcelable("car_info");
        queryConfig = (QueryConfig) arguments.getSerializable("query_config");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText phoneInput = new EditText(getActivity());
        phoneInput.setHint("手机号码");
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setText(CarLabelUtils.getUserPhone(getActivity()));
        String title = queryConfig != null && queryConfig.discountTitle != null ? queryConfig.discountTitle : "领取购车优惠";
        return new AlertDialog.Builder(getActivity()).setTitle(title)
                .setMessage(queryConfig != null ? queryConfig.discountDescription : null)
                .setView(phoneInput)
                .setPositiveButton("立即领取", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submit(phoneInput.getText().toString().trim());
                    }
                })
                .setNegativeButton("关闭", null)
                .create();
    }

    private void submit(String phone) {
        final android.content.Context context = getActivity() == null ? null : getActivity().getApplicationContext();
        if (context == null) {
            return;
        }
        if (phone.length() != 11) {
            Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        CarLabelUtils.saveUserInfo(context, CarLabelUtils.getUserName(context), phone);
        ClueAddModel clue = new ClueAddModel();
        clue.orderId = UUID.randomUUID().toString();
        clue.userPhone = phone;
        clue.clueType = from;
        if (carInfo != null) {
            clue.productId = carInfo.id;
            clue.seriesId = carInfo.series == null ? -1 : carInfo.series;
            clue.modelId = carInfo.model == null ? -1 : carInfo.model;
            clue.carCityCode = carInfo.city + "";
        }
        clue.userSelectedCity = CityManager.getInstance().getUserCityCode();
        clue.clientCreateTime = System.currentTimeMillis();
        ClueSubmitPresenter presenter = new ClueSubmitPresenter(new ClueSubmitRemote());
        presenter.attachView(new ClueSubmitView() {
            @Override
            public void onClueSubmitted(Boolean success) {
                Toast.makeText(context, Boolean.TRUE.equals(success) ? "领取成功" : "领取失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onClueSubmitError(int errorCode, String message) {
                Toast.makeText(context, "领取失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onClueSubmitNetError(String message) {
                Toast.makeText(context, "领取失败,请检查网络!", Toast.LENGTH_SHORT).show();
            }
        });
        presenter.submitClue(clue, carInfo);
    }
}
