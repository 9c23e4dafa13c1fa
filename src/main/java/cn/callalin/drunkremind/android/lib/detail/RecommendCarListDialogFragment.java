/*
 * Shows a dialog listing up to ten recommended cars, either priced near one given car or inside a
 * price Range, followed by a "more" entry that opens the full buy-car list with a matching price
 * filter. The factory method used decides the mode: readArguments fills cityCode, carInfo, range
 * and fromType, and onCreateView sets the title. onActivityCreated then builds the adapter and
 * three presenters before the first initData call. Car-based loading goes through the recommend
 * presenter and range-based loading through the buy-car presenter, and both report into
 * refreshCarList and the StateLayout.
 */
package cn.callalin.drunkremind.android.lib.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.ui.ToastUtils;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.widget.StateLayout;
import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.base.BaseDialogFragment;
import cn.callalin.drunkremind.android.lib.buycar.BuyCarListView;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import cn.callalin.drunkremind.android.lib.buycar.presenter.BuyCarListFilterPresenter;
import cn.callalin.drunkremind.android.lib.detail.presenter.ClueSubmitPresenter;
import cn.callalin.drunkremind.android.lib.detail.presenter.RecommendDialogCarListPresenter;
import cn.callalin.drunkremind.android.lib.detail.viewbinder.RecommendDialogMoreViewBinder;
import cn.callalin.drunkremind.android.lib.homepage.CarInfoViewBinder;
import cn.callalin.drunkremind.android.lib.model.entity.RecommendDialogMoreItem;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.model.ClueAddModel;
import cn.callalin.drunkremind.android.ui.CityManager;
import cn.callalin.drunkremind.android.ui.DnaSettings;
import cn.callalin.drunkremind.android.utils.CarLabelUtils;
import cn.callalin.drunkremind.android.utils.EntranceUtils;

import java.util.List;
import java.util.UUID;

import contract.ClueSubmitView;
import contract.RecommendCarListView;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import navigation.Navigator;

import remote.AdViewBase;
import remote.BuyCarListRemote;
import remote.ClueSubmitRemote;

public class RecommendCarListDialogFragment extends BaseDialogFragment {
    private RecyclerView carListView;
    private StateLayout stateLayout;
    /**
     * Adapter data: the car entries followed by exactly one trailing more item, rebuilt by
     * refreshCarList.
     */
    private Items items;
    private MultiTypeAdapter multiTypeAdapter;
    private String cityCode;
    private Range range;
    private CarInfo carInfo;
    /**
     * FROM_TYPE_CAR or FROM_TYPE_RANGE, and it selects the title, the same-label flag and the
     * more-entry filter. It is 0 when the arguments lack it, which matches neither constant.
     */
    private int fromType;
    private BuyCarListFilterPresenter buyCarPresenter;
    private RecommendDialogCarListPresenter recommendPresenter;
    private ClueSubmitPresenter cluePresenter;
    /**
     * The last clue built by submitClue, replaced on every inquiry.
     */
    private ClueAddModel clueModel;

    public static final String RECOMMEND_CITY_CODE_KEY = "recommend_city_code";
    public static final String RECOMMEND_CAR_INFO_KEY = "recommend_car_info";
    public static final String RECOMMEND_RANGE_KEY = "recommend_range";
    public static final String RECOMMEND_FROM_TYPE_KEY = "recommend_from_type";

    public static final int FROM_TYPE_RANGE = 1;
    public static final int FROM_TYPE_CAR = 2;

    /**
     * The city code is stored only when non-empty. Otherwise readArguments falls back to the
     * user's city.
     */
    public static RecommendCarListDialogFragment newInstanceByRange(Range range, String cityCode, @NonNull int fromType) {
        RecommendCarListDialogFragment recommendCarListDialogFragment = new RecommendCarListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(RECOMMEND_FROM_TYPE_KEY, fromType);
        if (StringUtils.isNotEmpty(cityCode)) {
            bundle.putString(RECOMMEND_CITY_CODE_KEY, cityCode);
        }
        bundle.putSerializable(RECOMMEND_RANGE_KEY, range);
        recommendCarListDialogFragment.setArguments(bundle);
        return recommendCarListDialogFragment;
    }

