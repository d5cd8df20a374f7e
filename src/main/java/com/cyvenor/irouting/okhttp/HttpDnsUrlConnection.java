/*
 * Wraps a plain HTTP connection opened from the URL, so any proxy set up for the system applies.
 * Nearly every request and response call is passed straight to that inner connection. It adds two
 * things: header keys rewritten in canonical case, and a record of the addresses the host resolves
 * to. The constructor rejects a URL without a host and turns redirect following off before any
 * other call. Route info is resolved lazily, on the first getRouteInfo call, and cached until a
 * lookup succeeds.
 */
package com.cyvenor.irouting.okhttp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * An HTTP connection that records the addresses its host resolved to (route info) and gives header
 * names in their canonical spelling ("Content-Length"), whatever case the server sent. It works
 * through a plain connection of the URL (so the system proxy settings apply).
 */
public class HttpDnsUrlConnection extends HttpURLConnection {

    /** Where the request went: the server addresses of the host, comma-separated. */
    public static class RouteInfo {
        /**
         * Empty until getRouteInfo resolves the host, and empty again if that lookup fails.
         */
        public String serverIps = "";
    }

    /**
     * The only connection that does network work. Overrides that write settings reach it, but
     * inherited getters without an override, such as getDoOutput, read this wrapper's own fields
     * instead.
     */
    private final HttpURLConnection conn;
    /**
     * Each getRouteInfo call returns this same object, so a caller who keeps it sees later
     * updates.
     */
    private final RouteInfo routeInfo = new RouteInfo();

    public HttpDnsUrlConnection(URL url) throws HttpDnsException {
        // URLConnection only stores the URL, so a null URL gets this far and is rejected below
        // with the message "no host in null".
        super(url);
        if (url == null || url.getHost() == null || url.getHost().isEmpty()) {
            throw new HttpDnsException("no host in " + url);
        }
        try {
            // Any IOException is rethrown as HttpDnsException carrying only its message, without
            // the cause.
            conn = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            throw new HttpDnsException(e.getMessage());
        }
        // The caller gets 3xx responses back as they are. setInstanceFollowRedirects below can
        // turn following back on.
        conn.setInstanceFollowRedirects(false);
    }

    public RouteInfo getRouteInfo() {
        // Both a first call and a failed earlier lookup leave the string empty, so each such call
        // resolves the host again.
        if (routeInfo.serverIps.isEmpty()) {
            try {
                StringBuilder sb = new StringBuilder();
                // getAllByName may make a DNS lookup and block the calling thread. For example, a
                // host with two addresses gives "a1,a2" in resolver order.
                for (InetAddress a : InetAddress.getAllByName(url.getHost())) {
                    if (sb.length() > 0) sb.append(',');
                    sb.append(a.getHostAddress());
                }
                routeInfo.serverIps = sb.toString();
            } catch (Exception e) {
                routeInfo.serverIps = "";
            }
        }
        return routeInfo;
    }

    /** "content-length" -> "Content-Length". */
    private static String canonical(String name) {
        if (name == null) return null;
        StringBuilder sb = new StringBuilder(name.length());
        // Starts true so the first character is upper-cased.
        boolean up = true;
        for (char c : name.toCharArray()) {
            sb.append(up ? Character.toUpperCase(c) : Character.toLowerCase(c));
            // Only a hyphen makes the next character upper case. For example, "X-FOO" becomes
            // "X-Foo", and "etag" becomes "Etag".
            up = c == '-';
        }
        return sb.toString();
    }

    @Override
    public String getHeaderFieldKey(int n) {
        // A key the inner connection reports as null, such as the status line's at index 0, stays
        // null.
        return canonical(conn.getHeaderFieldKey(n));
    }

    @Override
    public String getHeaderField(int n) {
        return conn.getHeaderField(n);
    }

    @Override
    public String getHeaderField(String name) {
        return conn.getHeaderField(name);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        // The map comes from the inner connection, with its keys not passed through canonical.
        return conn.getHeaderFields();
    }

    @Override
    public void connect() throws IOException {
        conn.connect();
    }

    @Override
    public void disconnect() {
        conn.disconnect();
    }

    @Override
    public boolean usingProxy() {
        return conn.usingProxy();
    }

    @Override
    public void setConnectTimeout(int timeout) {
        conn.setConnectTimeout(timeout);
    }

    @Override
    public int getConnectTimeout() {
        return conn.getConnectTimeout();
    }

    @Override
    public void setReadTimeout(int timeout) {
        conn.setReadTimeout(timeout);
    }

    @Override
    public int getReadTimeout() {
        return conn.getReadTimeout();
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        conn.setRequestMethod(method);
    }

    @Override
    public String getRequestMethod() {
        return conn.getRequestMethod();
    }

    @Override
    public void setRequestProperty(String key, String value) {
        conn.setRequestProperty(key, value);
    }

    @Override
    public String getRequestProperty(String key) {
        return conn.getRequestProperty(key);
    }

    @Override
    public void setDoOutput(boolean doOutput) {
        conn.setDoOutput(doOutput);
    }

    @Override
    public void setInstanceFollowRedirects(boolean follow) {
        conn.setInstanceFollowRedirects(follow);
    }

    @Override
    public int getResponseCode() throws IOException {
        return conn.getResponseCode();
    }

    @Override
    public String getResponseMessage() throws IOException {
        return conn.getResponseMessage();
    }

    @Override
    public int getContentLength() {
        return conn.getContentLength();
    }

    @Override
    public long getContentLengthLong() {
        return conn.getContentLengthLong();
    }

    @Override
    public String getContentType() {
        return conn.getContentType();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return conn.getInputStream();
    }

    @Override
    public InputStream getErrorStream() {
        return conn.getErrorStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return conn.getOutputStream();
    }

    @Override
    public URL getURL() {
        return conn.getURL();
    }
}
