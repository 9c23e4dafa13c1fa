package app.homepage.view;

import com.solvino.qichebaojia.lib.app.base.BaseView;

import java.util.List;

/**
 * The home page's search box, whose hint rotates through the search descriptions.
 */
public interface DescriptionView extends BaseView {
    void setMarqueeTexts(List<String> marqueeTexts);
}
