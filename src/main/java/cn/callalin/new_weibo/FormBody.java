package cn.callalin.new_weibo;

import java.util.ArrayList;
import java.util.List;

/** The text fields of an upload form, in order. */
public class FormBody {

    final List<String[]> fields = new ArrayList<String[]>();

    public void add(String name, String value) {
        fields.add(new String[] {name, value == null ? "" : value});
    }

    public List<String[]> getFields() {
        return fields;
    }
}
