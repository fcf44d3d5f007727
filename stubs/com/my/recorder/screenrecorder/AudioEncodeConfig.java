// Stand-in for the screen-recorder module's AudioEncodeConfig (a local module of the original build):
// the audio encoder settings. The stand-in ScreenRecorder records no sound, so they are only kept.
package com.my.recorder.screenrecorder;

public class AudioEncodeConfig {
    final String codecName;
    final String mimeType;
    final int bitRate;
    final int sampleRate;
    final int channelCount;
    final int profile;

    public AudioEncodeConfig(String codecName, String mimeType, int bitRate, int sampleRate, int channelCount, int profile) {
        this.codecName = codecName;
        this.mimeType = mimeType;
        this.bitRate = bitRate;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.profile = profile;
    }
}
