// Stand-in for the screen-recorder module's Utils (a local module of the original build): the device's
// encoders of a type, and CodecProfileLevel by name ("AVCProfileMain-AVCLevel31", "AACObjectMain").
package com.my.recorder.screenrecorder;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    public static MediaCodecInfo[] findEncodersByType(String mimeType) {
        List<MediaCodecInfo> infos = new ArrayList<>();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    infos.add(info);
                    break;
                }
            }
        }
        return infos.toArray(new MediaCodecInfo[0]);
    }

    /** Null when the name is no CodecProfileLevel constant (e.g. "Default"). */
    public static MediaCodecInfo.CodecProfileLevel toProfileLevel(String str) {
        if (str == null) {
            return null;
        }
        String[] parts = str.split("-");
        try {
            MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
            level.profile = MediaCodecInfo.CodecProfileLevel.class.getField(parts[0]).getInt(null);
            if (parts.length > 1) {
                level.level = MediaCodecInfo.CodecProfileLevel.class.getField(parts[1]).getInt(null);
            }
            return level;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return null;
        }
    }
}
