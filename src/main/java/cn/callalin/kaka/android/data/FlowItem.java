package cn.callalin.kaka.android.data;

/** One titled step of a claim guide (a flow step or a material). */
public class FlowItem {

    private String title;
    private String content;

    public FlowItem() {
    }

    public FlowItem(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return title;
    }
}
