/*
 * Plays a video file full screen over the game and tells native code through pfVideoFinish, on
 * the GL thread, once it has ended or could not be played.
 */
package com.welnoria.fire;

import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.welnoria.dragon.test.Fire;
import com.welnoria.fire.utils.LoggerTool;

public class playvideo {

    private static final String TAG = "playvideo";
    /**
     * Set by SetActivity and read by playVideo without a null check, so SetActivity has to run
     * before any video is played.
     */
    private static Fire activity = null;

    private playvideo() {
    }

    public static void SetActivity(Fire fire) {
        activity = fire;
    }

    public static void playVideo(final String path) {
        final Fire fire = activity;
        // VideoView has to be created and attached on the UI thread, so the whole setup is posted
        // there and the caller returns before playback starts.
        fire.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoggerTool.i(TAG, "playVideo: " + path);
                final VideoView videoView = new VideoView(fire);
                // Added as an extra full-screen content view on top of the game's views, which
                // stay in place underneath it.
                fire.addContentView(videoView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        finish(fire, videoView);
                    }
                });
                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        LoggerTool.e(TAG, "playVideo error: " + what + " " + extra);
                        finish(fire, videoView);
                        // Returning true marks the error as handled, so MediaPlayer does not also
                        // call the completion listener and finish runs only once for this error.
                        return true;
                    }
                });
                videoView.setVideoPath(path);
                videoView.start();
            }
        });
    }

    /**
     * Runs on the UI thread from the completion or error listener: it stops playback and detaches
     * the view there, then posts pfVideoFinish so that native code is called on the GL thread, not
     * the UI thread.
     */
    private static void finish(Fire fire, VideoView videoView) {
        videoView.stopPlayback();
        ((ViewGroup) videoView.getParent()).removeView(videoView);
        fire.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                MyPlatform.pfVideoFinish();
            }
        });
    }
}
