/*
 * Drives the static MyPlatform methods that the native game calls, inside the game started by
 * RunningGame. The areas are voice recording, sending and playback; permission prompts limited to
 * one per 48 hours; a native library update with restart; zip extraction with progress reports;
 * and small helpers. Each test makes a MyPlatform call, then waits with await or idle for the
 * answers that reach ShadowMyPlatform, recorded as strings of the form name(args). Robolectric
 * shadows take the place of the recorder, player, clock, alarms, dialogs, sensors and
 * connectivity, and the checks read their recorded state.
 */
package com.welnoria.fire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.welnoria.dragon.test.Fire;
import com.welnoria.dragon.test.RunningGame;
import com.welnoria.fire.nativelib.ShadowMyPlatform;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class MyPlatformTest extends RunningGame {

    @Test
    public void voiceMessagesAreRecordedSentAndPlayed() throws Exception {
        // The pid set here becomes the prefix of the voice file name checked below.
        ShadowMyPlatform.pid = "77";
        MyPlatform.pfRecordsound();
        MyPlatform.pfStopRecord();
        // Starting a recording turns the sound flag on and stopping it turns it off, so the calls
        // are true, then false.
        assertEquals(List.of("pfsetsound(true)", "pfsetsound(false)"), ShadowMyPlatform.received);
        MyPlatform.pfRecordsound();
        MyPlatform.pfsendVoice();
        // calls gives the arguments of each recorded call with that name. A second record that
        // ends through pfsendVoice adds another true, false pair.
        assertEquals(List.of("true", "false", "true", "false"), calls("pfsetsound"));
        // pfPostSound carries the file name and the full path joined by ", ", so index 0 is the
        // name and index 1 is the path.
        String[] sent = calls("pfPostSound").get(0).split(", ");
        String name = sent[0];
        assertTrue(name, name.matches("77-\\d{10}\\.amr"));
        // The sent file sits in a tmpVoice folder under the same name it is posted with.
        assertTrue(sent[1].endsWith("/tmpVoice/" + name));
        // Robolectric records no real audio, so the test writes the file itself and gives it a 300
        // ms length before it is played.
        clip(new File(sent[1]), 300);
        MyPlatform.pfPlaysound(name);
        await(() -> received("pfNoticeVoicePlayOver(" + name + ")"));
        // A name with no file behind it still gets its play-over notice, so the game is never left
        // waiting.
        MyPlatform.pfPlaysound("missing.amr");
        await(() -> received("pfNoticeVoicePlayOver(missing.amr)"));
        // idle runs the main looper, so the toast for the missing file is shown before it is read.
        idle();
        assertEquals("尚未下载到语音文件", ShadowToast.getTextOfLatestToast());
        assertEquals("pfsetsound(false)", ShadowMyPlatform.received.get(ShadowMyPlatform.received.size() - 1));
    }

    /** A recorder as a phone has it when it is stopped before it captured anything. */
    @Implements(MediaRecorder.class)
    public static class ShadowRecorderWithoutData extends ShadowMediaRecorder {
        /**
         * Keeps the last recorder whose stop ran, so the test can read its state after MyPlatform
         * has handled the exception.
         */
        static ShadowMediaRecorder stopped;

        @Implementation
        protected void stop() {
            stopped = this;
            // MediaRecorder.stop throws a RuntimeException when it is stopped before any data was
            // captured. MyPlatform must still release the recorder.
            throw new RuntimeException("stop failed");
        }
    }

    @Test
    @Config(shadows = ShadowRecorderWithoutData.class)
    public void recordingStoppedAtOnceIsReleasedWithoutAnError() {
        MyPlatform.pfRecordsound();
        MyPlatform.pfStopRecord();
        // Both ways of ending a recording, pfStopRecord and pfsendVoice, must leave the failed
        // recorder released.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, ShadowRecorderWithoutData.stopped.getState());
        MyPlatform.pfRecordsound();
        MyPlatform.pfsendVoice();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, ShadowRecorderWithoutData.stopped.getState());
    }

    /** Writes a voice file that plays for millis. */
    private static void clip(File voice, int millis) throws Exception {
        voice.getParentFile().mkdirs();
        // One byte is enough for the file to exist at the path MyPlatform plays.
        Files.write(voice.toPath(), new byte[] {1});
        // ShadowMediaPlayer refuses a data source that has no media info. MediaInfo(millis, 0)
        // sets the clip's length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    @Test
    public void newClipStopsThePlayingOneWhichIsReportedOnce() throws Exception {
        // Collects the shadow of each MediaPlayer in creation order, so index 0 belongs to a.amr
        // and index 1 to b.amr.
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MyPlatform.pfRecordsound();
        // Recording and sending once is only a way to learn the voice folder from the posted path.
        // received is cleared next, so only playback calls are counted.
        MyPlatform.pfsendVoice();
        File voices = new File(calls("pfPostSound").get(0).split(", ")[1]).getParentFile();
        ShadowMyPlatform.received.clear();
        // a.amr runs 10 s, so it is still playing when b.amr starts. b.amr runs 1 s, so it
        // finishes on its own.
        clip(new File(voices, "a.amr"), 10000);
        clip(new File(voices, "b.amr"), 1000);
        MyPlatform.pfPlaysound("a.amr");
        await(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        MyPlatform.pfPlaysound("b.amr");
        // Starting b.amr must end a.amr's player. a.amr is reported over once, at that moment.
        await(() -> players.get(0).getState() == ShadowMediaPlayer.State.END);
        assertEquals(List.of("a.amr"), calls("pfNoticeVoicePlayOver"));
        // Switching clips sends no false between the two trues, so the sound flag stays on across
        // the switch.
        assertEquals(List.of("true", "true"), calls("pfsetsound"));
        await(() -> players.size() == 2 && players.get(1).getState() == ShadowMediaPlayer.State.END);
        assertEquals(List.of("a.amr", "b.amr"), calls("pfNoticeVoicePlayOver"));
        // false comes only after b.amr has ended. a.amr still appears once, so stopping it did not
        // report it a second time.
        assertEquals(List.of("true", "true", "false"), calls("pfsetsound"));
    }

    @Test
    public void microphonePermissionIsAskedAtMostOnceIn48Hours() {
        ShadowActivity activity = shadowOf(fire);
        // Moving 49 hours ahead puts the first request outside any 48-hour window counted from the
        // clock's start.
        ShadowSystemClock.advanceBy(Duration.ofHours(49));
        assertFalse(MyPlatform.isPermissionRecord());
        ShadowActivity.PermissionsRequest asked = activity.getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        // Exactly 48 hours after the last request is still too soon: no new request is made.
        ShadowSystemClock.advanceBy(Duration.ofHours(48));
        assertFalse(MyPlatform.isPermissionRecord());
        assertSame(asked, activity.getLastRequestedPermission());
        // At 49 hours a new request object appears, so the wait must be more than 48 hours.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        assertFalse(MyPlatform.isPermissionRecord());
        assertNotSame(asked, activity.getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Once RECORD_AUDIO is granted, the check returns true.
        assertTrue(MyPlatform.isPermissionRecord());
    }

    @Test
    public void loginAsksForMissingPermissionsAtMostOnceIn48Hours() {
        ShadowActivity activity = shadowOf(fire);
        ShadowSystemClock.advanceBy(Duration.ofHours(49));
        MyPlatform.pfLoginRequest();
        ShadowActivity.PermissionsRequest asked = activity.getLastRequestedPermission();
        // All three missing permissions go in one request, in this order.
        assertEquals(List.of("android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE"), List.of(asked.requestedPermissions));
        // At 47 hours no new request is made, and at 49 hours one is, matching the microphone
        // rule.
        ShadowSystemClock.advanceBy(Duration.ofHours(47));
        MyPlatform.pfLoginRequest();
        assertSame(asked, activity.getLastRequestedPermission());
        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        MyPlatform.pfLoginRequest();
        assertNotSame(asked, activity.getLastRequestedPermission());
        idle();
    }

    @Test
    public void libraryUpdateIsCopiedAndAsksForARestart() throws Exception {
        File download = new File(fire.getCacheDir(), "update");
        download.mkdirs();
        File so = new File(download, "libceapon.so");
        Files.write(so.toPath(), "v2".getBytes());
        // The download folder is passed with a trailing slash.
        MyPlatform.pfOnUpdateSoSuccess(download.getPath() + "/");
        // The dialog appears only once the copy is done, so the file checks below run after
        // waiting for it.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The downloaded library is moved, not copied: it is gone from the download folder and its
        // bytes are in the app's private libs folder.
        assertFalse(so.exists());
        File copy = new File(fire.getDir("libs", Context.MODE_PRIVATE), "libceapon.so");
        assertEquals("v2", new String(Files.readAllBytes(copy.toPath())));
        assertTrue(fire.getResources().getIdentifier("cyhd_restart_dialog_title", "string", fire.getPackageName()) != 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("版本内容更新,请重新启动游戏", shadowOf(dialog).getMessage().toString());
        // Confirming the dialog sets an alarm that starts Fire again and kills the current
        // process.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        // The alarm's PendingIntent keeps the intent it will start, which must name Fire.
        Intent restart = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(Fire.class.getName(), restart.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /**
     * Each entry's content is its own name, so a written file can be checked against the path it
     * came from.
     */
    private static File zip(File dir, String name, String... entries) throws Exception {
        File zip = new File(dir, name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(entry.getBytes());
                out.closeEntry();
            }
        }
        return zip;
    }

    @Test
    public void unzipWritesBesideTheArchiveAndReportsToTheGame() throws Exception {
        File dir = new File(fire.getCacheDir(), "pack");
        dir.mkdirs();
        File zip = zip(dir, "pack.zip", "data-a/map/m1/a.txt", "data-a/map/m1/b.txt", "data-a/map/m2/c.txt", "readme.txt");
        MyPlatform.pfUnZipFile(zip.getPath());
        // Finish code 0 marks an extraction that completed.
        await(() -> received("pfHandleMessageUnZipFinish(0)"));
        // Entries are written under the archive's own folder, keeping their inner paths.
        assertEquals("data-a/map/m2/c.txt", new String(Files.readAllBytes(new File(dir, "data-a/map/m2/c.txt").toPath())));
        assertTrue(new File(dir, "readme.txt").exists());
        // Progress is reported once per entry as a percentage of the four entries: 1 of 4 gives
        // 25, up to 4 of 4 giving 100.
        assertEquals(List.of("25", "50", "75", "100"), calls("pfHandleMessageUnZipProgress"));
        // Each folder directly under data-a/map is reported once. m1 holds two files but appears
        // once, and readme.txt adds nothing.
        assertEquals(List.of("m1", "m2"), calls("pfHandleMessageUnzipMapPathName"));
        assertEquals(List.of("0"), calls("pfHandleMessageUnZipFinish"));
    }

    @Test
    public void unzipStopsAtAnEntryOutsideItsFolderAndRunsOneAtATime() throws Exception {
        File dir = new File(fire.getCacheDir(), "evil");
        dir.mkdirs();
        // An entry named ../outside.txt would land outside the archive's folder.
        File bad = zip(dir, "bad.zip", "../outside.txt");
        File good = zip(dir, "good.zip", "inside.txt");
        MyPlatform.pfUnZipFile(bad.getPath());
        // good.zip is asked for while bad.zip is still being handled. It is dropped, not queued:
        // only one finish arrives, and inside.txt is never written.
        MyPlatform.pfUnZipFile(good.getPath());
        await(() -> calls("pfHandleMessageUnZipFinish").size() == 1);
        // Finish code 1 reports the archive stopped at the escaping entry, with nothing written
        // outside the folder.
        assertEquals(List.of("1"), calls("pfHandleMessageUnZipFinish"));
        assertFalse(new File(fire.getCacheDir(), "outside.txt").exists());
        assertFalse(new File(dir, "inside.txt").exists());
        // Once the first extraction has ended, the same good.zip is accepted and finishes with 0.
        MyPlatform.pfUnZipFile(good.getPath());
        await(() -> calls("pfHandleMessageUnZipFinish").size() == 2);
        assertEquals(List.of("1", "0"), calls("pfHandleMessageUnZipFinish"));
        assertTrue(new File(dir, "inside.txt").exists());
    }

    @Test
    public void smallCallsFromTheGame() {
        // Plain and ideographic (U+3000) spaces are removed and the tab is kept. null gives an
        // empty string.
        assertEquals("ABC\tD", MyPlatform.pfConvert("A B\u3000 C\tD"));
        assertEquals("", MyPlatform.pfConvert(null));
        ConnectivityManager connectivity = fire.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(MyPlatform.isWifiConnected());
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(MyPlatform.isWifiConnected());
        // With no light sensor registered the check is true. Adding a TYPE_LIGHT sensor makes it
        // false.
        assertTrue(MyPlatform.notHasLightSensorManager());
        shadowOf(fire.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        assertFalse(MyPlatform.notHasLightSensorManager());
        MyPlatform.pfOpenUrl("https://example.org/news");
        // The URL is opened with an ACTION_VIEW intent whose data is the same URI.
        Intent view = shadowOf(fire).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.org/news"), view.getData());
        long hour = 60 * 60 * 1000L;
        // countHour gives the whole hours between two millisecond times, rounded down. 48 h less
        // one minute gives 47, and 1 h to 50 h gives 49.
        assertEquals(47.0, MyPlatform.countHour(0, 48 * hour - 60 * 1000L), 0);
        assertEquals(49.0, MyPlatform.countHour(hour, 50 * hour), 0);
    }
}
