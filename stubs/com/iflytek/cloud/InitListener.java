// Stand-in for iFlytek speech evaluation (com.iflytek.cloud, not served; a native cloud SDK that cannot run here):
// told when the engine is ready (the code passes none).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
