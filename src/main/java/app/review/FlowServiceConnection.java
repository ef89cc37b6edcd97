/*
 * Binds to the store's update provider and, once connected, asks it to start an update flow,
 * handing it a callback stub built on this same connection. If the call cannot be made, or the
 * connection is lost, an SdkError goes to failureCallback and the service is unbound. After a
 * successful call, the answer is left to the stub.
 */
package app.review;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.errors.SdkError;
import app.update.AppUpdateProviderProxy;
import app.update.AppUpdateProviderStub;
import app.update.StartUpdateFlowCallbackStub;

import binding.ServiceUnbinder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * One-shot connection to the store's update provider that starts an update flow of the given kind
 * (1 silent install, 2 complete the downloaded update). The provider's answer arrives through a
 * StartUpdateFlowCallbackStub; every failure completes the task and unbinds.
 */
public final class FlowServiceConnection implements ServiceConnection {
    public final Context context;
    public final String packageName;
    public final Function0 successTrigger;
    public final Function1 failureCallback;
    public final int kind;

    public FlowServiceConnection(Context context, String packageName, Function0 successTrigger, Function1 failureCallback, int kind) {
        this.context = context;
        this.packageName = packageName;
        this.successTrigger = successTrigger;
        this.failureCallback = failureCallback;
        this.kind = kind;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast to AppUpdateProviderProxy sits inside the try, so if asInterface returns any
        // other type, the ClassCastException takes the same failure path as a failed call.
        try {
            ((AppUpdateProviderProxy) AppUpdateProviderStub.asInterface(service))
                    .startUpdateFlow(packageName, kind, new StartUpdateFlowCallbackStub(this, this, 0));
        } catch (Exception e) {
            String message = e.getMessage();
            // An exception with no message still yields an SdkError, with an empty message.
            failureCallback.invoke(new SdkError(message == null ? "" : message));
            ServiceUnbinder.unbind(context, this);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Losing the provider is reported as a failure with this fixed message, and the binding is
        // ended.
        failureCallback.invoke(new SdkError("onServiceDisconnected"));
        ServiceUnbinder.unbind(context, this);
    }
}
