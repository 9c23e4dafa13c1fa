/*
 * Holds the title and image views of one quotation history row, looked up once from the inflated
 * item so an adapter can fill them on each bind.
 */
package com.solvino.qichebaojia.lib.app.quotation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;

public class QuotationHeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView tvTitle;
    public ImageView imageView;

    public QuotationHeaderViewHolder(View itemView) {
        super(itemView);
        // Both fields are set here, before any bind can touch them; if the layout lacks either id,
        // that field stays null.
        initView();
    }

    private void initView() {
        tvTitle = itemView.findViewById(R.id.tv_quotation_header_item_title);
        imageView = itemView.findViewById(R.id.iv_quotation_header_item_image);
    }
}
