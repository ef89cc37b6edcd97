/*
 * Tests the update and review flow pieces under Robolectric, where no store app is installed. Each
 * piece is driven through a recording TaskEmitter, and the test checks which results and errors
 * reach it. Service connections get fake binders: a plain binder ends the task with an error,
 * while a provider binder that answers through the callback yields an unused AppUpdateInfo. Flow
 * callbacks are fed hand-built parcels, and install and review attempts are shown to fail with
 * errors.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import app.errors.SdkError;
import app.review.FlowServiceConnection;
import app.tasks.TaskEmitter;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ru.rustore.sdk.appupdate.errors.RuStoreInstallException;
import ru.rustore.sdk.appupdate.model.AppUpdateInfo;
import ru.rustore.sdk.appupdate.model.AppUpdateOptions;
import ru.rustore.sdk.appupdate.model.InstallState;

/** The RuStore update flow pieces: with no store app they end the task with an error. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePiecesTest {

    /**
     * Records every result and error in call order, so the tests can check both how many a piece
     * reported and in which order.
     */
    static final class Emitter implements TaskEmitter {
        final List<Object> results = new ArrayList<>();
        final List<Throwable> errors = new ArrayList<>();

        @Override
        public void onSuccess(Object result) {
            results.add(result);
        }

        @Override
        public void onError(Throwable error) {
            errors.add(error);
        }
    }

    /**
     * Each call builds a new environment with its own UpdateInfoHolder over the Robolectric
     * application.
     */
    private static UpdateEnvironment environment() {
        return new UpdateEnvironment(RuntimeEnvironment.getApplication(),
                new UpdateInfoHolder(new AppUpdateInfo.Factory(), new DateUtils()));
    }

    @Test
    public void readyMadeAnswersRefuseTheUpdate() {
        Emitter emitter = new Emitter();
        // Both ready-made answers are errors, reported in call order: the first says the update is
        // unavailable, the second that the info was already used.
        new CallbackLambda(1, 6).invoke(emitter);
        new CallbackLambda(1, 7).invoke(emitter);
        assertEquals("update not available", emitter.errors.get(0).getMessage());
        assertTrue(emitter.errors.get(0) instanceof SdkError);
        assertTrue(emitter.errors.get(1).getMessage().startsWith("AppUpdateInfo object is already used"));
        // The hex helper formats 255 as two lower-case digits.
        assertEquals("ff", CallbackLambda.formatHexByte.invoke(255));
    }

    @Test
    public void updateInfoConnectionAsksTheProviderAndFailsWithoutIt() throws Exception {
        Emitter emitter = new Emitter();
        // Invoking the kind-0 lambda returns the connection it created, and that connection
        // carries the app's own package name.
        AppUpdateServiceConnection connection = (AppUpdateServiceConnection) new AppUpdateEmitterLambda(environment(), 0).invoke(emitter);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), connection.packageName);
        ComponentName store = new ComponentName("ru.vk.store", "ru.vk.store.provider.appupdate.AppUpdateProvider");
        // a service that is not the provider does not take the call
        connection.onServiceConnected(store, new Binder());
        // A plain Binder is not the provider, so the connect already failed the task. The
        // disconnect then adds a second error, which shows the connection keeps reporting after
        // the first failure.
        connection.onServiceDisconnected(store);
        assertEquals(2, emitter.errors.size());
        assertTrue(emitter.errors.get(0) instanceof SdkError);
        assertEquals("onServiceDisconnected", emitter.errors.get(1).getMessage());
        assertTrue(emitter.results.isEmpty());

        // a provider that answers hands the info to the task
        Emitter answered = new Emitter();
        AppUpdateServiceConnection second = (AppUpdateServiceConnection) new AppUpdateEmitterLambda(environment(), 0).invoke(answered);
        // Fake provider: it checks the interface token and transaction code 1, then reads the
        // arguments in the order the connection writes them (package, parameter bundle, an int,
        // the callback binder). It answers at once through the callback.
        IBinder provider = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("ru.vk.store.provider.appupdate.AppUpdateProvider");
                assertEquals(1, code);
                String pkg = data.readString();
                Bundle params = data.readBundle(getClass().getClassLoader());
                // The int is read only to move past it to the callback binder behind it.
                data.readInt();
                // In-process, the binder read back is the callback object itself, which is what
                // makes this direct cast work.
                AppUpdateInfoCallback callback = (AppUpdateInfoCallback) data.readStrongBinder();
                Bundle info = new Bundle();
                info.putString("PACKAGE_NAME", pkg);
                info.putLong("VERSION_CODE", params.getLong("VERSION_CODE"));
                callback.onSuccess(info);
                // Writing no exception lets the caller's check of the reply pass.
                reply.writeNoException();
                return true;
            }
        };
        second.onServiceConnected(store, provider);
        assertTrue(answered.errors.isEmpty());
        assertTrue(answered.results.get(0) instanceof AppUpdateInfo);
        // Info just delivered by the provider has not been marked as used.
        assertFalse(((AppUpdateInfo) answered.results.get(0)).isUsed$sdk_public_appupdate_release());
    }

    @Test
    public void flowCallbackCompletesTheTaskFromTheStoresAnswer() throws Exception {
        Emitter emitter = new Emitter();
        // The kind-1 lambda returns a flow connection instead of an update-info connection.
        FlowServiceConnection flow = (FlowServiceConnection) new AppUpdateEmitterLambda(environment(), 1).invoke(emitter);
        assertEquals(2, flow.kind);
        StartUpdateFlowCallbackStub callback = new StartUpdateFlowCallbackStub(flow, flow, 0);
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("ru.vk.store.provider.appupdate.StartUpdateFlowCallback");
        data.writeInt(4001);
        data.writeString("install failed");
        data.setDataPosition(0);
        // Code 2 carries an error code and a message, and the stub turns them into an error with
        // the combined text asserted below.
        assertTrue(callback.onTransact(2, data, Parcel.obtain(), 0));
        assertEquals("RuStore error 4001: install failed", emitter.errors.get(0).getMessage());
        Parcel ok = Parcel.obtain();
        ok.writeInterfaceToken("ru.vk.store.provider.appupdate.StartUpdateFlowCallback");
        ok.setDataPosition(0);
        // Code 1 carries no arguments and completes the task with Unit.
        assertTrue(callback.onTransact(1, ok, Parcel.obtain(), 0));
        assertEquals(Unit.INSTANCE, emitter.results.get(0));
        // without a provider the flow connection fails the task
        flow.onServiceConnected(new ComponentName("ru.vk.store", "x"), new Binder());
        // A plain binder instead of the provider fails the task again, giving a second error.
        assertEquals(2, emitter.errors.size());
    }

    @Test
    public void installFlowAndReviewRequestFailWithoutTheStoreApp() {
        AppUpdateInfo info = new AppUpdateInfo.Factory().create(new Bundle());
        // Both install-flow kinds fail with code 2 when the store app is missing.
        for (int kind = 0; kind <= 1; kind++) {
            Emitter emitter = new Emitter();
            new InstallFlowLambda(environment(), info, kind).invoke(emitter);
            assertEquals(2, ((RuStoreInstallException) emitter.errors.get(0)).code);
        }
        // the info is only used up once a store screen was started
        assertFalse(info.isUsed$sdk_public_appupdate_release());

        // no store app: its review service cannot be bound
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("ru.vk.store.provider.review.ReviewProvider");
        Emitter review = new Emitter();
        // The review action was made unbindable, so the bind fails and the request ends with an
        // SdkError and no result.
        new app.review.WorkflowLambda(1, new storereview.ReviewClient(RuntimeEnvironment.getApplication())).invoke(review);
        assertTrue(review.results.isEmpty());
        assertTrue(review.errors.get(0) instanceof SdkError);

        // a failed install clears the running update's options and is reported (metrics not available)
        storeupdate.AppUpdateManagerImpl manager = new storeupdate.AppUpdateManagerImpl(RuntimeEnvironment.getApplication(), 9);
        // Options are set first so the test can see the install state handled below clear them.
        manager.updateOptions = new AppUpdateOptions(0);
        // The kind-9 lambda receives install states for the given manager; this state must leave
        // updateOptions null.
        new app.review.WorkflowLambda(9, manager).invoke(new InstallState(3, 4002));
        assertEquals(null, manager.updateOptions);
    }
}
