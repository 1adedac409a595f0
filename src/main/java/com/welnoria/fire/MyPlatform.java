/*
 * Bridges a Cocos2d-x game's native code to Android services and a channel SDK for login, payment,
 * role reporting and exit. Every member is static and shares the activity stored by initSDK, so
 * initSDK must run before any other call. Native code calls the public pf methods in, and results
 * flow back out through the native methods declared mid-class, usually posted to the GL thread
 * through the Fire activity or to the UI thread through runOnUiThread. It also runs voice
 * recording and playback in a temp folder and a single background unzip with progress reports. A
 * copied native library is followed by a restart prompt, and runtime permission prompts are
 * limited to once per 48 hours.
 */
package com.welnoria.fire;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.welnoria.dragon.test.Fire;
import com.welnoria.fire.utils.LoggerTool;
import com.welnoria.fire.utils.PhoneHelper;
import com.skyfirexiaomi.Payment;
import com.skyfirexiaomi.Platform;
import com.skyfirexiaomi.Sdk;
import com.skyfirexiaomi.User;
import com.skyfirexiaomi.entity.GameRoleInfo;
import com.skyfirexiaomi.entity.OrderInfo;
import com.skyfirexiaomi.entity.UserInfo;
import com.skyfirexiaomi.notifier.ExitNotifier;
import com.skyfirexiaomi.notifier.InitNotifier;
import com.skyfirexiaomi.notifier.LoginNotifier;
import com.skyfirexiaomi.notifier.LogoutNotifier;
import com.skyfirexiaomi.notifier.PayNotifier;
import com.skyfirexiaomi.notifier.SwitchAccountNotifier;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPlatform {


    /**
     * Same file name as PREFERENCES, so both cached handles open one preferences file;
     * isPermissionRecord keeps its timestamp under key time and pfLoginRequest under key
     * timemillis.
     */
    private static final String PREFERENCES2 = "live";
    private static SharedPreferences preferencesSharedPreferences2;

    /**
     * Activity set by initSDK and used by nearly every method as context, as UI-thread runner and,
     * cast to Fire, as GL-thread runner; it stays null until initSDK runs.
     */
    private static Activity cpGame = null;
    private static String TAG = MyPlatform.class.getSimpleName();
    /**
     * Current playback thread; pfPlaysound interrupts it before starting a new one.
     */
    private static Thread playThread = null;
    /**
     * The unzip worker and its started flag form a single-run guard: pfUnZipFile starts at most
     * one worker, and both are cleared only on the GL thread when runGLThread_work handles type 0.
     */
    private static Thread unzipThread = null;
    private static boolean unzipThreadIsRun = false;

    private static MediaRecorder mRecorder = null;
    /**
     * Name and full path of the last recording; pfsendVoice hands both to native code after
     * recording stops.
     */
    private static String recordFileName;
    private static String playFileName = "";
    private static String recordFilePath = "";
    /**
     * Folder for voice files under the Cocos2d-x writable path; recordings are written here and
     * playback resolves bare file names against it.
     */
    private static String rootName = Cocos2dxHelper.getCocos2dxWritablePath() + "/tmpVoice/";
    private static boolean isPowerUpdate = true;
    /**
     * Set once the SDK reports a successful login; the logout callback notifies native code only
     * when it is set.
     */
    private static boolean isLogin = false;

    private MyPlatform() {
    }


    //sdk 初始化
    public static final void initSDK(final Activity act) {
        // Stored first because the package and phone-info calls below, and the SDK init at the
        // end, all read cpGame.
        cpGame = act;
        pfSetChannelId(930);
        String csHCChannelId = "";
        try {
            // The channel code comes from manifest meta-data CHANNEL_CODE; it stays empty when the
            // app has no meta-data or the package lookup fails, and becomes null if meta-data
            // exists without that key.
            ApplicationInfo ai = act.getPackageManager().getApplicationInfo(act.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (ai.metaData == null)
                csHCChannelId = "";
            else
                csHCChannelId = ai.metaData.getString("CHANNEL_CODE");
        } catch (PackageManager.NameNotFoundException e) {
        }
        Log.i("csHCChannelId", "===>" + csHCChannelId);
        pfSetHCChannelId(csHCChannelId);
        pfSetPlatformId(1);
        pfSetExtWritePath(PlatformConf.extWritePath);
        pfSetPackageName(cpGame.getPackageName());
        pfSetPhoneInfo(PhoneHelper.getPhoneInfo(cpGame));
        Log.i("welnoria", PhoneHelper.getPhoneInfo(cpGame));
        PhoneHelper.getAPKPath(act);
        // Runs last, so native code already holds channel, platform, path, package and phone data
        // before any SDK callback can reach it.
        initChannelSdk();
    }

    public static final void destroy() {

    }


    public static final void platformPushNotifity(int nType, String nJsonData) {

    }


    //开始录音
    public static final void pfRecordsound() {
        LoggerTool.i(TAG, "pfEnterstartTalk::" + "");
        // Tells native code that audio capture is active before the recorder starts; the stop,
        // send and play paths switch it back off.
        pfsetsound(true);
        // Names the file <pid>-<seconds>.amr, with the role id from native code and a 10-digit
        // seconds stamp from getTimeStamp, so one role's recordings in different seconds get
        // different names.
        recordFileName = pfGetPid() + "-" + getTimeStamp() + ".amr";
        LoggerTool.e(TAG, "pfRecordsound: sname=" + recordFileName);
        LoggerTool.e(TAG, "pfRecordsound: pfGetPid=" + pfGetPid());

        recordFilePath = rootName + recordFileName;
        // Setter order follows what MediaRecorder requires: source, then output format, then file
        // and encoder, then prepare and start.
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setOutputFile(recordFilePath);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            // A failed prepare is only logged; start then throws, which lands in the outer catch
            // that releases the recorder and sets it to null so the stop methods skip it.
            try {
                mRecorder.prepare();
            } catch (IOException e) {
                LoggerTool.i(TAG, "prepare() failed");
            }

            mRecorder.start();
        } catch (Exception ex) {
            mRecorder.release();
            mRecorder = null;
            LoggerTool.i(TAG, "prepare() failed" + "1234");
        }
        LoggerTool.i(TAG, "pfEnterstartTalk::" + "12");
    }

    //停止录音
    public static final void pfStopRecord() {
        LoggerTool.i("fire", "pfStoptalk::" + "");
        pfsetsound(false);

        // Null when no recording is active or it failed to start, so stop is skipped in that case.
        // Stop throws when nothing was captured yet; the recorder is released all the same.
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                LoggerTool.i(TAG, "stop() failed");
            }
            mRecorder.release();
            mRecorder = null;
        }
        LoggerTool.i(TAG, "pfStoptalk13::" + "");
    }

    //停止录音并发送语音
    public static final void pfsendVoice() {
        LoggerTool.i(TAG, "pfStoptalk::" + "");
        pfsetsound(false);

        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                LoggerTool.i(TAG, "stop() failed");
            }
            mRecorder.release();
            mRecorder = null;
        }
        // Sends even when the recorder was already null, using the name and path from the last
        // pfRecordsound call.
        pfPostSound(recordFileName, recordFilePath);
        LoggerTool.i(TAG, "pfStoptalk13::" + "");
    }

    /**
     * Plays a voice file by bare name from rootName on a new thread and returns an empty string at
     * once; native code learns of the end through pfNoticeVoicePlayOver on every path, including a
     * missing file and errors.
     */
    public static String pfPlaysound(final String name) {
        pfsetsound(true);
        LoggerTool.i(TAG, "pfPlaysound::" + name);
        // If an earlier playback is still alive it is interrupted and native code is told its file
        // finished, so the game does not wait on a clip that was cut short.
        if (null != playThread) {
            if (playThread.isAlive()) {
                playThread.interrupt();
                LoggerTool.i(TAG, "TZpfPlaysound::1");
                if (!playFileName.isEmpty()) {
                    LoggerTool.i(TAG, "TZpfPlaysound::2");
                    pfNoticeVoicePlayOver(playFileName);
                    LoggerTool.i(TAG, "TZpfPlaysound::3");
                }
            }
        }
        LoggerTool.i(TAG, "TZpfPlaysound::4");

        // Kept for the next call's interrupt notice; the worker itself reports its own name.
        playFileName = name;
        LoggerTool.i(TAG, "TZpfPlaysound::5");
        playThread = new Thread(new Runnable() {
            @Override
            public void run() {
                LoggerTool.i(TAG, "TZpfPlaysound::6");
                String newAudioName = rootName + name;
                LoggerTool.i(TAG, "TZpfPlaysound::7");
                File playFile = new File(newAudioName);
                LoggerTool.i(TAG, "TZpfPlaysound::8");

                if (name != null && playFile.exists()) {
                    LoggerTool.i(TAG, "TZpfPlaysound::9");
                    // Each worker has its own player, released when it ends, so an interrupted clip
                    // stops sounding.
                    MediaPlayer player = new MediaPlayer();
                    try {
                        LoggerTool.i(TAG, "TZpfPlaysound::10");
                        // Sleeps 500 ms before loading and again after start, then polls isPlaying
                        // every 100 ms; an interrupt during any sleep ends in the catch below.
                        Thread.sleep(500);
                        LoggerTool.i(TAG, "TZpfPlaysound::11");
                        player.setDataSource(newAudioName);
                        LoggerTool.i(TAG, "TZpfPlaysound::12");
                        player.prepare();
                        LoggerTool.i(TAG, "TZpfPlaysound::13");
                        player.start();
                        LoggerTool.i(TAG, "TZpfPlaysound::14");
                        Thread.sleep(500);
                        LoggerTool.i(TAG, "TZpfPlaysound::15");

                        while (player.isPlaying()) {
                            LoggerTool.i(TAG, "TZpfPlaysound::16");
                            Thread.sleep(100);
                            LoggerTool.i(TAG, "TZpfPlaysound::17");
                        }
                        LoggerTool.i(TAG, "TZpfPlaysound::18");
                        pfNoticeVoicePlayOver(name);
                        LoggerTool.i(TAG, "TZpfPlaysound::19");
                        pfsetsound(false);
                        LoggerTool.i(TAG, "TZpfPlaysound::20");
                    } catch (InterruptedException e) {
                        // The next clip interrupted this one and has already reported it over,
                        // and sound stays on for that clip.
                        LoggerTool.i(TAG, "TZpfPlaysound::interrupted");
                    } catch (Exception e) {
                        e.printStackTrace();
                        LoggerTool.i(TAG, "TZpfPlaysound::21");
                        pfNoticeVoicePlayOver(name);
                        LoggerTool.i(TAG, "TZpfPlaysound::22");
                        pfsetsound(false);
                        LoggerTool.i(TAG, "TZpfPlaysound::23");
                    } finally {
                        player.release();
                    }
                } else {
                    // The toast has to be shown on the UI thread, hence the hop; its text tells
                    // the player the voice file has not been downloaded yet.
                    cpGame.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(cpGame, "尚未下载到语音文件", Toast.LENGTH_LONG).show();
                        }
                    });
                    LoggerTool.i(TAG, "TZpfPlaysound::24");
                    pfNoticeVoicePlayOver(name);
                    LoggerTool.i(TAG, "TZpfPlaysound::25");
                    pfsetsound(false);
                    LoggerTool.i(TAG, "TZpfPlaysound::26");
                }
            }
        });
        LoggerTool.i(TAG, "TZpfPlaysound::27");
        playThread.start();
        LoggerTool.i(TAG, "TZpfPlaysound::28");
        return "";
    }

    /**
     * Looks for soFilePath + libceapon.so on a worker thread, so soFilePath must end with a
     * separator; when found it copies the file into the app-private libs folder, deletes the
     * source and asks the user to restart.
     */
    public static String pfOnUpdateSoSuccess(final String soFilePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String localPath = Cocos2dxHelper.getCocos2dxWritablePath();
                LoggerTool.v(TAG, "LazyBandingLib localPath:" + localPath);
                File soFile = new File(soFilePath + "libceapon.so");
                if (!soFile.exists()) {
                    LoggerTool.d(TAG, "run: 无so更新");
                } else {
                    // The copy result decides everything: on failure the downloaded file is kept
                    // and no dialog appears.
                    boolean b = PhoneHelper.copyFile(soFile.getPath(), cpGame.getDir("libs", Context.MODE_PRIVATE).getPath() + File.separator + "libceapon.so");
                    if (b) {
                        LoggerTool.e(TAG, "run: restartPackage");
                        soFile.delete();
                        cpGame.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoggerTool.e(TAG, "run: restartPackage");
                                // getIdentifier returns 0 for a missing string resource, so a 0 in
                                // any of the three ids, or isPowerUpdate being false, picks the
                                // built-in text dialog below.
                                int titleId = 0, msgId = 0, pbtId = 0;
                                try {
                                    titleId = cpGame.getApplicationContext().getResources().getIdentifier("cyhd_restart_dialog_title", "string", cpGame.getPackageName());
                                    msgId = cpGame.getApplicationContext().getResources().getIdentifier("cyhd_restart_dialog_content", "string", cpGame.getPackageName());
                                    pbtId = cpGame.getApplicationContext().getResources().getIdentifier("cyhd_restart_dialog_confirm", "string", cpGame.getPackageName());
                                } catch (Exception e) {
                                    LoggerTool.e(TAG, "run: 获取android资源失败");
                                }
                                if (titleId == 0 || msgId == 0 || pbtId == 0 || !isPowerUpdate) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(cpGame);
                                    builder.setTitle("提示").setMessage("版本内容更新,请重新启动游戏").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            PhoneHelper.restartAPP(cpGame.getApplicationContext(), 0);
                                        }
                                    });

                                    AlertDialog dialog = builder.create();
                                    // Not cancelable, so the only way out is the confirm button,
                                    // which restarts the app through PhoneHelper.
                                    dialog.setCancelable(false);
                                    dialog.show();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(cpGame);
                                    builder.setTitle(titleId).setMessage(msgId).setPositiveButton(pbtId, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            PhoneHelper.restartAPP(cpGame.getApplicationContext(), 0);
                                        }
                                    });

                                    AlertDialog dialog = builder.create();
                                    dialog.setCancelable(false);
                                    dialog.show();
                                }
                            }
                        });
                    }
                }
            }
        }).start();
        return "";
    }


    /**
     * Dispatches numeric operations from native code: 2 exits, 4 logs out, and 10, 12 and 22
     * upload role data with types 1, 2 and 3; other ids are ignored.
     */
    public static final void pfOperate(int opID) {
        switch (opID) {
            case 2:
                //退出游戏
                if (Platform.getInstance().isShowExitDialog()) {
                    // When the SDK shows its own exit dialog it handles the prompt and reports
                    // back through the exit notifier, which calls pfExit.
                    cpGame.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Sdk.getInstance().exit(cpGame);
                        }
                    });
                } else {
                    // Otherwise a local confirm dialog is shown on the UI thread; confirm calls
                    // native pfExit and cancel only closes it.
                    cpGame.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog adRef = new AlertDialog.Builder(cpGame).create();
                            adRef.setMessage("是否退出游戏");
                            adRef.setTitle("提示");
                            adRef.setButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    pfExit();
                                }
                            });
                            adRef.setButton2("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {

                                }
                            });
                            adRef.show();
                        }
                    });
                }
                break;
            case 4:
                //退登
                pfLogoutRequest();
                break;
            case 12:
                //上传角色数据
                pfUploadRole(2);
                break;
            case 22:
                //上传角色数据
                pfUploadRole(3);
                break;
            case 10:
                //上传角色数据
                pfUploadRole(1);
                break;
            default:
                break;
        }
    }

    /**
     * Turns the current time in milliseconds into whole seconds as text by keeping the first 10
     * digits, which holds while the millisecond value has 13 digits.
     */
    private static String getTimeStamp() {
        Date date = new Date();
        long sRet = date.getTime();
        String str = sRet + "";
        str = str.substring(0, 10);
        return str;
    }

    /**
     * Prices of 40 and 68 yuan get one goods name and every other price the other; pfPayRequest
     * uses the result as name, id and description.
     */
    public static String getGoodName(int yuan) {
        if (yuan == 40 || yuan == 68) {
            return "基金";
        } else {
            return "元宝";
        }

    }

    //转换游戏名字
    public final static String pfConvert(String toconvertname) {
        if (toconvertname == null) {
            toconvertname = "";
        }
        Log.e("welnoria", "toconvertname: " + toconvertname);
        // \p{Z}+ removes every run of Unicode separator characters, including ordinary and
        // full-width spaces, so "A B" becomes "AB"; tabs and newlines are not in that class and
        // stay, and null input yields an empty string.
        String newname = toconvertname.replaceAll("\\p{Z}+", "");
        Log.e("welnoria", "convertedname: " + newname);
        return newname;
    }

    //选服户调函数
    public final static void pfselectGameSever(final int selectedserver) {

    }

    /**
     * Reports only the Wi-Fi network's connected state via the per-type NetworkInfo lookup; a
     * phone on mobile data alone gets false.
     */
    public static boolean isWifiConnected() {
        // 获取系统的连接服务
        ConnectivityManager connManager = (ConnectivityManager) cpGame.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取Wi-Fi网络的连接情况
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWifi.isConnected()) {
            return true;
        } else {
            return false;
        }
    }


    public static void getSendPicPath() {
        // Opens the system image picker; the chosen image comes back to the activity's
        // onActivityResult under request code 99.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        cpGame.startActivityForResult(intent, 99);
    }

    public static String playVideo(final String videoPath) {
        playvideo.SetActivity((Fire) cpGame);
        playvideo.playVideo(videoPath);
        return "";
    }

    //获取电池电量
    public static float getBatteryInfo() {
        return Fire.blevel;
    }

    //获取充电状态(true:充电)
    public static boolean isBatteryCharging() {
        return Fire.bBatteryCharging;
    }


    /**
     * Unzips filePathName into its own folder on one background worker and returns at once;
     * progress, map names and completion reach native code on the GL thread through
     * runGLThread_work.
     */
    public static String pfUnZipFile(final String filePathName) {
        // A call while a worker exists and is running is ignored, so an archive path passed during
        // an unzip is dropped.
        if (unzipThread == null) {
            unzipThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    LoggerTool.d(TAG, "run: ");
                    String mapName = "";
                    String out = "";
                    ZipInputStream zis = null;
                    BufferedOutputStream bosrc = null;
                    try {
                        System.out.println("unzip:===>" + filePathName);
                        zis = new ZipInputStream(new FileInputStream(filePathName));
                        String loc = filePathName;
                        // The output folder is the archive's parent, so /a/b/pack.zip unzips into
                        // /a/b.
                        out = loc.substring(0, loc.lastIndexOf('/'));
                        System.out.println("unzip to:===>" + out);
                        ZipEntry ze = null;
                        int fileCount = 0;
                        int allcount = 0;
                        // 先统计文件数，用于计算解压进度
                        while ((ze = zis.getNextEntry()) != null) {
                            if (ze.isDirectory())
                                continue;
                            ++allcount;
                        }
                        // The stream is closed and reopened because ZipInputStream only reads
                        // forward and the counting pass consumed it.
                        zis.close();
                        zis = null;
                        zis = new ZipInputStream(new FileInputStream(filePathName));
                        // bis wraps zis, so each read ends at the current entry's end and the next
                        // getNextEntry moves on to the following entry.
                        BufferedInputStream bis = new BufferedInputStream(zis);
                        File outFile = null;
                        FileOutputStream fosrc =null;
                        int progress = 0;
                        int lastprogress = 0;
                        while ((ze = zis.getNextEntry()) != null) {
                            if (ze.isDirectory())
                                continue;
                            outFile = new File(out, ze.getName());
                            File baseDir = out.isEmpty() ? new File(File.separator) : new File(out);
                            // Each entry's canonical path must start with the output folder plus a
                            // separator; a name such as ../x resolves outside it and aborts the
                            // whole unzip as an IOException.
                            if (!isInsideDir(baseDir, outFile)) {
                                throw new IOException("zip entry outside target dir: " + ze.getName());
                            }
                            // Parent folders are created for new files; existing files are
                            // overwritten in place.
                            if (!outFile.exists()) {
                                File pfile = new File(outFile.getParent());
                                pfile.mkdirs();
                            }
                            fosrc = new FileOutputStream(outFile);
                            bosrc = new BufferedOutputStream(fosrc);
                            int byt=-1;
                            // Copies byte by byte through the buffered streams; bis returns -1 at
                            // the end of the current entry.
                            while ((byt=bis.read())!=-1) {
                                bosrc.write(byt);
                            }
                            bosrc.close();
                            fosrc.close();
                            ++fileCount;

                            String strarr[] = ze.getName().split("/");
                            if (strarr.length > 3) {
                                if ("data-a".equals(strarr[0]) && "map".equals(strarr[1])) {
                                    if (!mapName.equals(strarr[2])) {
                                        runGLThread_work(2, 0, strarr[2]);
                                    }
                                    mapName = strarr[2];
                                }
                            }
                            Thread.sleep(10);
                            // Percent of files, not bytes: with 250 files, after 5 the value is
                            // 500 / 250.0 = 2; only changes are reported, so there are at most
                            // about 100 progress calls.
                            progress = (int) (100 * fileCount / (float) allcount);
                            if (progress != lastprogress) {
                                lastprogress = progress;
                                runGLThread_work(1, progress, "");
                            }
                        }
                        bis.close();
                        zis.close();
                    } catch (final FileNotFoundException fe) {
                        fe.printStackTrace();
                        Handler mHandlerPush = new Handler(Looper.getMainLooper());
                        mHandlerPush.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runGLThread_work(0, 1, "");
                            }
                        }, 10);
                        return;
                    } catch (final IOException e) {
                        e.printStackTrace();
                        Handler mHandlerPush = new Handler(Looper.getMainLooper());
                        mHandlerPush.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runGLThread_work(0, 1, "");
                            }
                        }, 10);
                        return;
                    } catch (final InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        // Closes what a failure left open; closing a closed stream does nothing.
                        try {
                            if (bosrc != null) bosrc.close();
                            if (zis != null) zis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached when no read or write failed, and reports finish with value 0, which
                    // also clears the single-run guard; a failure returns above and its delayed
                    // finish with 1 clears it instead.
                    runGLThread_work(0, 0, "");
                }
            });
        }
        if (unzipThreadIsRun == false) {
            unzipThread.start();
            unzipThreadIsRun = true;
        }
        return "";
    }

    /**
     * Compares canonical paths so that .. segments and symbolic links are resolved first; the
     * added separator stops /data/out2 from counting as inside /data/out.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * Queues work on the Cocos2d-x GL thread: type 0 resets the unzip guard and reports finish, 1
     * reports a percent, 2 reports a map name, and other types do nothing.
     */
    public static void runGLThread_work(final int nType, final int nData, final String nName) {
        ((Fire) cpGame).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                switch (nType) {
                    case 0:
                        // Cleared here on the GL thread, so a new pfUnZipFile call can start a
                        // fresh worker only after this runnable has run.
                        unzipThreadIsRun = false;
                        unzipThread = null;
                        pfHandleMessageUnZipFinish(nData);
                        break;
                    case 1:
                        pfHandleMessageUnZipProgress(nData);
                        break;
                    case 2:
                        pfHandleMessageUnzipMapPathName(nName);
                        break;
                }
            }
        });
    }

    //获取是否有光传感器(true:没有)
    public static Boolean notHasLightSensorManager() {
        // Returns true when the device has no default light sensor; the result is a boxed Boolean.
        SensorManager sensorManager = (SensorManager) cpGame.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (null == lightSensor) {
            return true;
        } else {
            return false;
        }
    }

    //登陆房间
    public static final void pfLoginRoom(String strRoomID, String strPlayerID) {
        LoggerTool.i("CloudVoice", "正在进入房间");
        // Keeps the room and player ids before delegating the room login to the activity.
        room_Id = strRoomID;
        user_Id = strPlayerID;
        Fire.pfLoginRoom1(strRoomID, strPlayerID);
    }

    //退登房间
    public static final void pfLogoutRoom(String strRoomID, String strPlayerID) {
        LoggerTool.i("CloudVoice", "正在退出房间");
        Fire.pfLogoutRoom1(strRoomID, strPlayerID);
    }

    // 设置实时语音麦克风模式
    public static final void pfSetRealTimeMICType(int type) {
        Fire.pfSetRealTimeMICType1(type);
    }

    // 设置实时录音模式
    public static final void pfSeRealTimetRecordType(int type) {
        Fire.pfSetRealTimeRecordType1(type);
    }


    // 调用外部浏览器
    public static void pfOpenUrl(final String url) {
        // Opens the URL with ACTION_VIEW so the system picks a handler; startActivity throws
        // ActivityNotFoundException when none exists.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        cpGame.startActivity(intent);
    }

    private static String room_Id;
    private static String user_Id;
    private static String token;
    private static String uid;

    /**
     * Functions implemented in native code: the getters supply role, server and list data for role
     * upload and payment, and the others push Java-side results, channel data and progress back;
     * they work only once that native library is loaded.
     */
    public static final native int pfGetAid();

    public static final native int pfGetServerID();

    public static final native String pfGetUMOrderID();

    public static final native int pfGetBalance();

    public static final native String pfGetGuild();

    public static final native String pfGetPid();

    public static final native String pfGetPlayerName();

    public static final native int pfGetLvl();

    public static final native int pfGetVipLvl();

    public static final native long pfGetCombatNum();

    public static final native String pfGetCreatTime();

    public static final native String pfGetServerName();

    public static final native String pfGetPatchFileName();

    public static final native int pfGetGender();

    public static final native int pfGetJob();

    public static final native void pfExit();

    public static final native String pfGetGuildInfo();

    public static final native String pfGetFriendRoleIdList();

    public static final native String pfGetEnemyRoleIdList();

    public static final native String pfGetUrl();

    public static final native void pfVideoFinish();

    public static final native void pfHandleMessageUnZipProgress(final int percent);

    public static final native void pfHandleMessageUnZipFinish(final int percent);

    public static final native void pfHandleMessageUnzipMapPathName(final String name);

    public static final native void pfNoticeVoicePlayOver(final String pchSoundFile);


    public static final native void pfLoginResponse(String uid, String token);

    public static final native void pfPayResponse(String payResult);

    public static final native void pfLogout();

    public static final native void pfSetTimeZone(String timeZone);

    public static final native void pfSetFullChannelId(String fullChannelId);

    public static final native void pfSetAndroidId(String androidId);

    public static final native void pfSendVoiceFail();

    public static final native void pfSetVoiceText(String voiceText);

    public static final native void pfPostSound(final String fileName, final String fileData);

    public static final native void pfSetExtWritePath(String pathName);

    public static final native void pfSendPicPath(String sysPics);


    public static final native void pfSetDeviceId(String deviceID);

    public static final native void pfSetNetworkIp(String networkIp);

    public static final native void pfSetChannelId(int nChannelId);

    public static final native void pfSetHCChannelId(final String csHCChannelId);

    public static final native void pfSetPlatformId(int nPlatformId);


    public static final native void pfsetsound(boolean isEnable);

    public static final native void pfSetPackageName(String packageName);

    public static final native void pfSetPhoneInfo(String phoneInfo);

    public static final native void pfLoginRequest(String uid, String token, String loginip, int loginType);


    public static final native long pfGetLevelChangeTime();


    /**
     * sdk初始化
     */
    private static void initChannelSdk() {
        // 横屏
        Platform.getInstance().setIsLandScape(true);
        // Notifiers are registered before init so that the init result and later login callbacks
        // already have listeners.
        initQkNotifiers();
        Sdk.getInstance().init(cpGame, "YOUR_APP_ID", "YOUR_APP_KEY");
    }

    /**
     * Registers one listener per SDK event on the Platform singleton; each maps the outcome to a
     * native call, a new SDK request or a log line.
     */
    private static void initQkNotifiers() {
        Platform.getInstance()
                .setInitNotifier(new InitNotifier() {

                    @Override
                    public void onSuccess() {
                        LoggerTool.i(TAG, "初始化成功");
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        LoggerTool.i(TAG, "初始化失败");
                    }
                })

                .setLoginNotifier(new LoginNotifier() {

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // A null user is ignored; otherwise native login runs on the GL thread
                        // with the uid, the uid again, the token and login type 0.
                        if (userInfo != null) {
                            LoggerTool.i(TAG, "登陆成功");
                            isLogin = true;
                            final String userId = userInfo.getUID();
                            final String token = userInfo.getToken();
                            ((Fire) cpGame).runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    pfLoginRequest(userId, userId, token, 0);
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancel() {
                        LoggerTool.i(TAG, "取消登陆");
                        // Cancel and failure both reopen the SDK login at once, so the player
                        // stays in the login flow until it succeeds.
                        User.getInstance().login(cpGame);
                    }

                    @Override
                    public void onFailed(final String code, String msg) {
                        LoggerTool.i(TAG, "登陆失败");
                        User.getInstance().login(cpGame);
                    }
                })
                .setLogoutNotifier(new LogoutNotifier() {
                    @Override
                    public void onSuccess() {
                        LoggerTool.i(TAG, "注销成功");
                        // Native logout runs only after at least one successful login.
                        if (isLogin)
                            pfLogout();
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        LoggerTool.i(TAG, "注销失败");
                    }
                })
                .setSwitchAccountNotifier(new SwitchAccountNotifier() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        if (userInfo != null) {
                            // Switching ends the current native session before logging in with the
                            // new user's uid and token, on the GL thread as login does.
                            final String userId = userInfo.getUID();
                            final String token = userInfo.getToken();
                            ((Fire) cpGame).runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    pfLogout();
                                    pfLoginRequest(userId, userId, token, 0);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        LoggerTool.i(TAG, "切换账号失败");
                    }

                    @Override
                    public void onCancel() {
                        LoggerTool.i(TAG, "取消切换账号");
                    }
                })

                .setPayNotifier(new PayNotifier() {
                    @Override
                    public void onSuccess(String orderId, String cpOrderId, String extrasParams) {
                        LoggerTool.i(TAG, "支付成功");
                        // Native code receives 1 only on success; cancel and failure both send 0.
                        MyPlatform.pfPayResponse("1");
                    }

                    @Override
                    public void onCancel(String cpOrderId) {
                        LoggerTool.i(TAG, "支付取消");
                        MyPlatform.pfPayResponse("0");
                    }

                    @Override
                    public void onFailed(String cpOrderId, String code, String msg) {
                        LoggerTool.i(TAG, "支付失败");
                        MyPlatform.pfPayResponse("0");
                    }
                })

                .setExitNotifier(new ExitNotifier() {

                    @Override
                    public void onSuccess() {
                        // SDK exit success ends the game through native pfExit.
                        MyPlatform.pfExit();
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        LoggerTool.i(TAG, "退出失败");
                    }
                });
    }

    /**
     * On Android 6.0 and later, asks for missing storage and phone permissions at most once per 48
     * hours, then always opens the SDK login on the UI thread.
     */
    public static final void pfLoginRequest() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.i(TAG, "TIME:" + 1);
                // Nothing is requested when every listed permission is already granted.
                if (!addPermissions().isEmpty()) {
                    SharedPreferences prefs = getSharedPreferences(cpGame);
                    long saveTimeMillis = prefs.getLong("timemillis", 0);
                    long nowTimeMillis = System.currentTimeMillis();
                    Log.i(TAG, "TIME:" + "saveTimeMillis=" + saveTimeMillis + "TIME:" + "nowTimeMillis=" + nowTimeMillis);
                    SharedPreferences.Editor editor = prefs.edit();
                    Log.i(TAG, "TIME:" + "saveTimeMillis=" + saveTimeMillis + "TIME:" + "nowTimeMillis=" + countHour(saveTimeMillis, nowTimeMillis));
                    // 距上次申请权限超过48小时才再次申请
                    if (saveTimeMillis == 0 || countHour(saveTimeMillis, nowTimeMillis) > 48) {
                        Log.i(TAG, "TIME:" + 2);
                        // Saving now, before asking, restarts the 48-hour window: a save 47 hours
                        // ago skips the prompt, one 49 hours ago shows it, and a stored 0 means
                        // never asked.
                        editor.putLong("timemillis", nowTimeMillis);
                        editor.commit();
                        Log.i(TAG, "TIME:" + "saveTimeMillis=" + saveTimeMillis + "TIME:" + "nowTimeMillis=" + countHour(saveTimeMillis, nowTimeMillis));
                        // requestPermissions is asynchronous, so the login below opens without
                        // waiting for the user's answer.
                        ActivityCompat.requestPermissions(cpGame, addPermissions().toArray(new String[addPermissions().size()]), 1);
                    }
                }
            }
        } catch (Exception ex) {
        }
        Log.i("fire", "_________pfLoginRequest");
        // Any exception in the permission check is swallowed, so login proceeds either way.
        cpGame.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().login(cpGame);
            }
        });
    }

    private static SharedPreferences preferencesSharedPreferences;
    private static final String PREFERENCES = "live";

    /**
     * Lazily caches the preferences handle from the first context passed; later calls ignore their
     * argument.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        if (preferencesSharedPreferences == null) {
            preferencesSharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        }
        return preferencesSharedPreferences;
    }

    //计算相差的小时
    public static double countHour(long x, long y) {
        Date d = new Date(y);
        Date startDate = new Date(x);
        Log.i(TAG, "TIME: " + "startDate=" + startDate + "curDate=" + d);
        GregorianCalendar cal1 = new GregorianCalendar();
        GregorianCalendar cal2 = new GregorianCalendar();
        cal1.setTime(startDate);
        cal2.setTime(d);
        Log.i(TAG, "TIME: " + "call=" + cal1.getTimeInMillis() + "cal2=" + cal2.getTimeInMillis());
        // Whole hours between x and y by integer division, so 47 h 59 min gives 47 and an earlier
        // y gives a negative result; the calendars return the same millisecond values they were
        // given.
        long hour_count = (cal2.getTimeInMillis() - cal1.getTimeInMillis()) / (1000 * 60 * 60);
        return hour_count;
    }

    /**
     * Lists only permissions still missing, so an empty list means all three are granted.
     */
    private static List<String> addPermissions() {
        List<String> permissions = new ArrayList<String>();
        // 收集未授权的权限
        if (ContextCompat.checkSelfPermission(cpGame, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(cpGame, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ContextCompat.checkSelfPermission(cpGame, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return permissions;
    }

    /**
     * Returns true only when microphone access is granted; otherwise it may start a request and
     * returns false at once, so the caller must check again after the user answers.
     */
    public static boolean isPermissionRecord() {
        if (ContextCompat.checkSelfPermission(cpGame, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "TIME:" + 5);
            return true;
        } else {
            Log.i(TAG, "TIME:" + 44);
            SharedPreferences prefs = getSharedPreferences2(cpGame);
            long saveTimeMillis = prefs.getLong("time", 0);
            long nowTimeMillis = System.currentTimeMillis();
            Log.i(TAG, "TIME:" + "saveTimeMillis=" + saveTimeMillis + "TIME:" + "nowTimeMillis=" + nowTimeMillis);
            SharedPreferences.Editor editor = prefs.edit();
            Log.i(TAG, "TIME:" + "saveTimeMillis=" + saveTimeMillis + "TIME:" + "nowTimeMillis=" + countHour(saveTimeMillis, nowTimeMillis));
            // Same 48-hour limit as pfLoginRequest but under key time; a stored 0 means never
            // asked and triggers the request.
            if (saveTimeMillis == 0 || countHour2(saveTimeMillis, nowTimeMillis) > 48) {
                Log.i(TAG, "TIME:" + 333);
                editor.putLong("time", nowTimeMillis);
                editor.commit();
                Log.i(TAG, "TIME:" + "saveTimeMillis=" + saveTimeMillis + "TIME:" + "nowTimeMillis=" + countHour(saveTimeMillis, nowTimeMillis));
                ActivityCompat.requestPermissions(cpGame, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            }
            return false;
        }
    }

    /**
     * Same lazy caching as getSharedPreferences; with the same file name, both handles read one
     * file.
     */
    private static SharedPreferences getSharedPreferences2(Context context) {
        if (preferencesSharedPreferences2 == null) {
            preferencesSharedPreferences2 = context.getSharedPreferences(PREFERENCES2, Context.MODE_PRIVATE);
        }
        return preferencesSharedPreferences2;
    }

    /**
     * Same computation as countHour, used for the microphone check.
     */
    public static double countHour2(long x, long y) {
        Date d = new Date(y);
        Date startDate = new Date(x);
        Log.i(TAG, "TIME: " + "startDate=" + startDate + "curDate=" + d);
        GregorianCalendar cal1 = new GregorianCalendar();
        GregorianCalendar cal2 = new GregorianCalendar();
        cal1.setTime(startDate);
        cal2.setTime(d);
        Log.i(TAG, "TIME: " + "call=" + cal1.getTimeInMillis() + "cal2=" + cal2.getTimeInMillis());
        long hour_count = (cal2.getTimeInMillis() - cal1.getTimeInMillis()) / (1000 * 60 * 60);
        return hour_count;
    }

    private static List<String> addPermissions1() {
        List<String> permissions = new ArrayList<String>();
        // 收集未授权的权限
        if (ContextCompat.checkSelfPermission(cpGame, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }
        return permissions;
    }

    //退登请求
    private static void pfLogoutRequest() {
        // SDK logout runs on the UI thread; its outcome comes back through the logout notifier.
        cpGame.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().logout(cpGame);
            }
        });

    }

    //支付请求
    public static final void pfPayRequest(final int yuan) {

        // All role data is read from native code on the calling thread before the hop to the UI
        // thread, so the runnable uses only captured values.
        int serverID = pfGetServerID();
        pfGetServerID();
        String serverName = pfGetServerName();
        String playerName = pfGetPlayerName();
        String roleCreateTime = pfGetCreatTime();

        String roleId = pfGetPid();
        int level = pfGetLvl();
        int vipLv = pfGetVipLvl();
        int balance = pfGetBalance();
        String guildName = pfGetGuild();

        pfGetAid();
        String pid = pfGetPid();
        // The extras string has the form sid_<server>-aid_<aid>-pid_<pid>-cid_930-time_<ms>, with
        // server and aid read from native code again.
        String extraParams = "sid_" + pfGetServerID() + "-aid_" + pfGetAid() + "-pid_" + pid + "-cid_930-time_" + System.currentTimeMillis();
        cpGame.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        GameRoleInfo roleInfo = new GameRoleInfo();
                        roleInfo.setServerID(String.valueOf(serverID));
                        roleInfo.setServerName(serverName);
                        roleInfo.setGameRoleName(playerName);
                        roleInfo.setGameRoleID(roleId);
                        roleInfo.setGameUserLevel(String.valueOf(level));
                        roleInfo.setVipLevel(String.valueOf(vipLv));
                        roleInfo.setGameBalance(String.valueOf(balance));
                        roleInfo.setPartyName(guildName);
                        roleInfo.setRoleCreateTime(roleCreateTime);
                        OrderInfo orderInfo = new OrderInfo();
                        // The order id takes the current milliseconds when the runnable runs,
                        // which can differ from the time in the extras string.
                        orderInfo.setCpOrderID("order_" + System.currentTimeMillis()); //设置充值订单号
                        orderInfo.setGoodsName(getGoodName(yuan)); //设置商品名称
                        // For yuan = 6 this gives 6000 coins and an amount of 6.0 parsed from
                        // "6.00"; name, id and description all come from getGoodName.
                        orderInfo.setCount(yuan * 1000);	//设置游戏币数量
                        orderInfo.setAmount(Double.parseDouble(yuan + ".00")); //设置充值价格，以元为单位
                        orderInfo.setGoodsID(getGoodName(yuan));  //设置购买商品的商品id
                        orderInfo.setGoodsDesc(getGoodName(yuan)); //设置游戏币介绍
                        orderInfo.setExtrasParams(extraParams);
                        Payment.getInstance().pay(cpGame, orderInfo, roleInfo);
                    }
                });
    }


    //退出请求
    private static void pfExitRequest() {

    }

    //上传角色数据
    private static void pfUploadRole(int type) {

        // Builds the role snapshot from native getters and sends it to the SDK; type 1 passes true
        // and types 2 and 3 pass false as the last argument.
        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setServerID(String.valueOf(pfGetServerID()));
        roleInfo.setServerName(pfGetServerName());
        roleInfo.setGameRoleName(pfGetPlayerName());
        roleInfo.setGameRoleID(pfGetPid());
        roleInfo.setGameBalance(String.valueOf(pfGetBalance()));
        roleInfo.setVipLevel(String.valueOf(pfGetVipLvl()));
        roleInfo.setGameUserLevel(String.valueOf(pfGetLvl()));
        roleInfo.setPartyName(pfGetGuild());
        roleInfo.setRoleCreateTime(pfGetCreatTime());
        String guildinfo = pfGetGuildInfo(); //id  、等级、职位id  、  职位名称
        // The guild text is split on single spaces into id, level, position id and position name;
        // any other token count leaves the party id and position fields empty.
        String[] splited = guildinfo.split(" ");
        if (splited.length == 4)
            roleInfo.setPartyId(splited[0]);
        else
            roleInfo.setPartyId("");
        // Gender 1 maps to the male label and every other value to the female label.
        if (pfGetGender() == 1)
            roleInfo.setGameRoleGender("男"); //设置角色性别
        else
            roleInfo.setGameRoleGender("女"); //设置角色性别
        roleInfo.setGameRolePower(String.valueOf(pfGetCombatNum())); //设置角色战力
        if (splited.length == 4) {
            roleInfo.setPartyRoleId(splited[2]);
            roleInfo.setPartyRoleName(splited[3]);
        } else {
            roleInfo.setPartyRoleId("");
            roleInfo.setPartyRoleName("");
        }
        int job = pfGetJob();
        // Jobs 1 to 3 map to three fixed class labels; any other job keeps the player name as the
        // profession text.
        String strProfession = pfGetPlayerName();
        if (job == 1)
            strProfession = "战士";
        else if (job == 2)
            strProfession = "法师";
        else if (job == 3)
            strProfession = "道士";

        roleInfo.setProfessionId("" + job); //设置角色职业id
        roleInfo.setProfession(strProfession); //设置角色职业名称
        roleInfo.setFriendlist(getFriendAndEnemy());
        if (type == 1)
            User.getInstance().setGameRoleInfo(cpGame, roleInfo, true);
        else
            User.getInstance().setGameRoleInfo(cpGame, roleInfo, false);
    }

    /**
     * Encodes the space-separated enemy and friend id lists as a JSON array, enemies first with
     * nexusid 7 and friends with 6, all at intimacy 0; two empty lists give [].
     */
    private static String getFriendAndEnemy() {
        JSONArray jsonArray = new JSONArray();
        String strEnemy = pfGetEnemyRoleIdList();
        String strFriend = pfGetFriendRoleIdList();
        String[] enemy = strEnemy.split(" ");
        String[] friend = strFriend.split(" ");
        JSONObject jsonObject;
        try {
            for (int i = 0; i < enemy.length; i++) {
                // Skipping empty strings covers both empty input, which splits into one empty
                // token, and doubled spaces.
                if (!"".equals(enemy[i])) {
                    jsonObject = new JSONObject();
                    jsonObject.put("roleid", enemy[i]);
                    jsonObject.put("intimacy", "0");
                    jsonObject.put("nexusid", "7");
                    jsonObject.put("nexusname", "黑名单");

                    jsonArray.put(jsonObject);
                }
            }

            for (int i = 0; i < friend.length; i++) {
                if (!"".equals(friend[i])) {
                    jsonObject = new JSONObject();
                    jsonObject.put("roleid", friend[i]);
                    jsonObject.put("intimacy", "0");//亲密度
                    jsonObject.put("nexusid", "6");
                    jsonObject.put("nexusname", "好友");
                    jsonArray.put(jsonObject);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    /**
     * Opens a fixed policy page through the system's view handler, the same way pfOpenUrl does.
     */
    private static void showAgreementyinsi() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse("https://www.studio.example/yszc.html");
        intent.setData(content_url);
        cpGame.startActivity(intent);
    }

    /**
     * Opens the fixed user agreement page the same way.
     */
    private static void showAgreementyonghu() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse("https://www.studio.example/yhxy.html");
        intent.setData(content_url);
        cpGame.startActivity(intent);
    }


}
