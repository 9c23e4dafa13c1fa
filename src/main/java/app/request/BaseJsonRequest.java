/*
 * Base for JSON requests; fillParams only calls the inherited default.
 */
package app.request;

import cn.callalin.calmetec.weizhang.request.JsonRequestBuilder;

public abstract class BaseJsonRequest<T> extends JsonRequestBuilder<T> {

    @Override
    protected void fillParams(Params params) {
        super.fillParams(params);
    }

}
