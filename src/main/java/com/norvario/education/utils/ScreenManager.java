/*
 * Reads and writes the system screen-brightness mode and level through Settings.System, using the
 * context from Utils.getContext(). Each setter notifies the setting's content URI after writing,
 * so registered observers see the change.
 */
package com.norvario.education.utils;

import android.net.Uri;
import android.provider.Settings;

public class ScreenManager{
    public static int getScreenMode(){
        // Returns -1 when the setting is not found, so callers must treat a negative value as
        // unknown.
        int screenMode=-1;
        try{
            screenMode= Settings.System.getInt(
                    Utils.getContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        }
        catch (Settings.SettingNotFoundException e){
            e.printStackTrace();
        }
        return screenMode;
    }
    public static int getScreenBrightness(){
        // Uses the same -1 sentinel as getScreenMode.
        int nowBrightnessValue=-1;
        try{
            nowBrightnessValue= Settings.System.getInt(
                    Utils.getContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        }catch (Settings.SettingNotFoundException e){
            e.printStackTrace();
        }
        return nowBrightnessValue;
    }
    public static void setScreenMode(int value){
        try {
            Settings.System.putInt(
                    Utils.getContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    value);
            // notifyChange must follow putInt so that observers of this URI read the new value.
            Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
            Utils.getContext().getContentResolver().notifyChange(uri, null);
        } catch (Exception e) { //保存设置项的失败的情况
            e.printStackTrace();
        }
    }
    public static void setScreenBrightness(int value){
        // Unlike setScreenMode, nothing is caught here, so an exception from putInt reaches the
        // caller and the notification is skipped.
        Settings.System.putInt(
                Utils.getContext().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS,
                value);
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        Utils.getContext().getContentResolver().notifyChange(uri, null);
    }
}