    /**
     * No city code is stored here, so this mode always uses the user's city.
     */
    public static RecommendCarListDialogFragment newInstanceByCarInfo(CarInfo carInfo, int fromType) {
        RecommendCarListDialogFragment recommendCarListDialogFragment = new RecommendCarListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(RECOMMEND_CAR_INFO_KEY, carInfo);
        bundle.putInt(RECOMMEND_FROM_TYPE_KEY, fromType);
        recommendCarListDialogFragment.setArguments(bundle);
        return recommendCarListDialogFragment;
    }

    @Override
    public void readArguments(Bundle arguments) {
        cityCode = arguments.getString(RECOMMEND_CITY_CODE_KEY);
        if (StringUtils.isEmpty(cityCode)) {
            cityCode = CityManager.getInstance().getUserCityCode();
        }
        // Which of carInfo and range is null depends on the factory that built the fragment.
        // initData prefers carInfo when both exist.
        carInfo = arguments.getParcelable(RECOMMEND_CAR_INFO_KEY);
        range = (Range) arguments.getSerializable(RECOMMEND_RANGE_KEY);
        fromType = arguments.getInt(RECOMMEND_FROM_TYPE_KEY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.optimus__dialog_fragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.optimus__recommend_car_list_dialog_fragment, container, false);
        TextView titleView = rootView.findViewById(R.id.tv_title);
        stateLayout = rootView.findViewById(R.id.load_car_list);
        carListView = rootView.findViewById(R.id.rv_car_list);
        ImageView closeIcon = rootView.findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Defaults the range to 3..5 when none was given. This runs before onActivityCreated, so
        // initData sees a non-null range whenever carInfo is absent.
        if (range == null) {
            range = new Range(3, 5);
        }
        // Car mode, or a range for which the settings give no text, gets the generic title, and
        // range mode puts the range text into the title. Any other fromType keeps the layout's own
        // title.
        if (fromType == FROM_TYPE_CAR || StringUtils.isEmpty(DnaSettings.getInstance(CallalinConfig.getContext()).getPriceRangeText(range))) {
            titleView.setText("更多推荐二手车");
        } else if (fromType == FROM_TYPE_RANGE) {
            titleView.setText(String.format("%1$s 精品二手车", DnaSettings.getInstance(CallalinConfig.getContext()).getPriceRangeText(range)));
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guards against a missing dialog or window. It then stretches the dialog to the full
        // screen width, wraps its height, centers it and makes the window background transparent.
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            lp.width = getResources().getDisplayMetrics().widthPixels;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            getDialog().setCanceledOnTouchOutside(true);
            getDialog().getWindow().setAttributes(lp);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Created here, after onCreateView has assigned carListView and stateLayout, which the
        // callbacks below use.
        items = new Items();
        multiTypeAdapter = new MultiTypeAdapter(items);
        CarInfoViewBinder carInfoBinder = new CarInfoViewBinder(getActivity(), "猜你喜欢", true, true, getFragmentManager());
        // A tap on a car entry dismisses this dialog.
        carInfoBinder.setOnItemClickListener(new CarInfoViewBinder.OnItemClickListener() {
            @Override
            public void onItemClick(Context context, CarInfo carInfo) {
                dismiss();
            }
        });
        carInfoBinder.setCheckPromotion(true);
        carInfoBinder.setShowHotLabel(false);
        // The same label is shown only in car mode.
        if (fromType == FROM_TYPE_CAR) {
            carInfoBinder.setShowSameLabel(true);
        } else if (fromType == FROM_TYPE_RANGE) {
            carInfoBinder.setShowSameLabel(false);
        }
        carInfoBinder.setOnInquiryClickListener(new CarInfoViewBinder.OnInquiryClickListener() {
            @Override
            public void onInquiryClick(CarInfo carInfo) {
                submitClue(carInfo);
            }
        });
        multiTypeAdapter.register(CarInfo.class, carInfoBinder);
        multiTypeAdapter.register(RecommendDialogMoreItem.class, new RecommendDialogMoreViewBinder(new RecommendDialogMoreViewBinder.OnMoreClickListener() {
            @Override
            public void onMoreClick() {
                // Builds the filter for the full list from the current mode. Any other fromType
                // opens nothing.
                FilterParam filterParam = new FilterParam();
                if (fromType == FROM_TYPE_CAR) {
                    if (carInfo != null && carInfo.price != null) {
                        // Divides the price by 10000, rounds it and widens the result by 2 each
                        // way. For example, 153000 gives 15.3, which rounds to 15, so the filter
                        // is 13..17. A price of 10000 gives 1, so the lower bound -1 becomes
                        // Integer.MIN_VALUE and the upper bound is 3.
                        int minPrice = (int) Math.round(carInfo.price.doubleValue() / 10000.0) - 2;
                        filterParam.setMinPrice(minPrice > 0 ? minPrice : Integer.MIN_VALUE);
                        filterParam.setMaxPrice((int) Math.round(carInfo.price.doubleValue() / 10000.0) + 2);
                    }
                    // Without a price the filter stays empty, but the list still opens.
                    Navigator.openBuyCarList(getActivity(), filterParam, -1);
                } else if (fromType == FROM_TYPE_RANGE) {
                    if (range != null) {
                        filterParam.setMinPrice(range.from);
                        filterParam.setMaxPrice(range.to);
                    } else {
                        filterParam.setMinPrice(3);
                        filterParam.setMaxPrice(5);
                    }
                    Navigator.openBuyCarList(getActivity(), filterParam, -1);
                }
            }
        }));
        carListView.setAdapter(multiTypeAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        carListView.setLayoutManager(layoutManager);
        // A retry from the error state shows loading and repeats the same request as the first
        // load.
        stateLayout.setOnRefreshListener(new StateLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                stateLayout.showLoading();
                initData();
            }
        });
        // Each list presenter gets its own view. Both forward results to refreshCarList and then
        // reveal the content, and they map error and network error to the matching StateLayout
        // states.
        buyCarPresenter = new BuyCarListFilterPresenter(new BuyCarListRemote());
        recommendPresenter = new RecommendDialogCarListPresenter(new AdViewBase());
        buyCarPresenter.attachView(new BuyCarListView() {
            @Override
            public void onCarListLoaded(int total, List<CarInfo> carInfos) {
                refreshCarList(carInfos);
                stateLayout.showContent();
            }

            @Override
            public void onCarListError(int errorCode, String message) {
                stateLayout.showError();
            }

            @Override
            public void onCarListNetError(String message) {
                stateLayout.showNetError();
            }
        });
        recommendPresenter.attachView(new RecommendCarListView() {
            @Override
            public void onCarListLoaded(List<CarInfo> carInfos) {
                refreshCarList(carInfos);
                stateLayout.showContent();
            }

            @Override
            public void onCarListError(int errorCode, String message) {
                stateLayout.showError();
            }

            @Override
            public void onCarListNetError(String message) {
                stateLayout.showNetError();
            }

            @Override
            public void onShowAd(boolean showAd) {

            }
        });
        cluePresenter = new ClueSubmitPresenter(new ClueSubmitRemote());
        cluePresenter.setShowProgress(true);
        cluePresenter.attachView(new ClueSubmitView() {
            @Override
            public void onClueSubmitted(Boolean success) {
                // Null or false shows no toast, so only a true result confirms the inquiry.
                if (success != null && success) {
                    ToastUtils.showToast("询价成功！");
                }
            }

            @Override
            public void onClueSubmitError(int errorCode, String message) {
                ToastUtils.showToast("询价失败");
            }

            @Override
            public void onClueSubmitNetError(String message) {
                ToastUtils.showToast("询价失败,请检查网络!");
            }
        });
        // The first load starts only once all presenters have views attached, so the first
        // response has a view to report to.
        initData();
    }

