package cn.callalin.android.core.callphone;

/**
 * A phone call the app offers: the number, what the call is about (group, label, extra) and
 * whether to dial at once instead of asking first.
 */
public class PhoneCallRequest {

    private final String phone;
    private final String group;
    private final String label;
    private final Object extra;
    private final String title;
    private boolean tryCallFirst = true;

    public PhoneCallRequest(String phone, String group, String label, Object extra, String title) {
        this.phone = phone;
        this.group = group;
        this.label = label;
        this.extra = extra;
        this.title = title;
    }

    public String getPhone() {
        return phone;
    }

    public String getGroup() {
        return group;
    }

    public String getLabel() {
        return label;
    }

    public Object getExtra() {
        return extra;
    }

    public String getTitle() {
        return title;
    }

    public boolean isTryCallFirst() {
        return tryCallFirst;
    }

    public void setTryCallFirst(boolean tryCallFirst) {
        this.tryCallFirst = tryCallFirst;
    }
}
