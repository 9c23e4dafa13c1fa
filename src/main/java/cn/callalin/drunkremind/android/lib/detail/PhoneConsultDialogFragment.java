/*
 * Shows a centered phone-consult dialog for one car, with a confirm button, a close icon and an
 * underlined discount link. The confirm button and the discount link both fetch a query config
 * through QueryConfigFetcher and act only when its answer arrives. The confirm path dismisses this
 * dialog, then either calls the merchant or opens an inquiry dialog. The discount path opens
 * another dialog on the activity. The car given to newInstance travels through the fragment
 * arguments into carInfo, which every later step reads.
 */
package cn.callalin.drunkremind.android.lib.detail;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.base.BaseDialogFragment;
import cn.callalin.drunkremind.android.lib.model.entity.QueryConfig;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.model.MerchantInfo;

import marker.FragmentMarker;
import navigation.Navigator;

public class PhoneConsultDialogFragment extends BaseDialogFragment implements FragmentMarker {
    private CarInfo carInfo;
    private Button sureButton;
    private ImageView closeIcon;
    private TextView discountText;
    private final static String CAR_INFO_KEY = "car_info";

    /**
     * Stores the car as a Parcelable in the fragment arguments, so it comes back with the fragment
     * instead of living only in a field.
     */
    public static PhoneConsultDialogFragment newInstance(@NonNull CarInfo carInfo) {
        PhoneConsultDialogFragment phoneConsultDialogFragment = new PhoneConsultDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(CAR_INFO_KEY, carInfo);
        phoneConsultDialogFragment.setArguments(bundle);
        return phoneConsultDialogFragment;
    }

    @Override
    public void readArguments(Bundle arguments) {
        // Yields null when the bundle has no car, and contactMerchantOrShowDialog then does
        // nothing.
        carInfo = arguments.getParcelable(CAR_INFO_KEY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.optimus__dialog_fragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.optimus__phone_consult_dialog_fragment, container, false);
        sureButton = rootView.findViewById(R.id.btn_sure);
        closeIcon = rootView.findViewById(R.id.iv_close);
        discountText = rootView.findViewById(R.id.tv_discount);
        discountText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        discountText.getPaint().setAntiAlias(true); //抗锯齿

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        sureButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onViewClick(View v) {
                QueryConfigFetcher.fetchQueryConfig(new QueryConfigFetcher.QueryConfigCallback() {
                    @Override
                    public void onConfigLoaded(QueryConfig queryConfig) {
                        // The config may be null, because the fetcher reports failures as null,
                        // and it is passed on unchecked. Dismissing first lets the follow-up
                        // screen take this dialog's place.
                        dismiss();
                        contactMerchantOrShowDialog(queryConfig);
                    }
                });
            }
        });
        discountText.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onViewClick(View v) {
                QueryConfigFetcher.fetchQueryConfig(new QueryConfigFetcher.QueryConfigCallback() {
                    @Override
                    public void onConfigLoaded(QueryConfig queryConfig) {
                        // The fetch answers asynchronously, so the fragment may have lost its
                        // activity by now, and without this check the next lines would throw.
                        if (getActivity() == null) {
                            return;
                        }
                        // The new dialog is shown through the activity's fragment manager, so it
                        // does not rely on this dialog, which is dismissed right after.
                        Register122Dialog register122Dialog = Register122Dialog.newInstance(
                                3, carInfo, queryConfig);
                        register122Dialog.show(getActivity().getSupportFragmentManager(), null);
                        dismiss();
                    }
                });
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Centers the window, lets its height follow the content and clears the window background
        // so only the layout's own drawing shows. Touches outside the dialog cancel it.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setAttributes(lp);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Calls the merchant directly only when merchant info exists, all three flags hold and a
     * mobile number is present. Any other case, including null merchant info, falls back to the
     * inquiry dialog with the given config.
     */
    public void contactMerchantOrShowDialog(final QueryConfig queryConfig) {
        if (carInfo != null) {
            MerchantInfo merchantInfo = carInfo.merchantInfo;
            //如果有开通 optimus 且 400 号码存在
            if (merchantInfo != null && merchantInfo.isHasOptimusDealer() && merchantInfo.isHas400() && StringUtils.isNotEmpty(merchantInfo.getMerchantMobile())) {
                Navigator.callMerchant(carInfo, merchantInfo.getMerchantMobile(), true);
            } else {
                // This runs after dismiss(). When the fragment no longer has a manager, the
                // inquiry dialog is skipped instead of failing.
                if (getFragmentManager() != null) {
                    InquiryDialogFragment.newInstance(carInfo, queryConfig).show(getFragmentManager(), null);
                }
            }
        }
    }
}
