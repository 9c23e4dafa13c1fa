package remote;

import cn.callalin.drunkremind.android.lib.model.entity.QueryConfig;

/**
 * GET /api/open/config/query-config.htm → QueryConfig.
 */
public class QueryConfigRemote {
    public UsedCarRequest getQueryConfig() {
        return new UsedCarRequest("/api/open/config/query-config.htm", QueryConfig.class);
    }
}
