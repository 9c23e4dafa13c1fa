package query;

import org.apache.http.NameValuePair;

import java.io.Serializable;

/** A name/value pair of a request (form field or query parameter). */
public class CouponQuery implements NameValuePair, Serializable {

    private final String name;
    private final String value;

    public CouponQuery(String name, String value) {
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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CouponQuery)) {
            return false;
        }
        CouponQuery other = (CouponQuery) o;
        return (name == null ? other.name == null : name.equals(other.name))
                && (value == null ? other.value == null : value.equals(other.value));
    }

    @Override
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) * 31 + (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
