package com.norvario.education.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.danikula.videocache.HttpProxyCacheServer;
import com.kingja.loadsir.core.LoadSir;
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
import com.norvario.education.utils.AppManager;
import com.norvario.education.utils.Utils;
import com.umeng.commonsdk.UMConfigure;

/**
 * 应用入口：全局 Context、工具类、LoadSir 页面状态、页面栈、崩溃上报、统计和视频缓存代理。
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
