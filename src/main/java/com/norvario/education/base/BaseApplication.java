package com.norvario.education.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.danikula.videocache.HttpProxyCacheServer;
import com.kingja.loadsir.core.LoadSir;
import com.norvario.education.EyeTipActivity;
import com.norvario.education.app.CrashHandle;
import com.norvario.education.callback.EmptyCallback;
import com.norvario.education.callback.EmptyCarryCallback;
import com.norvario.education.callback.EmptyCollectCallback;
import com.norvario.education.callback.EmptyFeedBack;
import com.norvario.education.callback.EmptyLayerBoardCallback;
import com.norvario.education.callback.EmptyLearningCallback;
import com.norvario.education.callback.EmptyMicroCallback;
import com.norvario.education.callback.EmptyMicroListCallback;
import com.norvario.education.callback.EmptyPaperCallback;
import com.norvario.education.callback.EmptyPreViewMicroCallback;
import com.norvario.education.callback.EmptyRecordCallback;
import com.norvario.education.callback.EmptyServiceCallback;
import com.norvario.education.callback.EmptyStudyCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.service.AlarmLongRunningService;
import com.norvario.education.utils.AppManager;
import com.norvario.education.utils.Utils;
import com.umeng.commonsdk.UMConfigure;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 应用入口：全局 Context、工具类、LoadSir 页面状态、页面栈、崩溃上报、统计、视频缓存代理和护眼提醒。
 */
public class BaseApplication extends Application {

    public static Context context;
    private HttpProxyCacheServer proxy;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Utils.init(this);
        LoadSir.beginBuilder()
                .addCallback(new LoadingCallback())
                .addCallback(new NetErrorCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new EmptyCarryCallback())
                .addCallback(new EmptyCollectCallback())
                .addCallback(new EmptyFeedBack())
                .addCallback(new EmptyLayerBoardCallback())
                .addCallback(new EmptyLearningCallback())
                .addCallback(new EmptyMicroCallback())
                .addCallback(new EmptyMicroListCallback())
                .addCallback(new EmptyPaperCallback())
                .addCallback(new EmptyPreViewMicroCallback())
                .addCallback(new EmptyRecordCallback())
                .addCallback(new EmptyServiceCallback())
                .addCallback(new EmptyStudyCallback())
                .setDefaultCallback(LoadingCallback.class)
                .commit();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppManager.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppManager.getInstance().removeActivity(activity);
            }
        });
        CrashHandle.getInstance().init(this);
        // 友盟统计：appkey 和渠道取自清单的 UMENG_APPKEY / UMENG_CHANNEL
        UMConfigure.init(this, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
        EventBus.getDefault().register(this);
        ContextCompat.startForegroundService(this, new Intent(this, AlarmLongRunningService.class));
    }

    /**
     * 护眼提醒：闹钟到时应用在前台（CircledBroadcastReceiver 发的 6005），打开护眼提示页。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMsg msg) {
        if (msg.what == 6005) {
            startActivity(new Intent(this, EyeTipActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * 视频边下边播的缓存代理，整个应用共用一个。
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        BaseApplication app = (BaseApplication) context.getApplicationContext();
        if (app.proxy == null) {
            app.proxy = new HttpProxyCacheServer(app);
        }
        return app.proxy;
    }
}
