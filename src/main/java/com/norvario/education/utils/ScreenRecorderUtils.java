/*
 * Drives screen recording for one host activity: it asks for storage and audio permissions,
 * launches the system screen-capture prompt, and records to an MP4 file once the user accepts. The
 * host activity must call onCreate first, then send its permission and activity results back
 * through onRequestPermissionsResult and onActivityResult. startOrStopRecorder starts that chain,
 * or stops the recording if a recorder exists. onActivityResult builds the video and audio encoder
 * configs from the first AVC and AAC encoders found, creates the output file, and starts the
 * recorder. Start and stop are announced to other components on the EventBus with codes 3008 and
 * 3009.
 */
package com.norvario.education.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaCodecInfo;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.my.recorder.screenrecorder.AudioEncodeConfig;
import com.my.recorder.screenrecorder.ScreenRecorder;
import com.my.recorder.screenrecorder.Utils;
import com.my.recorder.screenrecorder.VideoEncodeConfig;
import com.norvario.education.entity.EventBusMsg;

import java.io.File;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ScreenRecorderUtils {
    private static ScreenRecorderUtils screenRecorderUtils;
    /**
     * Creates the instance lazily on first call, so every caller shares one object and sees the
     * same activity, path, file and mRecorder.
     */
    public static ScreenRecorderUtils getInstance(){
        if (screenRecorderUtils==null){
            screenRecorderUtils=new ScreenRecorderUtils();
        }
        return screenRecorderUtils;
    }

    public MediaProjectionManager mMediaProjectionManager;
    public ScreenRecorder mRecorder;
    /**
     * Filled by the first getVideoCodecInfo call and reused after that; mAacCodecInfos is filled
     * the same way by getAudioCodecInfo.
     */
    public MediaCodecInfo[] mAvcCodecInfos; // avc codecs
    public MediaCodecInfo[] mAacCodecInfos; // aac codecs

     private ScreenRecorderUtils(){}

    /**
     * Set by onCreate and used for toasts, broadcasts, permission checks and starting activities,
     * so onCreate must run before any other instance method.
     */
    Activity activity;
    /**
     * Output file of the latest recording, assigned in onActivityResult; stopRecorder reads its
     * name for the 3009 event.
     */
    File file;
    private String path;

    /**
     * Stores the host activity and the base save path, and gets the projection manager from the
     * application context for later capture intents.
     */
    public void onCreate(Activity activity,String path) {
        this.activity=activity;
        this.path=path;
        // 获取录屏管理器
        mMediaProjectionManager =(MediaProjectionManager)activity.getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    /**
     * Wraps the projection and both configs in a ScreenRecorder writing to the output's absolute
     * path; the callback cleans up and publishes the file when recording ends.
     */
    ScreenRecorder newRecorder(MediaProjection mediaProjection, VideoEncodeConfig video, AudioEncodeConfig audio, final File output) {
        final ScreenRecorder recorder = new ScreenRecorder(video, audio, mediaProjection, output.getAbsolutePath());
        recorder.setCallback(new ScreenRecorder.Callback() {
            long startTime = 0;

            @Override
            public void onStop(Throwable error) {
                // The quit and the clearing of mRecorder are posted to the UI thread, so they
                // don't happen inside this callback call.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecorder != null) {
                            mRecorder.quit();
                        }
                        mRecorder = null;
                    }
                });
                // A failed recording has its partial file deleted; a successful one is sent to the
                // media scanner so the MP4 shows up in media queries.
                if (error != null) {
                    error.printStackTrace();
                    output.delete();
                } else {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                            .addCategory(Intent.CATEGORY_DEFAULT)
                            .setData(Uri.fromFile(output));
                    activity.sendBroadcast(intent);
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onRecording(long presentationTimeUs) {
                // The first positive timestamp becomes the base; elapsed time goes from
                // microseconds to milliseconds, e.g. base 500000 and current 3500000 give (3500000
                // - 500000) / 1000 = 3000 ms.
                if (startTime <= 0) {
                    startTime = presentationTimeUs;
                }
                long time = (presentationTimeUs - startTime) / 1000;
            }
        });
        return recorder;
    }

    /**
     * Quits and clears the recorder, then posts event 3009 with the output file name and shows a
     * "recording finished, saved" toast.
     */
    public void stopRecorder() {
        if (mRecorder != null) {
            mRecorder.quit();
        }
        mRecorder = null;
        EventBusMsg msg =new EventBusMsg(3009,file.getName());
        EventBus.getDefault().post(msg);
        Toast.makeText(activity, "录屏完成，已保存。", Toast.LENGTH_SHORT).show();
    }

    /**
     * Quits the recorder but leaves mRecorder set and posts no event.
     */
    private void onDestroyRecord(){
        if (mRecorder != null) {
            mRecorder.quit();
        }
    }

    /**
     * Does nothing when no recorder was built; otherwise starts it, posts event 3008 with empty
     * text and shows a "recording started" toast.
     */
    public void startRecorder() {
        if (mRecorder == null) return;
        mRecorder.start();
        EventBusMsg msg =new EventBusMsg(3008,"");
        EventBus.getDefault().post(msg);
        Toast.makeText(activity, "录屏开始", Toast.LENGTH_SHORT).show();
    }

    /**
     * Quits and clears the recorder without posting the 3009 event, since nothing was recorded.
     */
    public void cancelRecorder() {
        if (mRecorder == null) return;
        // Reached from onActivityResult when hasPermissions fails after the recorder was built,
        // hence the permission wording.
        Toast.makeText(activity, "Permission denied! Screen recorder is cancel", Toast.LENGTH_SHORT).show();
        mRecorder.quit();
        mRecorder = null;
    }

    public boolean hasPermissions() {
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so after the OR the result is 0
        // only when both permissions are granted; e.g. 0 | -1 gives -1.
        int retValue = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        retValue |= ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        return retValue == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Activity.requestPermissions exists from API 23, which is why startOrStopRecorder calls this
     * only on SDK 23 and above; the answer comes back through onRequestPermissionsResult with
     * REQUEST_PERMISSIONS.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions() {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
        };
        activity.requestPermissions(permissions, REQUEST_PERMISSIONS);
    }

    /**
     * Returns null for a null name; any other name, including an empty one, gets the first AVC
     * encoder found, or null when the device reports none.
     */
    public MediaCodecInfo getVideoCodecInfo(String codecName) {
        if (codecName == null) return null;

        if (mAvcCodecInfos == null) {
            mAvcCodecInfos = Utils.findEncodersByType(VIDEO_AVC);
        }

        MediaCodecInfo codecInfo = null;
        if (mAvcCodecInfos.length > 0) {
            codecInfo = mAvcCodecInfos[0];
        }

        if (codecInfo == null) return null;
        return codecInfo;
    }

    /**
     * Same lookup as getVideoCodecInfo but for AAC encoders, again picking the first entry without
     * matching the given name.
     */
    public MediaCodecInfo getAudioCodecInfo(String codecName) {
        if (codecName == null) return null;

        if (mAacCodecInfos == null) {
            mAacCodecInfos = Utils.findEncodersByType(AUDIO_AAC);
        }

        MediaCodecInfo codecInfo = null;

        if (mAacCodecInfos.length > 0) {
            codecInfo = mAacCodecInfos[0];
        }

        if (codecInfo == null) return null;
        return codecInfo;
    }

    /**
     * Passes an empty name, which getVideoCodecInfo treats like any non-null name, so the result
     * is the name of the first AVC encoder.
     */
    public String getSelectedVideoCodec() {
        MediaCodecInfo codecInfo = getVideoCodecInfo("");
        return codecInfo.getName();
    }

    public MediaCodecInfo.CodecProfileLevel getSelectedProfileLevel() {
        return Utils.toProfileLevel("Default");
    }

    /**
     * Uses the profile from Utils.toProfileLevel for "AACObjectMain" when it returns one,
     * otherwise falls back to AUDIO_AAC_PROFILE.
     */
    public int getSelectedAudioProfile() {
        MediaCodecInfo.CodecProfileLevel profileLevel = Utils.toProfileLevel("AACObjectMain");
        int profile = AUDIO_AAC_PROFILE;
        if (profileLevel != null) profile = profileLevel.profile;
        return profile;
    }

    /**
     * Formats with Locale.US only when arguments are given, and shows the toast on the main
     * thread, posting to it when called from another thread.
     */
    public void toast(String message, Object... args) {
        if (args.length != 0) {
            message = String.format(Locale.US, message, args);
        }
        final Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toast.show();
                }
            });
        } else {
            toast.show();
        }
    }

    /**
     * Returns the encoder names in the same order as the given array.
     */
    public static String[] codecInfoNames(MediaCodecInfo[] codecInfos) {
        String[] names = new String[codecInfos.length];
        for (int i = 0; i < codecInfos.length; i++) {
            names[i] = codecInfos[i].getName();
        }
        return names;
    }


    /**
     * The user's answer to the system capture prompt comes back through onActivityResult with
     * REQUEST_MEDIA_PROJECTION.
     */
    public void startCaptureIntent() {
        Intent captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
        activity.startActivityForResult(captureIntent, REQUEST_MEDIA_PROJECTION);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS) {
            int retVal = 0;
            // sum the results
            for (int ret : grantResults) {
                // OR-ing the results gives 0 only when every entry is PERMISSION_GRANTED (0); an
                // empty array also leaves 0 and goes on to the capture prompt.
                retVal |= ret;
            }
            if (retVal == 0) {
                // Permission Granted
                startCaptureIntent();
            } else {
                toast("No Permission!");
            }
        }
    }

    /**
     * Builds a mono AAC config at the highest sample rate of the encoder's first supported range
     * and at its highest bitrate.
     */
    public AudioEncodeConfig createAudioConfig() {
        String audioCodecName = getSelectedAudioCodec();
        if (audioCodecName == null) return null;

        // The capabilities come from the first AAC encoder found, while the config carries the
        // fixed name from getSelectedAudioCodec.
        MediaCodecInfo audioCodecInfo = getAudioCodecInfo(audioCodecName);
        MediaCodecInfo.CodecCapabilities audioCapabilities = audioCodecInfo.getCapabilitiesForType(AUDIO_AAC);
        MediaCodecInfo.AudioCapabilities audioAudioCapabilities = audioCapabilities.getAudioCapabilities();
        int channelCount = 1;
        int samplingRate = audioAudioCapabilities.getSupportedSampleRateRanges()[0].getUpper();
        int bitRate = audioAudioCapabilities.getBitrateRange().getUpper();

        int profile = getSelectedAudioProfile();

        return new AudioEncodeConfig(audioCodecName, AUDIO_AAC, bitRate, samplingRate, channelCount, profile);
    }

    /**
     * Uses the largest width, height and bitrate the first AVC encoder reports, so output size
     * follows the encoder limits, not the screen size.
     */
    public VideoEncodeConfig createVideoConfig() {
        final String codecName = getSelectedVideoCodec();
        if (codecName == null) {
            return null;
        }

        MediaCodecInfo videoCodecInfo = getVideoCodecInfo(codecName);
        if (videoCodecInfo == null) {
            return null;
        }
        MediaCodecInfo.CodecCapabilities capabilities = videoCodecInfo.getCapabilitiesForType(VIDEO_AVC);
        MediaCodecInfo.VideoCapabilities videoCapabilities = capabilities.getVideoCapabilities();

        int maxWidth = videoCapabilities.getSupportedWidths().getUpper();
        int maxHeight = videoCapabilities.getSupportedHeights().getUpper();
        int bitrate = videoCapabilities.getBitrateRange().getUpper();
        int frameRate = videoCapabilities.getSupportedFrameRates().getUpper();

        // 帧率固定为 30
        return new VideoEncodeConfig(maxWidth, maxHeight, bitrate,
                30, 1, codecName, VIDEO_AVC, getSelectedProfileLevel());
    }

    /**
     * Both mType branches return path plus "/" after creating the directory if it is missing; the
     * result is null when external storage isn't mounted or mkdirs fails.
     */
    public String getSaveDirectory(int mType) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if(mType==0){
                String rootDir =  path+"/";
                File file = new File(rootDir + "/");
                if (!file.exists()) {
                    if (!file.mkdirs()) {
                        return null;
                    }
                }
                return rootDir;
            }else{
                String rootDir = path+"/";
                File file = new File(rootDir + "/");
                if (!file.exists()) {
                    if (!file.mkdirs()) {
                        return null;
                    }
                }
                return rootDir;
            }

        } else {
            return null;
        }
    }

    /**
     * Ignores other request codes; a refused capture prompt makes getMediaProjection return null,
     * so nothing is recorded.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_MEDIA_PROJECTION) return;
        MediaProjection mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);

        if (mediaProjection == null) {
            Log.e("@@", "media projection is null");
            return;
        }
        // A missing video config, or a null save directory further down, stops the projection so
        // no capture session stays open without a recorder.
        final VideoEncodeConfig video = createVideoConfig();
        final AudioEncodeConfig audio = createAudioConfig(); // audio can be null
        if (video == null) {
            toast("Create ScreenRecorder failure");
            mediaProjection.stop();
            return;
        }

        // If getSaveDirectory returns null no recorder is created; the timestamp keeps file
        // names unique per recording.
        String saveDir = getSaveDirectory(1);
        if (saveDir == null) {
            toast("Create ScreenRecorder failure");
            mediaProjection.stop();
            return;
        }
        // The name is the current time in milliseconds plus ".mp4" under the save directory, e.g.
        // path "/x" gives "/x/<millis>.mp4".
        file = new File(saveDir + System.currentTimeMillis() + ".mp4");
        mRecorder = newRecorder(mediaProjection, video, audio, file);

        // Permissions are checked again here because the projection can be granted while storage
        // or audio permission is still missing; in that case the new recorder is cancelled.
        if (hasPermissions()) {
            startRecorder();
        } else {
            cancelRecorder();
        }
    }

    /**
     * Quits any running recorder and does not clear mRecorder.
     */
    public void onDestroy(){
        onDestroyRecord();
    }

    /**
     * A non-null mRecorder means a recording is running, so the same call works as both a start
     * and a stop toggle.
     */
    public void startOrStopRecorder(){
        if (mRecorder != null) {
            stopRecorder();
        } else {
            if (hasPermissions()) {
                startCaptureIntent();
            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    requestPermissions();
                } else {
                    toast("No permission to write sd card");
                }
            }
        }
    }

    /**
     * Get selected audio codec
     *
     * @return audio codec name
     */
    public String getSelectedAudioCodec() {
        // Fixed name; createAudioConfig returns null only if this is null.
        return "OMX.google.aac.encoder";
    }


    /**
     * Request codes matched in onActivityResult and onRequestPermissionsResult, so the host
     * activity must forward those results with the codes unchanged.
     */
    public static final int REQUEST_MEDIA_PROJECTION = 1;
    public static final int REQUEST_PERMISSIONS = 2;

    private static final String VIDEO_AVC = "video/avc";
    private static final String AUDIO_AAC = "audio/mp4a-latm";
    /**
     * Fallback AAC profile used when the named profile can't be resolved.
     */
    private static final int AUDIO_AAC_PROFILE = 1;

}
