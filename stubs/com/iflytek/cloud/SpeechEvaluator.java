// Stand-in for iFlytek speech evaluation (com.iflytek.cloud, not served; a native cloud SDK that cannot run here):
// it evaluates nothing: each startEvaluating reports, through the listener on the main thread, the
// error that no evaluation service is available.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechEvaluator {

    /** The error code reported when no evaluation service can be reached. */
    public static final int ERROR_NO_SERVICE = 21001;

    private final Map<String, String> parameters = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private SpeechEvaluator() {
    }

    public static SpeechEvaluator createEvaluator(Context context, InitListener initListener) {
        return new SpeechEvaluator();
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startEvaluating(String text, String params, final EvaluatorListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new SpeechError(ERROR_NO_SERVICE, "没有可用的语音评测服务"));
            }
        });
        return ERROR_NO_SERVICE;
    }

    public boolean isEvaluating() {
        return false;
    }

    public void stopEvaluating() {
    }

    public boolean destroy() {
        return true;
    }
}
