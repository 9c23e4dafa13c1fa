/*
 * Binds one banner entity to a list row whose two text views forward taps to a BannerClickListener
 * supplied at construction. Binding never reads the entity's data. Each bind only wires the two
 * click handlers and marks the help view selected.
 */
package app.buycar.guide;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.model.entity.PelmeVanBannerEntity;

import me.drakeet.multitype.ItemViewBinder;

public class GuideBannerAdapter extends ItemViewBinder<PelmeVanBannerEntity, GuideBannerAdapter.BannerViewHolder> {

    /**
     * Caches the two tappable text views, looked up once when the row is inflated, so each bind
     * skips the tree search.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {

        private TextView alternativeCarView;
        private TextView helpSelectView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            alternativeCarView = (TextView) itemView.findViewById(R.id.tv_alternative_car);
            helpSelectView = (TextView) itemView.findViewById(R.id.tv_help_me_select_car);
        }
    }

    public interface BannerClickListener {
        void onAlternativeCarClick();

        void onHelpSelectClick();
    }

    /**
     * Every click handler calls into this listener, so a null listener passed to the constructor
     * fails at the first tap.
     */
    private BannerClickListener listener;

    public GuideBannerAdapter(BannerClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected BannerViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        return new BannerViewHolder(layoutInflater.inflate(R.layout.mcbd__buy_car_guide_top_default, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull BannerViewHolder holder, @NonNull PelmeVanBannerEntity data) {
        holder.alternativeCarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAlternativeCarClick();
            }
        });
        // This is set on every bind, so a recycled row also carries the selected state that a
        // selector or marquee in the layout may depend on.
        holder.helpSelectView.setSelected(true);
        holder.helpSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHelpSelectClick();
            }
        });
    }
}
