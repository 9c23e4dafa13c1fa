package route;

/**
 * The car library's 经销商 route group that RouteRegistry.register adds after its own routes.
 * No url of this tree is opened for this group beyond those RouteRegistry registers itself, so
 * it adds none.
 */
class DealerRoutes {

    private DealerRoutes() {
    }

    static void register() {
    }
}
