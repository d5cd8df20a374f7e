package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend servers (the API host of NodeJSUrlApi and the few others the
 * jobs call). A plain HTTP server on a free loopback port that the app reaches as its HTTP proxy
 * (http.proxyHost / http.proxyPort): it sees absolute request lines and routes by host and path.
 * Answers are computed from the data folder ({@link Data}) and the state the calls create
 * ({@link Store}). Socket.io peers (chat rooms, the TV box) run on {@link SocketPeers}; the
 * proxy forwards their /socket.io/ polling to it.
 */
public final class BackendServer {

    private final Store store = new Store();
    private final Router router = new Router();
    private Data data;
    private HttpServer http;
    private ExecutorService executor;
    private SocketPeers socketPeers;

    public BackendServer start(File dataDir) throws IOException {
        data = new Data(dataDir);
        for (Routes routes : AllRoutes.LIST) {
            routes.register(router, this);
        }
        socketPeers = new SocketPeers().start();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", exchange -> router.handle(exchange, this));
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (executor != null) executor.shutdownNow();
        if (socketPeers != null) socketPeers.stop();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Sets the JVM proxy so every HTTP client of the app reaches this server. */
    public BackendServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
        return this;
    }

    public Store store() {
        return store;
    }

    public Data data() {
        return data;
    }

    public Router router() {
        return router;
    }

    public SocketPeers socketPeers() {
        return socketPeers;
    }

    /** Starts the server alone: {@code java ... backend.BackendServer [dataDir]}. */
    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0] : "stubs/server/data");
        BackendServer server = new BackendServer().start(dir);
        System.out.println("Backend stand-in on 127.0.0.1:" + server.port() + " (data " + dir.getAbsolutePath() + ")");
        System.out.println("Run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port()
                + " -Dhttp.nonProxyHosts=");
        System.out.println("SMS codes are logged on this console as: SMS <phone> <code>"
                + " (and answered by GET /__test/sms/<phone>)");
    }
}
