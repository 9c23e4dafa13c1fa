package cn.callalin.kaka.android;

/** A label and its value (picker rows, tips). */
final class LabelValue {

    Object label;
    Object value;

    LabelValue() {
    }

    LabelValue(Object label, Object value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(label);
    }
}
