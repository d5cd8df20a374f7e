/*
 * Stand-in for LeanCloud IM (cn.leancloud.im.v2; its realtime client needs LeanCloud's cloud, which
 * cannot be had here): chat-room messages travel through the backend stand-in over HTTP
 * (http://leancloud-im/im/..., reached through the JVM proxy setting).
 * A failed call: the HTTP status of the backend's answer, or -1 when it could not be reached.
 */
package cn.leancloud.im.v2;

public class AVIMException extends Exception {
    private final int code;

    public AVIMException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
