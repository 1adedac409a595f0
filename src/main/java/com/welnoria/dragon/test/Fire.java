/*
 * Runs the Cocos2d-x game activity and also drives a ZegoExpressEngine voice room. onCreate loads
 * native libraries from the private libs directory before the base activity starts. It then sets
 * up the window, the Zego engine, a wake lock, the MyPlatform SDK and a battery receiver that
 * feeds the static battery fields. Static methods log into a room, publish the local microphone
 * stream and play remote streams. Those streams are collected in the shared static list, and the
 * streamID and playbackAccepted fields hold the rest of the voice state. onPause stops publishing
 * and playback, and onResume restarts both, so doInit must have created the engine first.
 */
package com.welnoria.dragon.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.welnoria.fire.MyPlatform;
import com.welnoria.fire.PlatformConf;
import com.welnoria.fire.utils.ActivityLifecycle;
import com.welnoria.fire.utils.LoggerTool;
import com.welnoria.fire.utils.PhoneHelper;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomStateChangedReason;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoStreamResourceMode;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoEngineProfile;
import im.zego.zegoexpress.entity.ZegoPlayerConfig;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

public class Fire extends Cocos2dxActivity {
	private static final String TAG = "Cocos2dxActivity";

    /**
     * Battery charge as a fraction from 0 to 1, rewritten on every battery broadcast. It reads 1.0
     * until the first broadcast arrives.
     */
    public static float blevel = 1.0f;
    /**
     * True only when the last battery broadcast reported BATTERY_STATUS_CHARGING; any other status
     * sets it false.
     */
    public static boolean bBatteryCharging = false;
    /**
     * The receiver is static, so this flag stops it being registered twice. onDestroy clears the
     * flag after unregistering so a later instance can register again.
     */
    private static boolean isRegistered = false;

    //语音
    public static ZegoExpressEngine engine;
    /**
     * Remote stream IDs that onRoomStreamUpdate adds and removes. onResume and
     * pfSetRealTimeRecordType1(1) start playing every entry, and onPause stops them, but the
     * entries are kept for the next resume; leaving the room clears them.
     */
    private static List<String> list=new ArrayList<>();
    /**
     * Local publish ID while the microphone is on, published again on each onResume; null while
     * it is off or out of the room.
     */
    private static String streamID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Loads the native libraries before super.onCreate, so their code is present while the
        // base class initialises.
        loadGameCode();
        super.onCreate(savedInstanceState);
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
		
        LoggerTool.i(TAG, "onCreate");
        PhoneHelper.initPhoneHelper(this);
        hideBottomUIMenu();
		
