/* Stand-in for the Baidu speech SDK's demo core module (not published): one recognition event's result. */
package com.baidu.aip.asrwakeup3.core.recog;

import java.util.Arrays;

/**
 * Its values can be read only through toString here, while the demo's class has getters for them.
 */
public class RecogResult {

    private final String[] resultsRecognition;
    private final String resultType;
    private final int error;
    private final int subError;
    private final String desc;

    RecogResult(String[] resultsRecognition, String resultType, int error, int subError, String desc) {
        this.resultsRecognition = resultsRecognition;
        this.resultType = resultType;
        this.error = error;
        this.subError = subError;
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "RecogResult{results=" + Arrays.toString(resultsRecognition) + ", resultType=" + resultType + ", error="
                + error + ", subError=" + subError + ", desc=" + desc + "}";
    }
}
