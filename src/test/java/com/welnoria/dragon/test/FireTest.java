/*
 * Exercises Fire, the game activity, under Robolectric through its platform hooks: battery
 * broadcasts, the picture picker, lifecycle forwarding with the wake lock and battery receiver, a
 * second instance brought to front, the voice room seen by a second engine in the same process,
 * and full-screen video. Each test inherits a started game from RunningGame and drives
 * MyPlatform's static entry points or the ActivityController. Results are read from
 * ShadowMyPlatform.received, the log or the shadows. Work that Fire posts to the UI or GL thread
 * lands on the main looper, so idle or idleFor decides when it is seen.
 */
package com.welnoria.dragon.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.welnoria.fire.MyPlatform;
import com.welnoria.fire.nativelib.ShadowMyPlatform;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoEngineProfile;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

public class FireTest extends RunningGame {

    /**
     * Tag under which Fire's voice-room lines are searched below.
     */
    private static final String TAG = "Cocos2dxActivity";

    @Test
    public void batteryBroadcastFeedsTheBatteryCalls() {
        // Level 45 of scale 100 gives 0.45, and the charging status reads as charging.
        fire.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        idle();
        assertEquals(0.45f, MyPlatform.getBatteryInfo(), 1e-6f);
        assertTrue(MyPlatform.isBatteryCharging());
        // This broadcast has no scale extra, yet level 20 still reads as 0.2; a full battery
        // counts as not charging.
        fire.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 20)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL));
        idle();
        assertEquals(0.2f, MyPlatform.getBatteryInfo(), 1e-6f);
        assertFalse(MyPlatform.isBatteryCharging());
    }

    @Test
    public void pickedPictureReachesTheGameOneSecondLater() {
        // Opens the picker, which Fire starts with ACTION_PICK for images and request code 99.
        MyPlatform.getSendPicPath();
        ShadowActivity.IntentForResult pick = shadowOf(fire).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(99, pick.requestCode);
        Uri picked = Uri.parse("content://gallery/images/5");
        // This cursor answers only the DATA column and gives one row whose value is the file path.
        shadowOf(fire.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public int getColumnIndexOrThrow(String column) {
                assertEquals(MediaStore.Images.Media.DATA, column);
                return 0;
            }

            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return "/sdcard/DCIM/a.png";
            }

            @Override
            public void close() {
            }
        });
        shadowOf(fire).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // At 999 ms the path has not reached the game; the last millisecond releases the delayed
        // post, and idle then runs the GL hop that calls pfSendPicPath.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertFalse(received("pfSendPicPath(/sdcard/DCIM/a.png)"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        idle();
        assertTrue(received("pfSendPicPath(/sdcard/DCIM/a.png)"));
    }

    @Test
    public void unresolvedOrMissingPictureSendsNothing() {
        fire.startActivityForResult(new Intent(Intent.ACTION_PICK), 99);
        Intent pick = shadowOf(fire).getNextStartedActivityForResult().intent;
        // No cursor is set for this URI, so the path is not resolved and Fire shows the toast
        // instead.
        shadowOf(fire).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/none/1")));
        assertEquals("请选择本地图片", ShadowToast.getTextOfLatestToast());
        fire.startActivityForResult(pick, 99);
        // A cancelled pick sends nothing, checked after two seconds so that any delayed post would
        // already have run.
        shadowOf(fire).receiveResult(pick, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ShadowMyPlatform.received.isEmpty());
    }

    /**
     * True while any receiver registered on the application listens for battery changes.
     */
    private static boolean batteryReceiverRegistered() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.intentFilter.hasAction(Intent.ACTION_BATTERY_CHANGED));
    }

    @Test
    public void lifecycleHoldsTheWakeLockAndReachesTheChannelSdk() {
        // Setup left the wake lock held; pause releases it and resume takes it again.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        controller.pause();
        assertFalse(wakeLock.isHeld());
        // Walks every further lifecycle step so each hook reaches the channel SDK, which is
        // expected to log "lifecycle <name>" under its tag.
        controller.stop().restart().start().resume();
        assertTrue(wakeLock.isHeld());
        controller.newIntent(new Intent(fire, Fire.class));
        Configuration portrait = new Configuration(fire.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(portrait);
        fire.startActivityForResult(new Intent(Intent.ACTION_VIEW), 5);
        shadowOf(fire).receiveResult(shadowOf(fire).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        fire.onRequestPermissionsResult(1, new String[] {"android.permission.RECORD_AUDIO"}, new int[] {0});
        fire.onBackPressed();
        // The battery receiver lives as long as the activity: closing removes it, and a new
        // instance registers it again.
        assertTrue(batteryReceiverRegistered());
        controller.close();
        assertFalse(batteryReceiverRegistered());
        List<String> sdkCalls = new ArrayList<>();
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("SkyfireSdk")) {
            if (log.msg.startsWith("lifecycle ")) {
                // The second word of the line is the hook's name.
                sdkCalls.add(log.msg.split(" ")[1]);
            }
        }
        for (String call : new String[] {"onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onNewIntent",
                "onConfigurationChanged", "onActivityResult", "onRequestPermissionsResult", "onBackPressed", "onDestroy"}) {
            assertTrue(call, sdkCalls.contains(call));
        }
        ActivityController<Fire> next = Robolectric.buildActivity(Fire.class).setup();
        assertTrue(batteryReceiverRegistered());
        next.close();
    }

    @Test
    public void instanceBroughtToFrontEndsWithoutTakingTheGamesVoiceOrBattery() {
        // A launch carrying BROUGHT_TO_FRONT finishes during onCreate, and destroying it must
        // leave the first instance's battery receiver registered.
        Intent again = new Intent(fire, Fire.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        ActivityController<Fire> duplicate = Robolectric.buildActivity(Fire.class, again).create();
        assertTrue(duplicate.get().isFinishing());
        duplicate.destroy();
        assertTrue(batteryReceiverRegistered());
        // The first instance keeps the voice engine, so its room login is still seen by another
        // engine.
        OtherPlayer other = new OtherPlayer();
        ZegoExpressEngine.createEngine(new ZegoEngineProfile(), other)
                .loginRoom("1001", new ZegoUser("other"), new ZegoRoomConfig(), (error, data) -> { });
        // The other engine sees the join in room 1001, so the text after the dash is not part of
        // the room id here; role1 is the user id.
        MyPlatform.pfLoginRoom("1001-abc", "role1");
        idle();
        assertEquals("[1001 ADD user role1]", other.seen.toString());
    }

    /** An engine of another player, which records what it sees of the room. */
    private static class OtherPlayer extends IZegoEventHandler {
        /**
         * One line per update, in arrival order.
         */
        final List<String> seen = new ArrayList<>();

        @Override
        public void onRoomUserUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoUser> userList) {
            // Only the first user of each update is recorded, which is enough here because each
            // update carries one.
            seen.add(roomID + " " + updateType + " user " + userList.get(0).userID);
        }

        @Override
        public void onRoomStreamUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoStream> streamList, JSONObject extendedData) {
            seen.add(roomID + " " + updateType + " stream " + streamList.get(0).streamID);
        }
    }

    @Test
    public void voiceRoomPublishesAndPlaysStreams() {
        OtherPlayer other = new OtherPlayer();
        ZegoExpressEngine otherEngine = ZegoExpressEngine.createEngine(new ZegoEngineProfile(), other);
        otherEngine.loginRoom("1001", new ZegoUser("other"), new ZegoRoomConfig(), (error, data) -> { });
        ShadowMyPlatform.pid = "7";
        MyPlatform.pfLoginRoom("1001-abc", "role1");
        idle();
        assertEquals("[1001 ADD user role1]", other.seen.toString());
        // Mic type 1 publishes a stream whose id is digits ending in the pid 7.
        MyPlatform.pfSetRealTimeMICType(1);
        idle();
        assertTrue(other.seen.get(1).matches("1001 ADD stream \\d+7"));
        String mine = other.seen.get(1).substring("1001 ADD stream ".length());
        // When the other player publishes, Fire logs that stream's id after "obj:".
        otherEngine.startPublishingStream("other-stream");
        idle();
        assertTrue(logged(TAG, "obj:other-stream"));
        // Record type 1 plays the other stream and 0 stops it, and each change is logged with its
        // state.
        MyPlatform.pfSeRealTimetRecordType(1);
        idle();
        assertTrue(logged(TAG, "streamID:other-stream    state:PLAYING"));
        MyPlatform.pfSeRealTimetRecordType(0);
        idle();
        assertTrue(logged(TAG, "streamID:other-stream    state:NO_PLAY"));
        // The log is cleared so that the next PLAYING line has to come from the resume.
        ShadowLog.clear();
        // Pause withdraws our stream; resume publishes it again under the same id and plays the
        // other stream again.
        controller.pause();
        idle();
        assertTrue(other.seen.contains("1001 DELETE stream " + mine));
        other.seen.clear();
        controller.resume();
        idle();
        assertEquals("[1001 ADD stream " + mine + "]", other.seen.toString());
        assertTrue(logged(TAG, "streamID:other-stream    state:PLAYING"));
        // With the mic off and no stream from the other player, a pause and resume start neither
        // publishing nor playing.
        MyPlatform.pfSetRealTimeMICType(0);
        otherEngine.stopPublishingStream();
        idle();
        ShadowLog.clear();
        controller.pause().resume();
        idle();
        assertFalse(logged("ZegoExpressEngine", "startPlayingStream"));
        assertFalse(logged("ZegoExpressEngine", "startPublishingStream"));
        // Logout leaves the room: the other engine sees our stream and then our user removed.
        MyPlatform.pfLogoutRoom("1001", "role1");
        idle();
        assertEquals("[1001 ADD stream " + mine + ", 1001 DELETE stream " + mine + ", 1001 DELETE user role1]", other.seen.toString());
    }

    @Test
    public void videoPlaysOverTheGameAndTellsTheGameAtItsEnd() {
        // The path is handed over as it is, and the view appears only after the UI post runs.
        MyPlatform.playVideo("/sdcard/intro.mp4");
        idle();
        ViewGroup content = fire.findViewById(android.R.id.content);
        // The video view is the newest child of the content frame.
        VideoView video = (VideoView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("/sdcard/intro.mp4", shadowOf(video).getVideoPath());
        // Completion detaches the view at once, but pfVideoFinish waits for the GL post and so
        // appears only after idle.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertFalse(received("pfVideoFinish()"));
        idle();
        assertTrue(received("pfVideoFinish()"));
        assertNull(video.getParent());
    }
}
