package cn.callalin.kaka.android;

/** A name and its value (picker rows, questions). */
final class OptionItem {

    Object name;
    Object value;

    OptionItem() {
    }

    OptionItem(Object name, Object value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(name);
    }
}
