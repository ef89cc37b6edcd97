package tech.elvedor.mybaby;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.r_2;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.annotation.CapacitorPlugin;
import callbacks.SignInCallback;
import checks.Arguments;
import collections.CollectionUtils;
import compat.MainExecutors;
import credentials.DeviceProvider;
import credentials.GetRequest;
import credentials.SignInProvider;
import errors.CredentialException;
import googleid.IdTokenOption;
import handlers.PostingExecutor;
import playservices.PlayServicesApi;
import playservices.PlayServicesFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

// Нативный вход Google на Android: системная шторка выбора аккаунта (Credential Manager).
@CapacitorPlugin(name = "SignIn")
public class SignInPlugin extends Plugin {
    @com.getcapacitor.PluginMethod
    public void gms(PluginCall call) {
        JSObject ret = new JSObject();
        int code = PlayServicesApi.INSTANCE.isGooglePlayServicesAvailable(getContext(), PlayServicesFeature.MIN_VERSION);
        ret.put("ok", code == 0); // 0 — сервисы Google Play доступны
        call.resolve(ret);
    }

    @com.getcapacitor.PluginMethod
    public void google(PluginCall call) throws PackageManager.NameNotFoundException {
        SignInProvider provider = null;
        String serverClientId = call.getString("serverClientId", null);
        // A missing or empty serverClientId skips everything and is rejected below with the key
        // name as the message.
        if (serverClientId != null && !serverClientId.isEmpty()) {
            ArrayList<IdTokenOption> options = new ArrayList<>();
            options.add(new IdTokenOption(serverClientId));
            List<IdTokenOption> optionList = CollectionUtils.toList(options);
            GetRequest request = new GetRequest(optionList);
            Arguments.requireNonNull("context", getContext());
            AppCompatActivity activity = getActivity();
            Context context = getContext();
            Executor executor;
            // From API 28 the context supplies a main-thread executor. Below that, a Handler on
            // the main looper posts the callbacks, so they run on the main thread either way.
            if (Build.VERSION.SDK_INT >= 28) {
                executor = MainExecutors.mainExecutor(context);
            } else {
                Handler handler = new Handler(context.getMainLooper());
                executor = new PostingExecutor(handler, 0);
            }
            SignInCallback callback = new SignInCallback(19, call);
            // The activity and executor are checked before the factory and the providers receive
            // them.
            Arguments.requireNonNull("context", activity);
            Arguments.requireNonNull("executor", executor);
            r_2 factory = new r_2(12, activity);
            // запрос очистки восстанавливаемых учётных данных сразу идёт к провайдеру фабрики
            if (request.equals("androidx.credentials.TYPE_CLEAR_RESTORE_CREDENTIAL")) {
                provider = factory.J();
            } else {
                // перебор опций запроса без действий
                for (IdTokenOption option : optionList) {
                }
                int sdk = Build.VERSION.SDK_INT;
                // From API 34 the on-device provider is preferred when available, and the
                // factory's provider is the fallback when it is not.
                if (sdk >= 34) {
                    DeviceProvider deviceProvider = new DeviceProvider((AppCompatActivity) factory.j);
                    if (deviceProvider.isAvailableOnDevice()) {
                        provider = deviceProvider;
                    }
                    if (provider == null) {
                        provider = factory.J();
                    }
                } else if (sdk <= 33) {
                    provider = factory.J();
                }
            }
            // With no provider, the error goes through the same callback that would receive the
            // credential.
            if (provider == null) {
                callback.onError(new CredentialException("getCredentialAsync no provider dependencies found - please ensure the desired provider dependencies are added",
                        2));
                return;
            }
            provider.onGetCredential(activity, request, null, executor, callback);
            // Returning here keeps the reject below for the missing serverClientId case only.
            return;
        }
        call.reject("serverClientId", null, null, null);
    }
}
