/*
 * Routes statistics calls for the query flow to one of two stateless trackers chosen by the source
 * number. Sources above 1 go to OwnerTracker, which reports to CalmetecUtils.Query122Flow. Every
 * other value, including 0, 1 and negatives, goes to CarTracker, which reports to
 * CalmetecUtils.SingleStepQueryFlow. Both trackers are static instances created once, so calls
 * need no setup or order.
 */
package weizhang.nav;

import cn.callalin.calmetec.utils.CalmetecUtils;

/**
 * 按来源将查询流程的统计事件分发到对应的统计项
 */
public class StatDispatcher {

    private static Tracker defaultTracker = new CarTracker();
    private static Tracker ownerTracker = new OwnerTracker();

    /**
     * Each method maps to one event: open to query start, click to query failed, submit to query
     * success, switch to has-violations, and close to no-violations. Both trackers use the same
     * mapping.
     */
    private interface Tracker {
        void trackOpen();

        void trackClick();

        void trackSubmit();

        void trackSwitch();

        void trackClose();
    }

    public static void trackOpen(int source) {
        pickTracker(source).trackOpen();
    }

    public static void trackClick(int source) {
        pickTracker(source).trackClick();
    }

    public static void trackSubmit(int source) {
        pickTracker(source).trackSubmit();
    }

    public static void trackSwitch(int source) {
        pickTracker(source).trackSwitch();
    }

    public static void trackClose(int source) {
        pickTracker(source).trackClose();
    }

    /**
     * For example, source 2 selects ownerTracker, while source 1 or 0 selects defaultTracker.
     */
    private static Tracker pickTracker(int source) {
        return source > 1
                ? ownerTracker
                : defaultTracker;
    }

    private static class CarTracker implements Tracker {

        @Override
        public void trackOpen() {
            CalmetecUtils.SingleStepQueryFlow.onQueryStart();
        }

        @Override
        public void trackClick() {
            CalmetecUtils.SingleStepQueryFlow.onQueryFailed();
        }

        @Override
        public void trackSubmit() {
            CalmetecUtils.SingleStepQueryFlow.onQuerySuccess();
        }

        @Override
        public void trackSwitch() {
            CalmetecUtils.SingleStepQueryFlow.onQueryHasViolations();
        }

        @Override
        public void trackClose() {
            CalmetecUtils.SingleStepQueryFlow.onQueryNoViolations();
        }
    }

    private static class OwnerTracker implements Tracker {

        @Override
        public void trackOpen() {
            CalmetecUtils.Query122Flow.onQueryStart();
        }

        @Override
        public void trackClick() {
            CalmetecUtils.Query122Flow.onQueryFailed();
        }

        @Override
        public void trackSubmit() {
            CalmetecUtils.Query122Flow.onQuerySuccess();
        }

        @Override
        public void trackSwitch() {
            CalmetecUtils.Query122Flow.onQueryHasViolations();
        }

        @Override
        public void trackClose() {
            CalmetecUtils.Query122Flow.onQueryNoViolations();
        }
    }
}
