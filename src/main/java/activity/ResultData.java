package activity;

import android.content.Intent;

/** An activity's result: its result code and the intent it answered with (may be null). */
public final class ResultData {
    public final int resultCode;
    public final Intent data;

    public ResultData(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
