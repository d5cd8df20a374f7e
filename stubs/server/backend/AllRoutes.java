package backend;

import java.util.Arrays;
import java.util.List;

/** Every area's endpoints: a part adds its {@link Routes} class here, one line each. */
final class AllRoutes {

    static final List<Routes> LIST = Arrays.asList(
            new ShellRoutes(),
            new PlayerRoutes(), // before FindRoutes: its order/create leaves gift orders to FindRoutes
            new OnlineRoutes(),
            new RadioRoutes(),
            new RecommendRoutes(),
            new HelpersRoutes(),
            new PersonalRoutes(),
            new PersonalListsRoutes(),
            new FindRoutes(),
            new PaikeRoutes(),
            new FindBusRoutes(),
            new LibCoreRoutes(),
            new AdRoutes(),
            new ImRoutes(),
            new FdlRoutes(),
            new TestRoutes());

    private AllRoutes() {
    }
}
