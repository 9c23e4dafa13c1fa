package cn.callalin.android.core.common;

import org.apache.http.NameValuePair;

/**
 * A name/value parameter of an API request.
 */
public class RegDateCollector implements NameValuePair {

    private final String name;
    private final String value;

    public RegDateCollector(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }
}
