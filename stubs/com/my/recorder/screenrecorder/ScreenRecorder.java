// Stand-in for the screen-recorder module's ScreenRecorder (a local module of the original build):
// mirrors the MediaProjection into a virtual display drawn on a MediaCodec encoder's input surface and
// muxes the encoded video into an MP4 at the given path, on its own thread. It records no sound.
package com.my.recorder.screenrecorder;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaMuxer;
import android.media.projection.MediaProjection;
import android.view.Surface;

import java.nio.ByteBuffer;

public class ScreenRecorder {

    private final VideoEncodeConfig video;
    private final AudioEncodeConfig audio;
    private final MediaProjection projection;
    private final String path;
    private volatile boolean quit;
    private Thread thread;
    private Callback callback;

    public ScreenRecorder(VideoEncodeConfig video, AudioEncodeConfig audio, MediaProjection projection, String path) {
        this.video = video;
        this.audio = audio;
        this.projection = projection;
        this.path = path;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        if (thread != null) {
            return;
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "ScreenRecorder");
        thread.start();
    }

    public void quit() {
        quit = true;
    }

    private void record() {
        MediaCodec encoder = null;
        Surface surface = null;
        VirtualDisplay display = null;
        MediaMuxer muxer = null;
        boolean muxing = false;
        Throwable error = null;
        try {
            encoder = video.codecName != null ? MediaCodec.createByCodecName(video.codecName) : MediaCodec.createEncoderByType(video.mimeType);
            encoder.configure(video.toFormat(), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            surface = encoder.createInputSurface();
            encoder.start();
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            display = projection.createVirtualDisplay("ScreenRecorder-display", video.width, video.height, 1,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, surface, null, null);
            if (callback != null) {
                callback.onStart();
            }
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int track = -1;
            boolean endSignalled = false;
            while (true) {
                if (quit && !endSignalled) {
                    encoder.signalEndOfInputStream();
                    endSignalled = true;
                }
                int index = encoder.dequeueOutputBuffer(info, 10000);
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    track = muxer.addTrack(encoder.getOutputFormat());
                    muxer.start();
                    muxing = true;
                } else if (index >= 0) {
                    ByteBuffer buffer = encoder.getOutputBuffer(index);
                    boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                    if (!config && info.size > 0 && buffer != null && muxing) {
                        buffer.position(info.offset);
                        buffer.limit(info.offset + info.size);
                        muxer.writeSampleData(track, buffer, info);
                        if (callback != null) {
                            callback.onRecording(info.presentationTimeUs);
                        }
                    }
                    encoder.releaseOutputBuffer(index, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            error = e;
        } finally {
            if (display != null) {
                display.release();
            }
            if (encoder != null) {
                try {
                    encoder.stop();
                } catch (IllegalStateException e) {
                    // not started
                }
                encoder.release();
            }
            if (surface != null) {
                surface.release();
            }
            if (muxer != null) {
                try {
                    if (muxing) {
                        muxer.stop();
                    }
                } catch (IllegalStateException e) {
                    if (error == null) {
                        error = e;
                    }
                }
                muxer.release();
            }
            projection.stop();
            if (callback != null) {
                callback.onStop(error);
            }
        }
    }

    public interface Callback {
        void onStop(Throwable error);

        void onStart();

        void onRecording(long presentationTimeUs);
    }
}