    @Override
    public void onDestroyView() {
        // The clue presenter stays attached: its answer to an inquiry already sent is only a toast.
        if (buyCarPresenter != null) {
            buyCarPresenter.attachView(null);
        }
        if (recommendPresenter != null) {
            recommendPresenter.attachView(null);
        }
        super.onDestroyView();
    }

    /**
     * Chooses the request from what the arguments held. A car asks the recommend presenter for 10
     * cars within 20000 of its price, and otherwise the range goes to the buy-car presenter. With
     * neither, nothing loads and the state layout keeps its current state.
     */
    private void initData() {
        if (carInfo != null) {
            //按价格做的推荐
            int minPrice = 0;
            int maxPrice = 0;
            if (carInfo.price != null) {
                // A price of 150000 asks for 130000..170000. For 15000 the lower value -5000
                // becomes Integer.MIN_VALUE and the upper is 35000. Without a price both bounds
                // stay 0.
                minPrice = carInfo.price.intValue() - 20000;
                minPrice = minPrice > 0 ? minPrice : Integer.MIN_VALUE;
                maxPrice = carInfo.price.intValue() + 20000;
            }
            recommendPresenter.loadCarList(cityCode, 10, minPrice, maxPrice);
        } else if (range != null) {
            FilterParam filterParam = new FilterParam();
            filterParam.setMinPrice(range.from);
            filterParam.setMaxPrice(range.to);
            buyCarPresenter.loadCarList(filterParam, cityCode);
        }
    }

