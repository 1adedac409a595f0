/*
 * Drives the channel SDK's login, payment, exit and role-upload paths through MyPlatform's entry
 * points, with the game started by RunningGame and its native side replaced by ShadowMyPlatform,
 * which records each call as text. Platform logs what it hands on under Platform.TAG, and
 * lastSdkLog reads those lines back, while the notifiers on Platform.getInstance() are called
 * directly to act as the SDK's answers. idle runs the main looper, where posted work lands, so
 * checks made before and after it tell inline calls from posted ones.
 */
package com.skyfirexiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.skyfirexiaomi.entity.UserInfo;
import com.welnoria.dragon.test.RunningGame;
import com.welnoria.fire.MyPlatform;
import com.welnoria.fire.nativelib.ShadowMyPlatform;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The jobs that run through the channel SDK: login, payment and the game's operations. */
public class ChannelJobsTest extends RunningGame {

    /**
     * Scans every line under Platform.TAG and keeps overwriting last, so it returns the newest
     * line with the prefix, or null when none matches.
     */
    private static String lastSdkLog(String prefix) {
        String last = null;
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag(Platform.TAG)) {
            if (log.msg.startsWith(prefix)) {
                last = log.msg;
            }
        }
        return last;
    }

    @Test
    public void loginReachesTheGameAndIsOpenedAgainUntilItSucceeds() {
        // Operation 4 before any login must not reach pfLogout.
        MyPlatform.pfOperate(4);
        idle();
        assertFalse(received("pfLogout()"));
        MyPlatform.pfLoginRequest();
        // Nothing reaches the game until the looper runs, so the login result is posted rather
        // than delivered inline.
        assertTrue(calls("pfLoginRequest").isEmpty());
        idle();
        String first = calls("pfLoginRequest").get(0);
        // The first login is a guest one: the uid appears twice (the backreference \1), then a
        // token, then 0.
        assertTrue(first, first.matches("(guest_\\w+), \\1, [-\\w]+, 0"));
        // A cancel and then a failure each open the login again, which succeeds again as the same
        // guest, so three logins reach the game; the third keeps the uid but differs from the
        // first.
        Platform.getInstance().loginNotifier.onCancel();
        idle();
        Platform.getInstance().loginNotifier.onFailed("1", "failed");
        idle();
        List<String> logins = calls("pfLoginRequest");
        assertEquals(3, logins.size());
        String uid = first.split(",")[0];
        assertTrue(logins.get(2).startsWith(uid + ", " + uid + ", "));
        assertFalse(logins.get(2).equals(first));
        // Now that a login has succeeded, operation 4 does reach pfLogout.
        MyPlatform.pfOperate(4);
        idle();
        assertTrue(received("pfLogout()"));
        ShadowMyPlatform.received.clear();
        // On an account switch nothing reaches the game inline; after idle the game gets a logout,
        // then a login with the new user's id twice and its token.
        Platform.getInstance().switchAccountNotifier.onSuccess(new UserInfo("u2", "t2"));
        assertTrue(ShadowMyPlatform.received.isEmpty());
        idle();
        assertEquals(List.of("pfLogout()", "pfLoginRequest(u2, u2, t2, 0)"), ShadowMyPlatform.received);
    }

    @Test
    public void paymentBuildsTheOrderAndTellsTheGameItsOutcome() {
        ShadowMyPlatform.serverID = 3;
        ShadowMyPlatform.aid = 11;
        ShadowMyPlatform.pid = "77";
        ShadowMyPlatform.playerName = "Hero";
        // Request 6 becomes an order of amount 6.0 and count 6000; extrasParams joins server 3,
        // aid 11 and pid 77 with a fixed cid and a timestamp, and the role info carries the same
        // server and player.
        MyPlatform.pfPayRequest(6);
        idle();
        String pay = lastSdkLog("pay ");
        assertTrue(pay, pay.matches("pay OrderInfo\\{cpOrderID=order_\\d+, goodsName=元宝, count=6000, amount=6.0, goodsID=元宝, "
                + "goodsDesc=元宝, extrasParams=sid_3-aid_11-pid_77-cid_930-time_\\d+\\} GameRoleInfo\\{serverID=3, .*gameRoleName=Hero, "
                + "gameRoleID=77, .*"));
        // After the looper runs, the game holds exactly one pfPayResponse(0) for this request.
        assertEquals(List.of("pfPayResponse(0)"), ShadowMyPlatform.received);
        MyPlatform.pfPayRequest(68);
        idle();
        // Request 68 picks a different goods name and scales the same way, to 68000 and 68.0.
        assertTrue(lastSdkLog("pay ").contains("goodsName=基金, count=68000, amount=68.0"));
        Platform.getInstance().payNotifier.onSuccess("o1", "order_1", "");
        Platform.getInstance().payNotifier.onCancel("order_1");
        // Four responses in all, and the list is read with no idle after the two notifier calls.
        assertEquals(List.of("pfPayResponse(0)", "pfPayResponse(0)", "pfPayResponse(1)", "pfPayResponse(0)"), ShadowMyPlatform.received);
    }

    @Test
    public void exitAsksToConfirmThenEndsTheGame() {
        MyPlatform.pfOperate(2);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message has to match this text exactly.
        assertEquals("是否退出游戏", shadowOf(dialog).getMessage().toString());
        // The negative button dismisses the dialog without pfExit; the positive one, on a fresh
        // dialog, leads to exactly one pfExit and nothing else.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(received("pfExit()"));
        MyPlatform.pfOperate(2);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("pfExit()"), ShadowMyPlatform.received);
    }

    @Test
    public void roleUploadMapsTheGamesRole() {
        ShadowMyPlatform.serverID = 3;
        ShadowMyPlatform.serverName = "S3";
        ShadowMyPlatform.playerName = "Hero";
        ShadowMyPlatform.pid = "77";
        ShadowMyPlatform.lvl = 40;
        ShadowMyPlatform.guildInfo = "g9 3 2 会长";
        ShadowMyPlatform.gender = 1;
        ShadowMyPlatform.job = 2;
        ShadowMyPlatform.combatNum = 12345678901L;
        ShadowMyPlatform.enemyRoleIdList = "e1";
        ShadowMyPlatform.friendRoleIdList = "f1  f2";
        // Operation 10 uploads with flag true and needs no idle. The guild string splits on
        // spaces: the first field is partyId, the third partyRoleId and the fourth partyRoleName.
        // Gender 1 and job 2 map to labels, and the 11-digit power comes through past int range.
        // Enemies get nexusid 7 and friends 6, and the double space adds no empty entry.
        MyPlatform.pfOperate(10);
        assertEquals("setGameRoleInfo true GameRoleInfo{serverID=3, serverName=S3, gameRoleName=Hero, gameRoleID=77, "
                + "gameUserLevel=40, vipLevel=0, gameBalance=0, partyName=, roleCreateTime=, partyId=g9, gameRoleGender=男, "
                + "gameRolePower=12345678901, partyRoleId=2, partyRoleName=会长, professionId=2, profession=法师, friendlist=["
                + "{\"roleid\":\"e1\",\"intimacy\":\"0\",\"nexusid\":\"7\",\"nexusname\":\"黑名单\"},"
                + "{\"roleid\":\"f1\",\"intimacy\":\"0\",\"nexusid\":\"6\",\"nexusname\":\"好友\"},"
                + "{\"roleid\":\"f2\",\"intimacy\":\"0\",\"nexusid\":\"6\",\"nexusname\":\"好友\"}]}", lastSdkLog("setGameRoleInfo "));
        // With only two guild fields, all three party values are empty. Job 5 has no label, so the
        // player's name stands as profession, and empty id lists give [].
        ShadowMyPlatform.guildInfo = "g9 3";
        ShadowMyPlatform.gender = 2;
        ShadowMyPlatform.job = 5;
        ShadowMyPlatform.enemyRoleIdList = "";
        ShadowMyPlatform.friendRoleIdList = "";
        // Operation 12 uploads with flag false.
        MyPlatform.pfOperate(12);
        assertTrue(lastSdkLog("setGameRoleInfo ").matches("setGameRoleInfo false .*partyId=, gameRoleGender=女, .*"
                + "partyRoleId=, partyRoleName=, professionId=5, profession=Hero, friendlist=\\[\\]\\}"));
        ShadowMyPlatform.job = 3;
        // Operation 22 also logs false, and job 3 maps to its own label.
        MyPlatform.pfOperate(22);
        assertTrue(lastSdkLog("setGameRoleInfo ").matches("setGameRoleInfo false .*profession=道士, .*"));
    }
}