        // An instance launched with BROUGHT_TO_FRONT finishes here. It skips doInit, receiver
        // registration and ActivityLifecycle.onCreate, and so onDestroy tears none of them down.
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            LoggerTool.i(TAG, "if: true");            
            finish();
            return;
        }
		
        doInit();
        
        // Registers with ACTION_BATTERY_CHANGED, which is a sticky broadcast, so the receiver gets
        // the current level straight away.
        if (!isRegistered && mbatteryReceiver != null) {
            registerReceiver(mbatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            isRegistered = true;
        }
        ActivityLifecycle.onCreate(this);
    }
    
    /**
     * Hides the UI bottom menu.
     */    
    protected void hideBottomUIMenu() {
    	int currentapiVersion = Build.VERSION.SDK_INT;
        // API 12–18 hides the bars until the next touch. API 19 and up uses immersive sticky
        // mode, where a swipe shows the bars only briefly before they hide again.
        if (currentapiVersion > Build.VERSION_CODES.HONEYCOMB && currentapiVersion < Build.VERSION_CODES.KITKAT) {
        	getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (currentapiVersion >= Build.VERSION_CODES.KITKAT){
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏导航条  
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;  
            decorView.setSystemUiVisibility(uiOptions);  
        }
    }
    
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
    	LoggerTool.i(TAG, "onCreateView");
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// TestCpp should create stencil buffer
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

    	return glSurfaceView;
    }
    
    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ActivityLifecycle.onNewIntent(intent);
		
		LoggerTool.i(TAG, "onNewIntent");
		// Stores the new intent so that later getIntent calls return it instead of the launch
		// intent.
		this.setIntent(intent);
	}
    
    private static BroadcastReceiver mbatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if(Intent.ACTION_BATTERY_CHANGED.equals(action))
            {
                // Fraction is level divided by scale: for example, level 45 and scale 100 give
                // 0.45. The scale defaults to 100, so a missing extra never causes a division by
                // zero.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                blevel  = (float)level/scale;
                LoggerTool.i("welnoria", "level/(float)scale:" + blevel);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                // 是否在充电
                if(status == BatteryManager.BATTERY_STATUS_CHARGING) {
                    bBatteryCharging = true;
                } else {
                    bBatteryCharging = false;
                }
            }
        }        
    };
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
    	
    	// Request 99 is the image-pick result. Null data means nothing was picked, and the method
    	// then returns before ActivityLifecycle sees the result.
    	if (99 == requestCode) {
			if (i == null) {
				return;
			}
			final Uri uri = i.getData();
			
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// Asks the content resolver for the DATA column to turn the picked URI into a file
			// path. A null cursor shows a toast and stops.
			Cursor cursor = this.getContentResolver().query(uri, filePathColumn, null, null, null);
			if (cursor == null) {
				Toast.makeText(getApplicationContext(),
		                "请选择本地图片", Toast.LENGTH_SHORT)
		                .show();
				return;
			}
			int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			final String img_path = cursor.getString(actual_image_column_index);
			cursor.close();
			
			LoggerTool.e("img_path=>", img_path);
			
			// Waits 1000 ms on the main looper, then hops to the GL thread, so
			// MyPlatform.pfSendPicPath runs on the renderer thread.
			Handler mHandlerPush = new Handler(Looper.getMainLooper());
			mHandlerPush.postDelayed(new Runnable() {
				@Override
				public void run() {
					runOnGLThread(new Runnable() {	
						@Override
						public void run() {
							MyPlatform.pfSendPicPath(img_path);
						}
					});
				}
			    },1000);
		}
        
        // Every other request code, and request 99 once its path is posted, is also passed to
        // ActivityLifecycle.
        ActivityLifecycle.onActivityResult(this, requestCode, resultCode, i);
    }
	
    protected void onResume(){
        LoggerTool.i("welnoria", "onResume");
    	super.onResume();
        // Acquired here and released in onPause, so the full wake lock is held only while the
        // activity is in the foreground.
        if (wakeLock != null) {
        	wakeLock.acquire();
        }

        // Replays every collected remote stream with ONLY_L3 resource mode whatever playbackAccepted
        // holds, then publishes streamID again if the microphone is on.
        for(int i=0;i<list.size();i++){
             ZegoPlayerConfig playerConfig=new ZegoPlayerConfig();
             playerConfig.resourceMode= ZegoStreamResourceMode.ONLY_L3;
             Log.i(TAG,"即构语音：26    playerConfig："+playerConfig);
             engine.startPlayingStream(list.get(i),playerConfig);
             Log.i(TAG,"即构语音：26    list.get(i)："+list.get(i));
        }
         if (streamID != null) {
             engine.startPublishingStream(streamID);
         }
        
        ActivityLifecycle.onResume(this);
    }
    
    protected void onPause(){
        LoggerTool.i("welnoria", "onPause");
    	super.onPause();
        if (wakeLock != null) {
        	wakeLock.release();
        }

        // Stops the local stream first and then each remote stream. The list is left intact so
        // onResume can start the same streams again.
        engine.stopPublishingStream();
         for(int i=0;i<list.size();i++){
         engine.stopPlayingStream(list.get(i));
         }
        
        ActivityLifecycle.onPause(this);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	LoggerTool.i("welnoria", "onConfigurationChanged");
    	super.onConfigurationChanged(newConfig);
    	
    	ActivityLifecycle.onConfigurationChanged(this, newConfig);
    }
    
    @Override
	protected void onStop() {
		super.onStop();
		ActivityLifecycle.onStop(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ActivityLifecycle.onStart(this);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		ActivityLifecycle.onRestart(this);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ActivityLifecycle.onBackPressed(this);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		ActivityLifecycle.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}
    
    @Override
    protected void onDestroy() {
        LoggerTool.i("welnoria", "onDestroy");
        super.onDestroy();
        // An instance that finished early in onCreate has no wake lock and set up nothing: the
        // voice engine, the battery receiver and the SDK still serve the running instance.
        if (wakeLock == null) {
            return;
        }

        //语音
        ZegoExpressEngine.destroyEngine(null); // 销毁引擎
        // Unregisters only if this process registered the receiver, and resets the flag for the
        // next instance.
        if(mbatteryReceiver != null && isRegistered) {
            unregisterReceiver(mbatteryReceiver);
            isRegistered = false;
        }
        
        MyPlatform.destroy();
        ActivityLifecycle.onDestroy(this);
    }
	
	private PowerManager powerManager = null;
	private PowerManager.WakeLock wakeLock = null;
    /**
     * Builds the Zego engine from the app ID in PlatformConf with the GENERAL scenario. It points
     * the volume keys at the music stream and creates the wake lock that onResume acquires.
     */
    private void doInit(){
        LoggerTool.i("welnoria", "doInit");
        /**
         * 语音
         */
        ZegoEngineProfile profile = new ZegoEngineProfile();
        profile.appID = PlatformConf.ZegoEngine_Appid;
        profile.scenario = ZegoScenario.GENERAL;
        profile.application = this.getApplication();
        engine = ZegoExpressEngine.createEngine(profile, null);

        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");      
        
        MyPlatform.initSDK(this);
        LoggerTool.i("welnoria", "doInit end");
    }
    
    private void loadGameCode(){
        // Loads every file in the private libs directory, which MainApplication fills with
        // libceapon.so on an update.
        File libFile = getDir("libs", MODE_PRIVATE);
        File[] files = libFile.listFiles();
        for(int i = 0; i<files.length; i++) {
            LoggerTool.e(TAG, "#:"+files[i].getAbsolutePath());
            System.load(files[i].getAbsolutePath());
        }
    }
    
    private List<String> userList = new ArrayList<String>();
 	/** 
 	 * 用户进入房间
 	 */
 	public static final void pfLoginRoom1(String roomId,String roleId)
 	{
         // Expects roomId in the form "room-token". For example, "1001-abc" logs into room "1001"
         // with token "abc". Without a '-', reading the token throws, and only the text up to the
         // second '-' is used as the token.
         Log.i(TAG,"即构语音：1    正在进入房间" );
 		LoggerTool.i("CloudVoice", "正在进入房间");
         Log.i(TAG, "即构语音：roomId:" + roomId + "roleId:" + roleId);
 		Log.i(TAG, "pfGetGuildInfo():" + roomId);
 		String[] roomAndToken = roomId.split("-");
 		Log.i(TAG, "pfGetGuildInfo():" + Arrays.toString(roomAndToken));
 		String roomID = roomAndToken[0];
         Log.i(TAG,"即构语音：789   room_Id:"+roomID +"     roleId:" + roleId );
          ZegoUser user=new ZegoUser(roleId);
            ZegoRoomConfig config=new ZegoRoomConfig();
            String token = roomAndToken[1];
            Log.i(TAG,"即构语音：2    token:"+token);
            config.token=token;
            Log.i(TAG,"即构语音：3    config："+config.toString());
            // The login callback only logs the error code; login state changes are seen through
            // onRoomStateChanged.
            engine.loginRoom(roomID, user, config,(error, extendedData) -> {
                // 回调登录房间结果
                Log.i(TAG,"即构语音：4    "+error+"    "+extendedData);
            });

            // Installs the event handler after the login call. Logout, mic changes and playback
            // changes call the same method again.
            setEventHandler();
 	}
    /**
     * Every callback only logs except onRoomStreamUpdate, which fills the shared stream list and
     * may start playback.
     */
    public static void setEventHandler(){
        Log.i(TAG,"即构语音：5    回调");
        // 登录房间等回调事件
        engine.setEventHandler(new IZegoEventHandler() {
            // 房间状态更新回调
            // @param reason 变化原因, 如房间状态从 正在连接 变成 连接成功, 或从 连接成功 变成 连接失败, 连接失败会伴随一个错误码
            @Override
            public void onRoomStateChanged(String roomID, ZegoRoomStateChangedReason reason, int errorCode, JSONObject extendedData) {
                //正在登录房间
                if(reason==ZegoRoomStateChangedReason.LOGINING){
                    Log.i(TAG,"即构语音：6    roomID:"+roomID+"    reason:"+reason+"    errorCode:"+errorCode+"    extendedData:"+extendedData);

                }
                //登录房间成功
                else if (reason==ZegoRoomStateChangedReason.LOGINED){
                    Log.i(TAG,"即构语音：7    roomID:"+roomID+"    reason:"+reason+"    errorCode:"+errorCode+"    extendedData:"+extendedData);

                }
                //登录房间失败
                else if (reason==ZegoRoomStateChangedReason.LOGIN_FAILED){
                    Log.i(TAG,"即构语音：8    roomID:"+roomID+"    reason:"+reason+"    errorCode:"+errorCode+"    extendedData:"+extendedData);

                }
                //尝试重新登录房间
                else if (reason==ZegoRoomStateChangedReason.RECONNECTING){
                    Log.i(TAG,"即构语音：9    roomID:"+roomID+"    reason:"+reason+"    errorCode:"+errorCode+"    extendedData:"+extendedData);

                }
                //重新登录房间成功
                else if (reason==ZegoRoomStateChangedReason.RECONNECTED){
                    Log.i(TAG,"即构语音：10    roomID:"+roomID+"    reason:"+reason+"    errorCode:"+errorCode+"    extendedData:"+extendedData);

                }
                //重新登录房间失败
                else if (reason==ZegoRoomStateChangedReason.RECONNECT_FAILED){
                    Log.i(TAG,"即构语音：11    roomID:"+roomID+"    reason:"+reason+"    errorCode:"+errorCode+"    extendedData:"+extendedData);

                }
                //被踢出房间
                else if (reason==ZegoRoomStateChangedReason.KICK_OUT){
                    Log.i(TAG,"即构语音：12    roomID:"+roomID+"    reason:"+reason+"    errorCode:"+errorCode+"    extendedData:"+extendedData);

                }
                //主动退出房间
                else if (reason==ZegoRoomStateChangedReason.LOGOUT){
                    Log.i(TAG,"即构语音：13    roomID:"+roomID+"    reason:"+reason+"    errorCode:"+errorCode+"    extendedData:"+extendedData);

                }
                //登出房间失败
                else if (reason==ZegoRoomStateChangedReason.LOGOUT_FAILED){
                    Log.i(TAG,"即构语音：14    roomID:"+roomID+"    reason:"+reason+"    errorCode:"+errorCode+"    extendedData:"+extendedData);

                }


            }

            @Override
            public void onRoomUserUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoUser> userList) {
                Log.i(TAG,"即构语音：15    roomID:"+roomID+"    updateType:"+updateType+"    userList:"+userList);

            }

            @Override
            public void onRoomStreamUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoStream> streamList, JSONObject extendedData) {
                Log.i(TAG,"即构语音：16    roomID:"+roomID+"    updateType:"+updateType+"    streamList:"+streamList+"    extendedData:"+extendedData);

                // Adds each reported stream ID to the shared list, or removes it when the stream
                // ended.
                for(int i=0;i<streamList.size();i++){
                    ZegoStream obj=streamList.get(i);
                    Log.i(TAG,"即构语音：16    obj:"+obj.streamID);
                    if (updateType == ZegoUpdateType.DELETE) {
                        list.remove(obj.streamID);
                    } else {
                        list.add(obj.streamID);
                    }
                }
                // Once playback has been accepted, every stream in the list is started again
                // through pfSetRealTimeRecordType1(1), not only the new ones.
                if(playbackAccepted==true&& list!=null&&list.size()!=0) {
                    pfSetRealTimeRecordType1(1);
                }

            }

            @Override
            public void onPlayerStateUpdate(String streamID, ZegoPlayerState state, int errorCode, JSONObject extendedData) {
                Log.i(TAG,"即构语音：17    streamID:"+streamID+"    state:"+state+"    errorCode:"+errorCode+"    extendedData:"+extendedData);

            }

            @Override
            public void onPublisherStateUpdate(String streamID, ZegoPublisherState state, int errorCode, JSONObject extendedData) {
                Log.i(TAG,"即构语音：18    streamID:"+streamID+"    state:"+state+"    errorCode:"+errorCode+"    extendedData:"+extendedData);

            }
        });
    }


 	/** 
 	 * 用户离开房间
 	 */
 	public static final void pfLogoutRoom1(String roomId,String roleId)
 	{        Log.i(TAG,"即构语音：19    正在退出房间" );
         LoggerTool.i("CloudVoice", "正在退出房间");
         // Forgets the room's streams and the microphone, so onResume plays and publishes nothing
         // of the room left.
         engine.logoutRoom(roomId);
         list.clear();
         streamID=null;

         setEventHandler();
 	}

 	/** 
 	 * 设置实时上麦功能
 	 * <br><br>
 	 *  type 上麦
 	 *
 	 */
     public static boolean playbackAccepted=false;
     /**
      * Type 1 starts publishing under a new ID and type 0 stops publishing. playbackAccepted,
      * declared above, is the flag that pfSetRealTimeRecordType1 sets and onRoomStreamUpdate reads.
      */
     public static final void pfSetRealTimeMICType1(int type){
         // The ID is the current milliseconds followed by the platform pid as a string: for
         // example, millis 1000 and pid "7" give "10007".
         String newStreamID=System.currentTimeMillis()+MyPlatform.pfGetPid();
         if(type==0){
             Log.i(TAG,"即构语音：20    未上麦");
             // Cleared, so onResume does not turn the microphone on again.
             streamID=null;
             engine.stopPublishingStream();
             setEventHandler();
         }
         if(type==1){
             Log.i(TAG,"即构语音：21    未下麦");
             // 开始语音直播
             streamID=newStreamID;
             engine.startPublishingStream(newStreamID);

             setEventHandler();
         }
     }
 
 	/** 
 	 * 初始化伴生语音功能
 	 * <br><br>
 	 *  type 0-拒绝    1-接受
 	 *
 	 */
 	public static final void pfSetRealTimeRecordType1(int type){
        // Type 0 stops every listed stream and clears playbackAccepted, type 1 plays every listed
        // stream and sets playbackAccepted, and other values change nothing.
        if(type==0){
            playbackAccepted=false;
            Log.i(TAG,"即构语音：22    拒绝");

            for(int i=0;i<list.size();i++){
                engine.stopPlayingStream(list.get(i));
                setEventHandler();
            }
        }
        if(type==1){
            playbackAccepted=true;

            for(int i=0;i<list.size();i++){
                // Each stream gets a fresh config limited to ONLY_L3, the same setting onResume
                // uses.
                ZegoPlayerConfig playerConfig=new ZegoPlayerConfig();
                playerConfig.resourceMode= ZegoStreamResourceMode.ONLY_L3;
                Log.i(TAG,"即构语音：26    playerConfig："+playerConfig);
                engine.startPlayingStream(list.get(i),playerConfig);
                Log.i(TAG,"即构语音：26    list.get(i)："+list.get(i));

                setEventHandler();
            }
            Log.i(TAG,"即构语音：25    接收");

        }
 	}
}
