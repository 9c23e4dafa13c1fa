/*
 * Backend stand-in: the list of every area's routes, registered when the server starts.
 */
package server;

final class Routes {

    private Routes() {
    }

    static void registerAll(BackendServer server) {
        FoundationRoutes.register(server);
        AdRoutes.register(server);
        CoreRoutes.register(server);
        AreaCRoutes.register(server);
        AreaDRoutes.register(server);
        AreaBRoutes.register(server);
        AreaERoutes.register(server);
        AreaFRoutes.register(server);
        AreaGRoutes.register(server);
    }
}
