// Stand-in for continuous-audiorecorder's AudioRecorderBuilder (not served): builds an AudioRecorder
// for one file.
package com.github.lassana.recorder;

import android.content.Context;
import android.util.Log;

public class AudioRecorderBuilder {

    private String fileName;
    private AudioRecorder.MediaRecorderConfig config = AudioRecorder.MediaRecorderConfig.DEFAULT;

    private AudioRecorderBuilder() {
    }

    public static AudioRecorderBuilder with(Context context) {
        return new AudioRecorderBuilder();
    }

    public AudioRecorderBuilder fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public AudioRecorderBuilder config(AudioRecorder.MediaRecorderConfig config) {
        this.config = config;
        return this;
    }

    public AudioRecorderBuilder loggable() {
        Log.d("AudioRecorder", "recording to " + fileName);
        return this;
    }

    public AudioRecorder build() {
        return new AudioRecorder(fileName, config);
    }
}
