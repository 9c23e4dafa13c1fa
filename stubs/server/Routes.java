/*
 * Backend stand-in: the list of every part's routes, registered when the server starts.
 */
package server;

final class Routes {

    private Routes() {
    }

    static void registerAll(BackendServer server) {
        SharedRoutes.register(server);
        AdRoutes.register(server);
        CoreRoutes.register(server);
        ViolationRoutes.register(server);
        KakaMishuRoutes.register(server);
        ModuleRoutes.register(server);
        WzRoutes.register(server);
        CarPriceRoutes.register(server);
        AppRoutes.register(server);
    }
}
