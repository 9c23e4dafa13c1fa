package remote;

import cn.callalin.drunkremind.android.model.ClueAddModel;

/**
 * POST /api/open/clue/submit.htm with the clue as JSON → Boolean.
 */
public class ClueSubmitRemote {
    public UsedCarRequest submit(ClueAddModel clue) {
        return new UsedCarRequest("/api/open/clue/submit.htm", Boolean.class).body(clue);
    }
}
