package cn.callalin.mishu.android.ui.common;

import java.util.ArrayList;
import java.util.List;

/** A titled section of a content page and its lines. */
public class PanelSection {

    private String title;
    private final List<String> lines = new ArrayList<String>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getLines() {
        return lines;
    }
}
