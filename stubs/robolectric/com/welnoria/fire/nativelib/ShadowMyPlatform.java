/*
 * Stand-in for the game's native library (libceapon.so, the Cocos2d-x game itself), which is not
 * rebuilt: a Robolectric shadow of MyPlatform's native methods, registered for every run in
 * src/test/resources/robolectric.properties. It plays the game's part: the getters answer with the
 * role that the stand-in game holds (plain fields that a run sets), and every call that hands
 * something to the game is logged and kept in order, with its arguments, in received.
 */
package com.welnoria.fire.nativelib;

import android.util.Log;

import com.welnoria.fire.MyPlatform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MyPlatform.class)
public class ShadowMyPlatform {

    /** Each call the game received, in order, as name(arg, arg). */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    public static int aid = 0;
    public static int serverID = 0;
    public static int balance = 0;
    public static String guild = "";
    public static String pid = "";
    public static String playerName = "";
    public static int lvl = 0;
    public static int vipLvl = 0;
    public static long combatNum = 0;
    public static String creatTime = "";
    public static String serverName = "";
    public static int gender = 0;
    public static int job = 0;
    public static String guildInfo = "";
    public static String friendRoleIdList = "";
    public static String enemyRoleIdList = "";

    /** Clears what the game received and the role it holds. */
    public static void reset() {
        received.clear();
        aid = 0;
        serverID = 0;
        balance = 0;
        guild = "";
        pid = "";
        playerName = "";
        lvl = 0;
        vipLvl = 0;
        combatNum = 0;
        creatTime = "";
        serverName = "";
        gender = 0;
        job = 0;
        guildInfo = "";
        friendRoleIdList = "";
        enemyRoleIdList = "";
    }

    /**
     * Unlike the native method, which would run the game's own code, this only records the call:
     * the name, then each argument through String.valueOf joined by ", ", in parentheses. For
     * example, pfLoginRequest("g1", "t", "ip", 2) is kept as "pfLoginRequest(g1, t, ip, 2)", a
     * null argument shows as null, and pfExit is kept as "pfExit()".
     */
    private static void receive(String name, Object... args) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            call.append(i == 0 ? "" : ", ").append(args[i]);
        }
        Log.i("libceapon", call.append(')').toString());
        received.add(call.toString());
    }

    /**
     * Each getter returns its field with no game state behind it, so after reset every role getter
     * gives 0 or an empty string until a test sets the field.
     */
    @Implementation
    protected static int pfGetAid() {
        return aid;
    }

    @Implementation
    protected static int pfGetServerID() {
        return serverID;
    }

    @Implementation
    protected static int pfGetBalance() {
        return balance;
    }

    @Implementation
    protected static String pfGetGuild() {
        return guild;
    }

    @Implementation
    protected static String pfGetPid() {
        return pid;
    }

    @Implementation
    protected static String pfGetPlayerName() {
        return playerName;
    }

    @Implementation
    protected static int pfGetLvl() {
        return lvl;
    }

    @Implementation
    protected static int pfGetVipLvl() {
        return vipLvl;
    }

    @Implementation
    protected static long pfGetCombatNum() {
        return combatNum;
    }

    @Implementation
    protected static String pfGetCreatTime() {
        return creatTime;
    }

    @Implementation
    protected static String pfGetServerName() {
        return serverName;
    }

    @Implementation
    protected static int pfGetGender() {
        return gender;
    }

    @Implementation
    protected static int pfGetJob() {
        return job;
    }

    @Implementation
    protected static String pfGetGuildInfo() {
        return guildInfo;
    }

    @Implementation
    protected static String pfGetFriendRoleIdList() {
        return friendRoleIdList;
    }

    @Implementation
    protected static String pfGetEnemyRoleIdList() {
        return enemyRoleIdList;
    }

    @Implementation
    protected static void pfSetChannelId(int nChannelId) {
        receive("pfSetChannelId", nChannelId);
    }

    @Implementation
    protected static void pfSetHCChannelId(String csHCChannelId) {
        receive("pfSetHCChannelId", csHCChannelId);
    }

    @Implementation
    protected static void pfSetPlatformId(int nPlatformId) {
        receive("pfSetPlatformId", nPlatformId);
    }

    @Implementation
    protected static void pfSetExtWritePath(String pathName) {
        receive("pfSetExtWritePath", pathName);
    }

    @Implementation
    protected static void pfSetPackageName(String packageName) {
        receive("pfSetPackageName", packageName);
    }

    @Implementation
    protected static void pfSetPhoneInfo(String phoneInfo) {
        receive("pfSetPhoneInfo", phoneInfo);
    }

    @Implementation
    protected static void pfLoginRequest(String uid, String token, String loginip, int loginType) {
        receive("pfLoginRequest", uid, token, loginip, loginType);
    }

    @Implementation
    protected static void pfLogout() {
        receive("pfLogout");
    }

    @Implementation
    protected static void pfPayResponse(String payResult) {
        receive("pfPayResponse", payResult);
    }

    @Implementation
    protected static void pfExit() {
        receive("pfExit");
    }

    @Implementation
    protected static void pfsetsound(boolean isEnable) {
        receive("pfsetsound", isEnable);
    }

    @Implementation
    protected static void pfPostSound(String fileName, String fileData) {
        receive("pfPostSound", fileName, fileData);
    }

    @Implementation
    protected static void pfNoticeVoicePlayOver(String pchSoundFile) {
        receive("pfNoticeVoicePlayOver", pchSoundFile);
    }

    @Implementation
    protected static void pfSendPicPath(String sysPics) {
        receive("pfSendPicPath", sysPics);
    }

    @Implementation
    protected static void pfHandleMessageUnZipProgress(int percent) {
        receive("pfHandleMessageUnZipProgress", percent);
    }

    @Implementation
    protected static void pfHandleMessageUnZipFinish(int percent) {
        receive("pfHandleMessageUnZipFinish", percent);
    }

    @Implementation
    protected static void pfHandleMessageUnzipMapPathName(String name) {
        receive("pfHandleMessageUnzipMapPathName", name);
    }

    @Implementation
    protected static void pfVideoFinish() {
        receive("pfVideoFinish");
    }
}
