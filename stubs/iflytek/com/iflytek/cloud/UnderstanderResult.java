// Stand-in for the iFlytek speech SDK: the JSON result of one session.
package com.iflytek.cloud;

public class UnderstanderResult {
    private final String result;

    public UnderstanderResult(String result) {
        this.result = result;
    }

    public String getResultString() {
        return result;
    }
}
