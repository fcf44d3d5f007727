// Stand-in for iFlytek speech evaluation (com.iflytek.cloud, not served; a native cloud SDK that cannot run here):
// an evaluation result: the engine's XML.
package com.iflytek.cloud;

public class EvaluatorResult {
    private final String resultString;

    public EvaluatorResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
