package apiclient;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import holder.PairHolder;

/** A Play services API client. */
public class PlayServicesApi {
    public final Context context;
    public final PairHolder api;

    public PlayServicesApi(Context context, Object activity, PairHolder api, ApiOptions options, ApiSettings settings) {
        this.context = context;
        this.api = api;
    }

    /**
     * Sends a call to Play services. This app holds no binder to the Play services process, so the
     * task fails with the availability code (or API_UNAVAILABLE when Play services are there).
     */
    public Task sendCall(int method, Object call) {
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (code == ConnectionResult.SUCCESS) code = ConnectionResult.API_UNAVAILABLE;
        return Tasks.forException(new ApiException(new Status(code)));
    }
}
