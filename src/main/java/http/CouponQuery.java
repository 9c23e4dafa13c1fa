package http;

/** The http-package name of {@link query.CouponQuery}: a request's name/value pair. */
public class CouponQuery extends query.CouponQuery {

    public CouponQuery(String name, String value) {
        super(name, value);
    }
}
