/*
 * Stand-in for the voice room service's SDK (im.zego.zegoexpress), which no registry serves: a
 * working voice room inside this process. Every engine made here is one player; the rooms are
 * shared by all engines, so what one engine publishes reaches the others in its room. As from the
 * service, every callback reaches the engine's current event handler later, on the main looper.
 */
package im.zego.zegoexpress;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.callback.IZegoRoomLoginCallback;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomStateChangedReason;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoEngineProfile;
import im.zego.zegoexpress.entity.ZegoPlayerConfig;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.json.JSONObject;

public class ZegoExpressEngine {

    private static final String TAG = "ZegoExpressEngine";
    /** The playing stream's error when no such stream is published in the room. */
    private static final int STREAM_NOT_FOUND = 1004099;
    private static final List<ZegoExpressEngine> engines = new ArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private IZegoEventHandler eventHandler;
    private String roomID;
    private ZegoUser user;
    private String publishedStreamID;
    private final Set<String> playing = new HashSet<>();

    private ZegoExpressEngine(IZegoEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * Each call here makes a new engine and adds it to the shared list, so several engines act as
     * several players. The real SDK keeps a single engine per process.
     */
    public static synchronized ZegoExpressEngine createEngine(ZegoEngineProfile profile, IZegoEventHandler eventHandler) {
        Log.i(TAG, "createEngine appID=" + profile.appID + " scenario=" + profile.scenario);
        ZegoExpressEngine engine = new ZegoExpressEngine(eventHandler);
        engines.add(engine);
        return engine;
    }

    /** Ends every engine made so far, taking each out of its room. */
    public static synchronized void destroyEngine(final IZegoDestroyCompletionCallback callback) {
        for (ZegoExpressEngine engine : new ArrayList<>(engines)) {
            if (engine.roomID != null) {
                engine.logoutRoom(engine.roomID);
            }
        }
        engines.clear();
        Log.i(TAG, "destroyEngine");
        if (callback != null) {
            mainHandler.post(callback::onDestroyCompletion);
        }
    }

    public void setEventHandler(IZegoEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void loginRoom(String roomID, ZegoUser user, ZegoRoomConfig config, final IZegoRoomLoginCallback callback) {
        synchronized (ZegoExpressEngine.class) {
            if (this.roomID != null) {
                logoutRoom(this.roomID);
            }
            Log.i(TAG, "loginRoom " + roomID + " as " + user.userID);
            this.roomID = roomID;
            this.user = user;
            // Login always answers error code 0 and ignores config. The real service can answer
            // with a nonzero error code.
            mainHandler.post(() -> callback.onRoomLoginResult(0, new JSONObject()));
            deliver(this, h -> h.onRoomStateChanged(roomID, ZegoRoomStateChangedReason.LOGINED, 0, new JSONObject()));
            ArrayList<ZegoUser> others = new ArrayList<>();
            ArrayList<ZegoStream> streams = new ArrayList<>();
            for (ZegoExpressEngine other : roomMates()) {
                others.add(other.user);
                if (other.publishedStreamID != null) {
                    streams.add(new ZegoStream(other.publishedStreamID, other.user));
                }
                deliver(other, h -> h.onRoomUserUpdate(roomID, ZegoUpdateType.ADD, list(user)));
            }
            if (!others.isEmpty()) {
                deliver(this, h -> h.onRoomUserUpdate(roomID, ZegoUpdateType.ADD, others));
            }
            if (!streams.isEmpty()) {
                deliver(this, h -> h.onRoomStreamUpdate(roomID, ZegoUpdateType.ADD, streams, new JSONObject()));
            }
            if (publishedStreamID != null) {
                announce(ZegoUpdateType.ADD, publishedStreamID);
            }
        }
    }

    public void logoutRoom(String roomID) {
        synchronized (ZegoExpressEngine.class) {
            if (this.roomID == null || !this.roomID.equals(roomID)) {
                return;
            }
            Log.i(TAG, "logoutRoom " + roomID + " as " + user.userID);
            stopPublishingStream();
            for (String streamID : playing) {
                deliver(this, h -> h.onPlayerStateUpdate(streamID, ZegoPlayerState.NO_PLAY, 0, new JSONObject()));
            }
            playing.clear();
            final ZegoUser leaving = user;
            for (ZegoExpressEngine other : roomMates()) {
                deliver(other, h -> h.onRoomUserUpdate(roomID, ZegoUpdateType.DELETE, list(leaving)));
            }
            this.roomID = null;
            deliver(this, h -> h.onRoomStateChanged(roomID, ZegoRoomStateChangedReason.LOGOUT, 0, new JSONObject()));
        }
    }

    /** Publishes the microphone under streamID to the room; a null ID publishes nothing. */
    public void startPublishingStream(String streamID) {
        if (streamID == null) {
            return;
        }
        synchronized (ZegoExpressEngine.class) {
            stopPublishingStream();
            Log.i(TAG, "startPublishingStream " + streamID);
            publishedStreamID = streamID;
            deliver(this, h -> h.onPublisherStateUpdate(streamID, ZegoPublisherState.PUBLISHING, 0, new JSONObject()));
            announce(ZegoUpdateType.ADD, streamID);
        }
    }

    public void stopPublishingStream() {
        synchronized (ZegoExpressEngine.class) {
            final String streamID = publishedStreamID;
            if (streamID == null) {
                return;
            }
            Log.i(TAG, "stopPublishingStream " + streamID);
            publishedStreamID = null;
            deliver(this, h -> h.onPublisherStateUpdate(streamID, ZegoPublisherState.NO_PUBLISH, 0, new JSONObject()));
            announce(ZegoUpdateType.DELETE, streamID);
        }
    }

    /** Plays a stream that another engine publishes in this engine's room. */
    public void startPlayingStream(String streamID, ZegoPlayerConfig config) {
        synchronized (ZegoExpressEngine.class) {
            boolean published = false;
            for (ZegoExpressEngine other : roomMates()) {
                published |= streamID != null && streamID.equals(other.publishedStreamID);
            }
            final boolean found = published;
            Log.i(TAG, "startPlayingStream " + streamID + " " + config + (found ? "" : ": no such stream"));
            if (found) {
                playing.add(streamID);
            }
            // An unknown stream is reported as NO_PLAY with STREAM_NOT_FOUND and is not added to
            // playing, so a later stopPlayingStream for it sends nothing.
            deliver(this, h -> h.onPlayerStateUpdate(streamID, found ? ZegoPlayerState.PLAYING : ZegoPlayerState.NO_PLAY,
                    found ? 0 : STREAM_NOT_FOUND, new JSONObject()));
        }
    }

    public void stopPlayingStream(String streamID) {
        synchronized (ZegoExpressEngine.class) {
            if (playing.remove(streamID)) {
                Log.i(TAG, "stopPlayingStream " + streamID);
                deliver(this, h -> h.onPlayerStateUpdate(streamID, ZegoPlayerState.NO_PLAY, 0, new JSONObject()));
            }
        }
    }

    /** Tells the other engines in the room that this engine's stream came or went. */
    private void announce(ZegoUpdateType type, String streamID) {
        final String room = roomID;
        final ZegoStream stream = new ZegoStream(streamID, user);
        for (ZegoExpressEngine other : roomMates()) {
            deliver(other, h -> h.onRoomStreamUpdate(room, type, list(stream), new JSONObject()));
        }
    }

    /** The other live engines in this engine's room; none while it is in no room. */
    private List<ZegoExpressEngine> roomMates() {
        List<ZegoExpressEngine> mates = new ArrayList<>();
        for (ZegoExpressEngine other : engines) {
            if (other != this && roomID != null && roomID.equals(other.roomID)) {
                mates.add(other);
            }
        }
        return mates;
    }

    /** Delivers an event to the handler that the engine has when the main looper runs it. */
    private static void deliver(final ZegoExpressEngine engine, final Consumer<IZegoEventHandler> event) {
        mainHandler.post(() -> {
            IZegoEventHandler handler = engine.eventHandler;
            if (handler != null) {
                event.accept(handler);
            }
        });
    }

    private static <T> ArrayList<T> list(T item) {
        ArrayList<T> items = new ArrayList<>();
        items.add(item);
        return items;
    }
}
