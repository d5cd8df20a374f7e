package backend;

/** One area's endpoints (one class per area, listed in {@link AllRoutes}). */
public interface Routes {

    void register(Router router, BackendServer server);
}
