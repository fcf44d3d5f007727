// Stand-in for continuous-audiorecorder's AudioRecorder (not served): records the microphone with
// MediaRecorder into the file it was built for; pause() ends the recording and reports that file.
package com.github.lassana.recorder;

import android.media.MediaRecorder;

import java.io.IOException;

public class AudioRecorder {

    private final String targetFileName;
    private final MediaRecorderConfig config;
    private MediaRecorder mediaRecorder;

    AudioRecorder(String targetFileName, MediaRecorderConfig config) {
        this.targetFileName = targetFileName;
        this.config = config;
    }

    public void start(OnStartListener listener) {
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(config.audioSource);
            recorder.setOutputFormat(config.outputFormat);
            recorder.setAudioEncoder(config.audioEncoder);
            recorder.setAudioEncodingBitRate(config.audioEncodingBitRate);
            recorder.setAudioChannels(config.audioChannels);
            recorder.setOutputFile(targetFileName);
            recorder.prepare();
            recorder.start();
            mediaRecorder = recorder;
            listener.onStarted();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            listener.onException(e);
        }
    }

    public void pause(OnPauseListener listener) {
        if (mediaRecorder == null) {
            listener.onException(new IllegalStateException("not recording"));
            return;
        }
        try {
            mediaRecorder.stop();
            listener.onPaused(targetFileName);
        } catch (RuntimeException e) {
            listener.onException(e);
        } finally {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    public static class MediaRecorderConfig {
        public static final MediaRecorderConfig DEFAULT = new MediaRecorderConfig(64 * 1024, 2,
                MediaRecorder.AudioSource.MIC, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.AudioEncoder.AAC);

        final int audioEncodingBitRate;
        final int audioChannels;
        final int audioSource;
        final int outputFormat;
        final int audioEncoder;

        public MediaRecorderConfig(int audioEncodingBitRate, int audioChannels, int audioSource, int outputFormat, int audioEncoder) {
            this.audioEncodingBitRate = audioEncodingBitRate;
            this.audioChannels = audioChannels;
            this.audioSource = audioSource;
            this.outputFormat = outputFormat;
            this.audioEncoder = audioEncoder;
        }
    }

    public interface OnStartListener {
        void onStarted();

        void onException(Exception e);
    }

    public interface OnPauseListener {
        void onPaused(String activeRecordFileName);

        void onException(Exception e);
    }
}
