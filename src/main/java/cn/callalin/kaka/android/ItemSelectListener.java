package cn.callalin.kaka.android;

import cn.callalin.kaka.android.ui.common.ClaimItemView;

/** A claim step tapped: it opens (or closes) and the other steps close. */
final class ItemSelectListener implements ClaimItemView.OnItemSelectListener {

    private final AccidentClaim claim;
    private final ClaimItemView item;

    ItemSelectListener(AccidentClaim claim, ClaimItemView item) {
        this.claim = claim;
        this.item = item;
    }

    @Override
    public void onItemSelected(ClaimItemView selected) {
        boolean open = item.isCollapsed();
        for (Object o : claim.items) {
            ((ClaimItemView) o).setCollapsed(true);
        }
        item.setCollapsed(!open);
    }
}