    /**
     * Replaces the list contents. Null or empty input leaves only the more item, and a result of
     * 14 cars keeps the first 10. The more item is appended in every case, so the full list can
     * always be reached.
     */
    private void refreshCarList(List<CarInfo> carInfos) {
        items.clear();
        if (CollectionUtils.isNotEmpty(carInfos)) {
            if (carInfos.size() > 10) {
                items.addAll(carInfos.subList(0, 10));
            } else {
                items.addAll(carInfos);
            }
        }
        items.add(new RecommendDialogMoreItem());
        multiTypeAdapter.notifyDataSetChanged();
    }

    private void submitClue(CarInfo carInfo) {
        // Keeps the model in clueModel and sends it with the car. The outcome arrives through the
        // clue view attached in onActivityCreated.
        clueModel = buildClueModel(carInfo);
        cluePresenter.submitClue(clueModel, carInfo);
    }

    /**
     * Fills a clue from the stored user name and phone, the car and the current entrance page. The
     * name falls back to a string resource when it is empty.
     */
    private ClueAddModel buildClueModel(CarInfo carInfo) {
        ClueAddModel clueAddModel = new ClueAddModel();
        if (StringUtils.isEmpty(CarLabelUtils.getUserName(getContext()))) {
            clueAddModel.userName = getResources().getString(R.string.optimus__car_consumer);
        } else {
            clueAddModel.userName = CarLabelUtils.getUserName(getContext());
        }
        clueAddModel.userPhone = CarLabelUtils.getUserPhone(getContext());
        // A fresh random order id is made for each submission, so two inquiries on the same car
        // stay distinct.
        clueAddModel.orderId = UUID.randomUUID().toString();
        // Missing series or model ids are sent as -1.
        clueAddModel.seriesId = carInfo.series == null ? -1 : carInfo.series;
        clueAddModel.modelId = carInfo.model == null ? -1 : carInfo.model;
        clueAddModel.productId = carInfo.id;
        clueAddModel.productNumber = carInfo.carNo;
        clueAddModel.productSource = carInfo.dataSource;
        // intValue drops any fractional part of the price, and a missing price stays null.
        clueAddModel.productPrice = carInfo.price == null ? null : Integer.valueOf(carInfo.price.intValue());
        clueAddModel.userSelectedCity = CityManager.getInstance().getUserCityCode();
        // Without a car city, carCityCode is left unset. Otherwise the number is turned into its
        // text form.
        if (carInfo.city != null) {
            clueAddModel.carCityCode = carInfo.city + "";
        }
        clueAddModel.clueType = 1;
        clueAddModel.submitPoint = 108;
        clueAddModel.entrancePageId = EntranceUtils.getEntrancePageId();
        clueAddModel.entrancePageName = EntranceUtils.getEntranceName();
        // Milliseconds since the epoch, taken when the model is built.
        clueAddModel.clientCreateTime = System.currentTimeMillis();
        return clueAddModel;
    }
}
