/*
 * Stand-in for LeanCloud IM (cn.leancloud.im.v2; its realtime client needs LeanCloud's cloud, which
 * cannot be had here): chat-room messages travel through the backend stand-in over HTTP
 * (http://leancloud-im/im/..., reached through the JVM proxy setting).
 * Message types and the handlers that receive messages.
 */
package cn.leancloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.leancloud.im.v2.annotation.AVIMMessageType;
import cn.leancloud.im.v2.messages.AVIMTextMessage;

public class AVIMMessageManager {
    private static final Map<Integer, Class<? extends AVIMTypedMessage>> TYPES = new LinkedHashMap<Integer, Class<? extends AVIMTypedMessage>>();
    private static final Map<Class<? extends AVIMMessage>, List<AVIMTypedMessageHandler<?>>> HANDLERS =
            new LinkedHashMap<Class<? extends AVIMMessage>, List<AVIMTypedMessageHandler<?>>>();
    private static AVIMConversationEventHandler sConversationEventHandler;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static {
        TYPES.put(-1, AVIMTextMessage.class);
    }

    /** Messages of the class's @AVIMMessageType number arrive as instances of the class. */
    public static synchronized void registerAVIMMessageType(Class<? extends AVIMTypedMessage> messageClass) {
        AVIMMessageType annotation = messageClass.getAnnotation(AVIMMessageType.class);
        if (annotation == null) {
            throw new IllegalArgumentException(messageClass + " has no @AVIMMessageType");
        }
        TYPES.put(annotation.type(), messageClass);
    }

    /** The handler receives the messages that are instances of the class. */
    public static synchronized void registerMessageHandler(Class<? extends AVIMMessage> messageClass, AVIMTypedMessageHandler<?> handler) {
        List<AVIMTypedMessageHandler<?>> list = HANDLERS.get(messageClass);
        if (list == null) {
            list = new ArrayList<AVIMTypedMessageHandler<?>>();
            HANDLERS.put(messageClass, list);
        }
        if (!list.contains(handler)) {
            list.add(handler);
        }
    }

    /** Removes the handler registered for exactly this class. */
    public static synchronized void unregisterMessageHandler(Class<? extends AVIMMessage> messageClass, AVIMTypedMessageHandler<?> handler) {
        List<AVIMTypedMessageHandler<?>> list = HANDLERS.get(messageClass);
        if (list != null) {
            list.remove(handler);
        }
    }

    public static synchronized void setConversationEventHandler(AVIMConversationEventHandler handler) {
        sConversationEventHandler = handler;
    }

    /** Builds the message a stored message JSON stands for, by its type number. */
    static AVIMTypedMessage parse(JSONObject json, String conversationId) {
        int type = json.optInt("type", -1);
        Class<? extends AVIMTypedMessage> messageClass;
        synchronized (AVIMMessageManager.class) {
            messageClass = TYPES.get(type);
        }
        AVIMTypedMessage message;
        try {
            message = messageClass != null ? messageClass.newInstance() : new AVIMTypedMessage();
            message.setMessageType(type);
            message.fillFrom(json, conversationId);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot build message type " + type, e);
        }
        return message;
    }

    /** Hands a received message to the matching handlers, on the main thread. */
    static void dispatch(final AVIMTypedMessage message, final AVIMConversation conversation, final AVIMClient client) {
        final List<AVIMTypedMessageHandler<?>> targets = new ArrayList<AVIMTypedMessageHandler<?>>();
        synchronized (AVIMMessageManager.class) {
            for (Map.Entry<Class<? extends AVIMMessage>, List<AVIMTypedMessageHandler<?>>> e : HANDLERS.entrySet()) {
                if (e.getKey().isInstance(message)) {
                    targets.addAll(e.getValue());
                }
            }
        }
        if (targets.isEmpty()) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (AVIMTypedMessageHandler<?> handler : targets) {
                    handler.processEvent(AVIMTypedMessageHandler.EVENT_MESSAGE, message, client, conversation);
                }
            }
        });
    }
}
