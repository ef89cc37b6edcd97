package billing;

import android.app.Activity;
import android.os.ResultReceiver;

/**
 * Stands in for Play Billing's ProxyBillingActivityV2, whose result receiver (t) is private in the
 * real client: the activity that hands a subscription-management result back to its receiver.
 */
public class ProxyBillingActivityV2 extends Activity {
    public ResultReceiver t;
}
