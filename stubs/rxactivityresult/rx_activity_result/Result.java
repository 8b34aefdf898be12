// Stand-in for RxActivityResult (rx_activity_result): the result of an activity started for result.
package rx_activity_result;

import android.content.Intent;

public class Result<T> {
    private final int resultCode;
    private final Intent data;

    /**
     * targetUI is dropped; the library keeps it.
     */
    public Result(T targetUI, int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public int resultCode() {
        return resultCode;
    }

    public Intent data() {
        return data;
    }
}
