/*
 * Binds each SerialEntity in a multitype RecyclerView list to a row showing its logo, name and
 * price range, and wires two taps on that row. The framework callbacks only cast and delegate to
 * the typed createViewHolder and bindSerial methods, which subclasses can override with concrete
 * types. Tapping the select button logs an event for behaviorPage and passes the serial to
 * SerialSelectListener. Tapping anywhere else on the row logs a different event and opens the
 * serial detail screen.
 */
package app.buycar.guide;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.common.serial.SerialDetailActivity;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.userbehavior.StatProvider;
import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorTracker;
import com.solvino.qichebaojia.lib.utils.ImageLoader;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;

import me.drakeet.multitype.ItemViewBinder;

public class GuessYouLikeAdapter extends ItemViewBinder {
    /**
     * Receives select-button taps; the click handler calls it without a null check, so it must be
     * set before any row is tapped.
     */
    private SerialSelectListener listener;
    /**
     * Page context sent with every tracking event this adapter logs.
     */
    private final StatProvider behaviorPage;

    public GuessYouLikeAdapter(StatProvider behaviorPage, SerialSelectListener listener) {
        this.behaviorPage = behaviorPage;
        this.listener = listener;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts assume the holder came from createViewHolder and that the adapter is
        // registered only for SerialEntity items; any other item type throws ClassCastException
        // here.
        bindSerial((SerialViewHolder) holder, (SerialEntity) item);
    }

    @NonNull
    protected SerialViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; attaching here as
        // well would add the view twice.
        return new SerialViewHolder(inflater.inflate(R.layout.mcbd__guide_guess_your_like_item, parent, false));
    }

    protected void bindSerial(@NonNull final SerialViewHolder holder, @NonNull final SerialEntity serial) {

        ImageLoader.displayImage(holder.logoView, serial.getLogoUrl());
        holder.nameView.setText(serial.getName());
        holder.priceView.setText(PriceFormatter.formatPriceRange(serial.getMinPrice(), serial.getMaxPrice()));

        // Listeners are replaced on every bind because holders are recycled; each anonymous
        // listener captures this bind's final serial, so a reused row acts on its current item and
        // not on an earlier one.
        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBehaviorTracker.onEvent(behaviorPage,"点击选为意向车");
                listener.onSerialSelected(serial);
            }
        });

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBehaviorTracker.onEvent(behaviorPage,"点击猜你喜欢车系");
                // The context comes from the row's own view, so no Activity reference has to be
                // stored in the adapter.
                SerialDetailActivity.launch(holder.rootLayout.getContext(), serial.getId(), 0);
            }
        });
    }

    /**
     * Looks up the row's child views once when the holder is created, so later binds do not repeat
     * findViewById.
     */
    static class SerialViewHolder extends RecyclerView.ViewHolder {
        private ImageView logoView;
        private TextView nameView;
        private TextView priceView;
        private TextView selectButton;
        private LinearLayout rootLayout;

        SerialViewHolder(@NonNull View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.iv_home_guess_you_like_car);
            nameView = (TextView) itemView.findViewById(R.id.tv_guide_car_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_guide_car_price);
            selectButton = (TextView) itemView.findViewById(R.id.tv_select_car);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root_view);
        }
    }

    public interface SerialSelectListener {
        void onSerialSelected(SerialEntity entity);
    }
}
