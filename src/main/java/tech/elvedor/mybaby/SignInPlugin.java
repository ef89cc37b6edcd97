/*
 * Provides two JS calls for native Google sign-in through the AndroidX Credential Manager. gms()
 * reports whether Google Play services can be used. google() builds a Sign in with Google request
 * for the given server client id, chooses a credential provider for the running SDK level and
 * starts the request on the current activity. google() does not return a result itself. The
 * outcome reaches the PluginCall through the DelegateWrapper callback, which is handed to the
 * provider together with an executor bound to the main looper.
 */
package tech.elvedor.mybaby;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.credentials.CredentialProvider;
import androidx.credentials.CredentialProviderFactory;
import androidx.credentials.CredentialProviderFrameworkImpl;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.exceptions.GetCredentialProviderConfigurationException;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.annotation.CapacitorPlugin;
import app.delegates.DelegateWrapper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import handlers.PostingExecutor;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

// Нативный вход Google на Android: системная шторка выбора аккаунта (Credential Manager).
@CapacitorPlugin(name = "SignIn")
public class SignInPlugin extends Plugin {
    @com.getcapacitor.PluginMethod
    public void gms(PluginCall call) {
        JSObject ret = new JSObject();
        // The code is checked against the minimum Play services version this client library needs.
        // Any result other than SUCCESS, such as services missing, outdated or disabled, gives ok
        // false.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext(), GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        ret.put("ok", code == ConnectionResult.SUCCESS); // 0 — сервисы Google Play доступны
        call.resolve(ret);
    }

    @com.getcapacitor.PluginMethod
    public void google(PluginCall call) throws PackageManager.NameNotFoundException {
        CredentialProvider provider = null;
        String serverClientId = call.getString("serverClientId", null);
        // Without a non-empty serverClientId nothing is requested, and execution falls through to
        // the rejection at the end, whose message is the missing key's name.
        if (serverClientId != null && !serverClientId.isEmpty()) {
            ArrayList<GetSignInWithGoogleOption> options = new ArrayList<>();
            options.add(new GetSignInWithGoogleOption(serverClientId));
            List<GetSignInWithGoogleOption> optionList = CollectionsKt.toList(options);
            GetCredentialRequest request = new GetCredentialRequest(optionList);
            Intrinsics.checkNotNullParameter(getContext(), "context");
            AppCompatActivity activity = getActivity();
            Context context = getContext();
            Executor executor;
            // API 28 and above provide the main executor directly. Older releases get an executor
            // built from a Handler on the main looper, so both branches are tied to the main
            // thread's looper.
            if (Build.VERSION.SDK_INT >= 28) {
                executor = ContextCompat.getMainExecutor(context);
            } else {
                Handler handler = new Handler(context.getMainLooper());
                executor = new PostingExecutor(handler, 0);
            }
            DelegateWrapper callback = new DelegateWrapper(19, call);
            Intrinsics.checkNotNullParameter(activity, "context");
            Intrinsics.checkNotNullParameter(executor, "executor");
            CredentialProviderFactory factory = new CredentialProviderFactory(activity);
            // запрос очистки восстанавливаемых учётных данных сразу идёт к провайдеру фабрики
            if (request.equals("androidx.credentials.TYPE_CLEAR_RESTORE_CREDENTIAL")) {
                provider = factory.getBestAvailableProvider(true);
            } else {
                // перебор опций запроса без действий
                for (GetSignInWithGoogleOption option : optionList) {
                }
                int sdk = Build.VERSION.SDK_INT;
                // On API 34 and later, the platform's built-in provider is used when the device
                // reports it available. Otherwise, and on every older release, the factory's best
                // available provider is used.
                if (sdk >= 34) {
                    CredentialProviderFrameworkImpl deviceProvider = new CredentialProviderFrameworkImpl(factory.getContext());
                    if (deviceProvider.isAvailableOnDevice()) {
                        provider = deviceProvider;
                    }
                    if (provider == null) {
                        provider = factory.getBestAvailableProvider(true);
                    }
                } else if (sdk <= 33) {
                    provider = factory.getBestAvailableProvider(true);
                }
            }
            // When no provider is found, the failure goes to the same callback as a configuration
            // exception, so JS learns of it through the callback path rather than through
            // call.reject.
            if (provider == null) {
                callback.onCancelOrFailure(new GetCredentialProviderConfigurationException("getCredentialAsync no provider dependencies found - please ensure the desired provider dependencies are added"));
                return;
            }
            // The null cancellation signal means this request cannot be cancelled from here. The
            // chosen provider delivers its result to the callback through the executor chosen
            // above.
            provider.onGetCredential(activity, request, null, executor, callback);
            return;
        }
        call.reject("serverClientId", null, null, null);
    }
}
