package cn.callalin.drunkremind.android.lib.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.ui.details.CarDetailsActivity;
import cn.callalin.drunkremind.android.utils.CarLabelUtils;
import me.drakeet.multitype.ItemViewBinder;

/**
 * A used-car row: picture, title, board year / mileage / city, price, labels and an enquiry
 * button. A tap opens the car's details (after the item listener).
 */
public class CarInfoViewBinder extends ItemViewBinder<CarInfo, CarInfoViewBinder.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(Context context, CarInfo carInfo);
    }

    public interface OnInquiryClickListener {
        void onInquiryClick(CarInfo carInfo);
    }

    private final Activity activity;
    private final String pageName;
    private final boolean showInquiry;
    private final boolean openDetails;
    private final FragmentManager fragmentManager;
    private OnItemClickListener itemClickListener;
    private OnInquiryClickListener inquiryClickListener;
    private boolean checkPromotion;
    private boolean showHotLabel = true;
    private boolean showSameLabel;

    public CarInfoViewBinder(Activity activity, String pageName, boolean showInquiry, boolean openDetails,
                             FragmentManager fragmentManager) {
        this.activity = activity;
        this.pageName = pageName;
        this.showInquiry = showInquiry;
        this.openDetails = openDetails;
        this.fragmentManager = fragmentManager;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnInquiryClickListener(OnInquiryClickListener listener) {
        this.inquiryClickListener = listener;
    }

    public void setCheckPromotion(boolean checkPromotion) {
        this.checkPromotion = checkPromotion;
    }

    public void setShowHotLabel(boolean showHotLabel) {
        this.showHotLabel = showHotLabel;
    }

    public void setShowSameLabel(boolean showSameLabel) {
        this.showSameLabel = showSameLabel;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.optimus__car_info_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final CarInfo item) {
        holder.title.setText(item.title != null ? item.title : item.getDisplayShortName());
        StringBuilder desc = new StringBuilder();
        Integer year = item.getBoardTimeYear();
        if (year != null) {
            desc.append(year).append("年上牌");
        }
        if (item.mileage != null) {
            desc.append(desc.length() > 0 ? " / " : "").append(String.format(Locale.CHINA, "%.1f万公里", item.mileage / 10000f));
        }
        if (item.cityName != null) {
            desc.append(desc.length() > 0 ? " / " : "").append(item.cityName);
        }
        holder.desc.setText(desc);
        holder.price.setText(item.price == null ? "" : String.format(Locale.CHINA, "%.2f万", item.price / 10000f));
        if (item.image != null && item.image.url != null) {
            com.bumptech.glide.Glide.with(holder.image.getContext()).load(item.image.url).into(holder.image);
        } else {
            com.bumptech.glide.Glide.with(holder.image.getContext()).load((String) null).into(holder.image);
        }
        if (item.labels != null && (showHotLabel || showSameLabel || checkPromotion)) {
            CarLabelUtils.showLabels(holder.labels, item.labels);
        } else {
            holder.labels.setVisibility(View.INVISIBLE);
        }
        holder.inquiry.setVisibility(showInquiry ? View.VISIBLE : View.GONE);
        holder.inquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inquiryClickListener != null) {
                    inquiryClickListener.onInquiryClick(item);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v.getContext(), item);
                }
                if (openDetails) {
                    Intent intent = new Intent(v.getContext(), CarDetailsActivity.class);
                    intent.putExtra("EXTRA_PARCELABLE_CAR_INFO", item);
                    v.getContext().startActivity(intent);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView desc;
        final TextView price;
        final ViewGroup labels;
        final View inquiry;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_car_info_image);
            title = itemView.findViewById(R.id.tv_car_info_title);
            desc = itemView.findViewById(R.id.tv_car_info_desc);
            price = itemView.findViewById(R.id.tv_car_info_price);
            labels = itemView.findViewById(R.id.layout_car_info_labels);
            inquiry = itemView.findViewById(R.id.tv_car_info_inquiry);
        }
    }
}
