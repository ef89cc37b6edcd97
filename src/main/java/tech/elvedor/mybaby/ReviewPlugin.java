/*
 * A Capacitor plugin that lets the web layer ask for an in-app review, start or check an app
 * update, name the store that installed the app, and find the user's country. storeKey reads the
 * installer package names, or falls back to a string resource, and each call uses it to choose
 * between a Google Play path and a RuStore path. Every path is asynchronous: a request task is
 * started, listener objects are attached, and the next step runs in a private method that a public
 * static handle* method exposes outside the class. Review and startUpdate calls resolve {done:
 * bool} through done, update resolves {code} or rejects, and country resolves {country, from}.
 */
package tech.elvedor.mybaby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.install.model.AppUpdateType;

import playcore.update.PlayUpdateManagerFactory;
import storetasks.TaskFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.rustore.sdk.appupdate.model.AppUpdateInfo;
import ru.rustore.sdk.appupdate.model.AppUpdateOptions;
import ru.rustore.sdk.review.model.ReviewInfo;


import storeupdate.LazyValue;

/**
 * Registered under the JavaScript name "Review". The class has no instance fields, so each call
 * builds its own managers and no state is kept between calls.
 */
@CapacitorPlugin(name = "Review")
public class ReviewPlugin extends Plugin {

    /**
     * Installer package names that storeKey compares against. When both installer entries match
     * different stores, the first entry in installers() wins, not the order of these constants.
     */
    private static final String PLAY = "com.android.vending";
    private static final String RUSTORE = "ru.vk.store";
    private static final String APPGALLERY = "com.huawei.appmarket";

    /**
     * Only "play" and "rustore" start a review flow. Any other key, including "appGallery", a
     * custom install_channel value or null, resolves {done: false} at once and shows nothing.
     */
    @PluginMethod
    public void ask(PluginCall call) {
        String key = storeKey();
        if ("play".equals(key)) {
            askPlay(call);
            return;
        }
        if ("rustore".equals(key)) {
            askRuStore(call);
            return;
        }
        done(call, false);
    }


    /**
     * Requests review info from the Play Store service, then passes the resulting task to a
     * listener that also holds the PairHolder, so askPlayDialog can use it for the second step.
     */
    private void askPlay(PluginCall call) {
        // The application context is preferred, and the plugin context is the fallback if it is
        // null.
        Context context = getContext().getApplicationContext();
        if (context == null) {
            context = getContext();
        }
        // The review service is stored in the holder's first field. askPlayDialog later reads
        // second from this same holder as the Handler for the dialog's result receiver.
        holder.PairHolder manager = new holder.PairHolder(new playcore.review.ReviewService(context));
        playcore.review.ReviewService service = (playcore.review.ReviewService) manager.first;
        playcore.PlayCoreLogger logger = playcore.review.ReviewService.LOGGER;
        logger.info("requestInAppReview (%s)", new Object[]{service.packageName});
        // A null connection means the Play Store cannot be reached, as the log message below
        // states, so no request is posted.
        playcore.review.ReviewServiceConnector connection = service.connection;
        Task task;
        if (connection == null) {
            // No usable Play Store: fail the request with error code -1.
            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                Log.e("PlayCore", playcore.PlayCoreLogger.format(logger.prefix,
                        "Play Store app is either not installed or not the official version", new Object[0]));
            }
            HashMap messages = playcore.review.ReviewErrors.MESSAGES;
            Integer code = -1;
            // The text is built for code -1. If MESSAGES has no entry for -1, the part after the
            // colon is empty and no reference suffix is added.
            String message = String.format(Locale.getDefault(), "Review Error(%d): %s", code,
                    !messages.containsKey(code) ? ""
                    : (String) messages.get(code)
                    + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
                    + (String) playcore.review.ReviewErrors.CONSTANT_NAMES.get(code) + ")");
            task = Tasks.forException(new playcore.PlayCoreException(new Status(-1, message, null)));
        } else {
            // The same completion source is passed twice, so the callback and the request task
            // both complete this one task.
            TaskCompletionSource source = new TaskCompletionSource();
            playcore.review.ReviewRequestCallback callback = new playcore.review.ReviewRequestCallback(service, source, source);
            // The request runs on the connection's handler thread, not on the thread that called
            // ask, so this method returns before any result exists.
            connection.getHandler().post(new playcore.review.ReviewRequestTask(connection, source, source, callback));
            task = source.getTask();
        }

        // The listener receives the task whether it succeeded or failed. askPlayDialog checks
        // isSuccessful itself, so errors reach JavaScript as done: false rather than as a
        // rejection.
        task.addOnCompleteListener(new app.review.ReviewInfoListener(this, call, manager, 6));

    }

    /**
     * Reports only whether the dialog task finished successfully. Its result value is not read.
     */
    private void askPlayResult(PluginCall call, Task task) {
        done(call, task.isSuccessful());
    }

    /**
     * Public static bridge so that code outside the class can run the private continuation with
     * this plugin and call.
     */
    public static void handleAskPlayResult(ReviewPlugin plugin, PluginCall call, Task task) {
        plugin.askPlayResult(call, task);
    }

    /**
     * The second Play review step: it launches the review dialog from the info returned by
     * askPlay.
     */
    private void askPlayDialog(PluginCall call, playcore.review.PlayReviewManager manager, Task task) {
        // If fetching review info failed, no dialog is started and the call resolves {done:
        // false}.
        if (!task.isSuccessful()) {
            done(call, false);
            return;
        }

        playcore.review.PlayReviewInfo review = (playcore.review.PlayReviewInfo) task.getResult();
        Activity activity = getActivity();
        holder.PairHolder reviewManager = (holder.PairHolder) manager;
        playcore.review.PlayReviewInfoImpl reviewInfo = (playcore.review.PlayReviewInfoImpl) review;
        Task flow;
        // When noOp is set, no activity is started and the flow counts as already finished,
        // with a null result.
        if (reviewInfo.noOp) {
            flow = Tasks.forResult(null);
        } else {
            // The wrapper activity receives the confirmation intent, the current system UI
            // visibility flags of the window and a result receiver. Its outcome comes back through
            // the completion source, not through onActivityResult.
            Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
            intent.putExtra("confirmation_intent", reviewInfo.confirmationIntent);
            intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
            TaskCompletionSource source = new TaskCompletionSource();
            Handler handler = (Handler) reviewManager.second;
            // The receiver completes the source on the holder's Handler. The review flow builds it
            // with 1 and the update flow with 0.
            intent.putExtra("result_receiver", new playcore.FlowResultReceiver(handler, source, 1));
            activity.startActivity(intent);
            flow = source.getTask();
        }
        flow.addOnCompleteListener(new ReviewCallbacks(this, call, 4));
    }

    public static void handleAskPlayDialog(ReviewPlugin plugin, PluginCall call, holder.PairHolder manager, Task task) {
        plugin.askPlayDialog(call, manager, task);
    }

    /**
     * The RuStore review request runs on the IO executor. On success, a listener hands the
     * ReviewInfo to askRuStoreLaunch, and a failure resolves the call with done: false.
     */
    private void askRuStore(PluginCall call) {
        storereview.ReviewManager reviewManager = new storereview.ReviewManager(getContext().getApplicationContext());
        ru.rustore.sdk.core.tasks.Task manager = storetasks.TaskFactory.create(storetasks.TaskDispatch.runOn(
                new storetasks.FunctionDeferred(new storereview.RequestReviewFlow(1, reviewManager.client)),
                storetasks.IoExecutor.get()));

        // Success and failure listeners are registered in separate addListeners calls, each
        // passing null for the other slot. This task has both kinds of listener attached.
        manager.addListeners(new app.review.ReviewInfoListener(this, reviewManager, call, 7), null);
        manager.addListeners(null, new ReviewCallbacks(this, call, 8));
    }

    /**
     * Chains the launch step after the request step. Both are built from the same client and info
     * and differ only in their constructor flag, 0 or 2. The whole chain runs on the IO executor.
     */
    private void askRuStoreLaunch(storereview.ReviewManager reviewManager, PluginCall call, ReviewInfo info) {
        storereview.ReviewClient client = reviewManager.client;
        storetasks.FunctionDeferred request = new storetasks.FunctionDeferred(new storereview.LaunchReviewFlow(client, info, 0));
        storetasks.ChainedDeferred flow = new storetasks.ChainedDeferred(request, new storereview.LaunchReviewFlow(client, info, 2));
        ru.rustore.sdk.core.tasks.Task manager = storetasks.TaskFactory.create(storetasks.TaskDispatch.runOn(flow, storetasks.IoExecutor.get()));
        manager.addListeners(new ReviewCallbacks(this, call, 2), null);
        manager.addListeners(null, new ReviewCallbacks(this, call, 3));
    }

    public static void handleAskRuStoreLaunch(ReviewPlugin plugin, storereview.ReviewManager reviewManager, PluginCall call, ReviewInfo info) {
        plugin.askRuStoreLaunch(reviewManager, call, info);
    }

    /**
     * Completion with kotlin.Unit carries no data. Reaching this method is what counts as success.
     */
    private void askRuStoreDone(PluginCall call, kotlin.Unit result) {
        done(call, true);
    }

    public static void handleAskRuStoreDone(ReviewPlugin plugin, PluginCall call, kotlin.Unit result) {
        plugin.askRuStoreDone(call, result);
    }

    /**
     * The Throwable is dropped. JavaScript only sees {done: false} and gets no error message.
     */
    private void askRuStoreError(PluginCall call, Throwable error) {
        done(call, false);
    }

    public static void handleAskRuStoreError(ReviewPlugin plugin, PluginCall call, Throwable error) {
        plugin.askRuStoreError(call, error);
    }

    /**
     * Failure of the launch chain is reported the same way as a failure to fetch review info.
     */
    private void askRuStoreLaunchError(PluginCall call, Throwable error) {
        done(call, false);
    }

    public static void handleAskRuStoreLaunchError(ReviewPlugin plugin, PluginCall call, Throwable error) {
        plugin.askRuStoreLaunchError(call, error);
    }

    /**
     * Resolves {store: key}. The value may be null when neither the installer entries nor
     * install_channel identify a store.
     */
    @PluginMethod
    public void source(PluginCall call) {
        JSObject result = new JSObject();
        result.put("store", storeKey());
        call.resolve(result);
    }

    /**
     * Every key other than "play" takes the RuStore path, including "appGallery" and null.
     */
    @PluginMethod
    public void startUpdate(PluginCall call) {
        if (!"play".equals(storeKey())) {
            Context context = getContext();
            // Warm-up of the RuStore update service runs as a separate fire-and-forget chain. Its
            // result only goes to the logging outcome.
            storeupdate.UpdateServiceWarmUp ruStoreApplicationUpdateManager = new storeupdate.UpdateServiceWarmUp(context, 0);
            // This chain is started and its outcome handed to WarmUpOutcome.logError. The update check below
            // does not wait for it.
            storetasks.TaskOutcome.deliver(storetasks.TaskDispatch.runOn(
                    new storetasks.FunctionDeferred(ruStoreApplicationUpdateManager),
                    storetasks.IoExecutor.get()), storeupdate.WarmUpOutcome.logError);

            // The update manager and the options travel together into StartUpdateInfoListener, so
            // startUpdateInfo receives the same instances.
            storeupdate.AppUpdateManagerImpl rustore = new storeupdate.AppUpdateManagerImpl(context, 9);
            // Update type 1. startUpdateInfo checks isUpdateTypeAllowed(1) and then switches on
            // this type, so calls from here always reach case 1.
            AppUpdateOptions options = new AppUpdateOptions.Builder().appUpdateType(1).build();
            ru.rustore.sdk.core.tasks.Task manager = rustore.getAppUpdateInfo();

            manager.addListeners(new app.review.StartUpdateInfoListener(this, call, rustore, options), null);
            manager.addListeners(null, new ReviewCallbacks(this, call, 7));
        } else {
            startUpdatePlay(call);
        }
    }

    /**
     * Play path: asks for update info, then starts an IMMEDIATE update flow from it in
     * startUpdatePlayFlow.
     */
    private void startUpdatePlay(PluginCall call) {
        playcore.update.PlayUpdateManager manager = PlayUpdateManagerFactory.create(getContext());
        com.google.android.play.core.appupdate.AppUpdateOptions request = com.google.android.play.core.appupdate.AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build();

        Task info = ((playcore.update.PlayUpdateManagerImpl) manager).getAppUpdateInfo();
        // The success listener runs on the main thread, because it goes on to start an activity.
        // The failure listener uses the task's default executor.
        info.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new app.review.StartUpdateInfoListener(this, request, call, (playcore.update.PlayUpdateManagerImpl) manager, 4));
        info.addOnFailureListener(new ReviewCallbacks(this, call, 9));
    }

    /**
     * Starts the Play update dialog for an info object whose intent matches the request.
     */
    private void startUpdatePlayFlow(com.google.android.play.core.appupdate.AppUpdateOptions request, PluginCall call, playcore.update.PlayUpdateManager manager, playcore.update.PlayUpdateInfo info) {
        // If no intent exists for the requested update type, which happens when that type is not
        // offered, the call resolves {done: false} and no dialog opens.
        if (info.intentFor(request) == null) {
            done(call, false);
            return;
        }

        Activity activity = getActivity();
        playcore.update.PlayUpdateManagerImpl updateManager = (playcore.update.PlayUpdateManagerImpl) manager;
        Task flow;

        // Setting used before launch means a second flow from the same info object fails with -4
        // instead of opening another dialog. A missing activity fails the same way.
        if (activity != null && !info.used) {
            if (info.intentFor(request) != null) {
                // The used flag is set before startActivity, so a second call with the same info
                // object takes the -4 branch.
                info.used = true;
                Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", info.intentFor(request));
                TaskCompletionSource source = new TaskCompletionSource();
                // The result receiver for the update dialog completes the source on the manager's
                // handler. The review flow builds its receiver with 1 instead of 0.
                intent.putExtra("result_receiver", new playcore.FlowResultReceiver(updateManager.handler, source, 0));
                activity.startActivity(intent);
                flow = source.getTask();
            } else {
                flow = Tasks.forException(new playcore.PlayCoreException(-6));
            }
        } else {
            flow = Tasks.forException(new playcore.PlayCoreException(-4));
        }

        // Success and failure are split onto different executors, as in startUpdatePlay. Both end
        // in done.
        flow.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new ReviewCallbacks(this, call, 0));
        flow.addOnFailureListener(new ReviewCallbacks(this, call, 1));
    }

    public static void handleStartUpdatePlayFlow(ReviewPlugin plugin, com.google.android.play.core.appupdate.AppUpdateOptions request, PluginCall call, playcore.update.PlayUpdateManagerImpl manager, playcore.update.PlayUpdateInfo info) {
        plugin.startUpdatePlayFlow(request, call, manager, info);
    }

    /**
     * Example: a flow result of -1 or 0 gives done: true, and any other value, such as 1, gives
     * done: false.
     */
    private void startUpdatePlayResult(PluginCall call, Integer result) {
        boolean success = result == -1 || result == 0;
        done(call, success);
    }

    public static void handleStartUpdatePlayResult(ReviewPlugin plugin, PluginCall call, Integer result) {
        plugin.startUpdatePlayResult(call, result);
    }

    /**
     * The exception is dropped, and JavaScript sees only done: false.
     */
    private void startUpdatePlayFlowFailure(PluginCall call, Exception error) {
        done(call, false);
    }

    public static void handleStartUpdatePlayFlowFailure(ReviewPlugin plugin, PluginCall call, Exception error) {
        plugin.startUpdatePlayFlowFailure(call, error);
    }

    private void startUpdatePlayFailure(PluginCall call, Exception error) {
        done(call, false);
    }

    public static void handleStartUpdatePlayFailure(ReviewPlugin plugin, PluginCall call, Exception error) {
        plugin.startUpdatePlayFailure(call, error);
    }

    /**
     * Unlike startUpdate, this method does not resolve {done}. It resolves {code: n} with the
     * available version code, or 0, and rejects with the error message on failure.
     */
    @PluginMethod
    public void update(PluginCall call) {
        if (!"play".equals(storeKey())) {
            Context context = getContext();
            storeupdate.UpdateServiceWarmUp ruStoreApplicationUpdateManager = new storeupdate.UpdateServiceWarmUp(context, 0);
            storetasks.TaskOutcome.deliver(storetasks.TaskDispatch.runOn(
                    new storetasks.FunctionDeferred(ruStoreApplicationUpdateManager),
                    storetasks.IoExecutor.get()), storeupdate.WarmUpOutcome.logError);

            // A fresh manager built with 9 is used only for this one info query.
            ru.rustore.sdk.core.tasks.Task manager = new storeupdate.AppUpdateManagerImpl(context, 9).getAppUpdateInfo();
            manager.addListeners(new ResultErrorHandler(call, 1), null);
            manager.addListeners(null, new ResultErrorHandler(call, 2));
        } else {
            updatePlay(call);
        }
    }

    /**
     * Play variant of update: the success handler runs on the main thread, the failure handler on
     * the default executor.
     */
    private void updatePlay(PluginCall call) {
        playcore.update.PlayUpdateManager manager = PlayUpdateManagerFactory.create(getContext());
        Task info = ((playcore.update.PlayUpdateManagerImpl) manager).getAppUpdateInfo();
        info.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new ResultErrorHandler(call, 3));
        info.addOnFailureListener(new ResultErrorHandler(call, 4));
    }

    /**
     * Connects a billing client and waits up to three seconds for a country from it. If no country
     * comes, it falls back to the SIM or network country.
     */
    @PluginMethod
    public void country(PluginCall call) {
        Context context = getContext();
        // RoleFunction(19) fills the required purchases listener. Purchase updates are not
        // otherwise used in this class.
        functions.RoleFunction listener = new functions.RoleFunction(19);
        billing.PlayBillingClientBuilder builder = new billing.PlayBillingClientBuilder(context);
        builder.purchasesListener = listener;
        billing.PlayPendingPurchasesParams oneTime = new billing.PlayPendingPurchasesParams();
        builder.pendingPurchasesParams = oneTime;
        // These checks run after the builder fields were set above, so with those values only a
        // null context can make one throw.
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (builder.purchasesListener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if (builder.pendingPurchasesParams == null) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }
        billing.PlayBillingClientImpl manager;
        // The listener was assigned above, so this branch builds the client. buildsTestingClient
        // chooses the testing client class.
        if (builder.purchasesListener != null) {
            billing.PlayPendingPurchasesParams pending = (billing.PlayPendingPurchasesParams) builder.pendingPurchasesParams;
            functions.RoleFunction purchasesListener = (functions.RoleFunction) builder.purchasesListener;
            manager = builder.buildsTestingClient()
                    ? new billing.PlayBillingTestingClient(pending, context, purchasesListener, builder)
                    : new billing.PlayBillingClientImpl(pending, context, purchasesListener, builder);
        } else {
            billing.PlayPendingPurchasesParams pending = (billing.PlayPendingPurchasesParams) builder.pendingPurchasesParams;
            if (builder.buildsTestingClient()) {
                manager = new billing.PlayBillingTestingClient(pending, context, builder);
            } else {
                manager = new billing.PlayBillingClientImpl(pending, context, builder);
            }
        }

        // A single flag shared by the timeout runnable and the connection listener. Whichever
        // flips it from false to true first gives the fallback answer.
        AtomicBoolean replied = new AtomicBoolean();
        // Falls back to the SIM country if billing has not answered within three seconds.
        com.getcapacitor.ActionRunnable onDisconnected = new com.getcapacitor.ActionRunnable(this, replied, manager, call, 12);
        // Posted on the main looper with a 3000 ms delay, whether or not the connection finishes
        // earlier.
        new Handler(Looper.getMainLooper()).postDelayed(onDisconnected, 3000);
        // Carries the plugin, the timeout runnable, the client, the shared flag and the call into
        // the connection callback, so it can use or cancel them.
        com.getcapacitor.MultiPurposeHolder stateListener = new com.getcapacitor.MultiPurposeHolder(0);
        stateListener.provider = this;
        stateListener.store = onDisconnected;
        stateListener.value = manager;
        stateListener.map = replied;
        stateListener.queue = call;
        manager.startConnection(stateListener);
    }

    /**
     * The fallback answer for country, used when billing does not provide one.
     */
    private void countryResult(AtomicBoolean replied, billing.PlayBillingClient manager, PluginCall call) {
        // Only the first caller continues. A later arrival returns, so this path ends the
        // connection and resolves the call at most once.
        if (!replied.compareAndSet(false, true)) {
            return;
        }
        manager.endConnection();

        String country = simCountry();
        // Example: a SIM ISO of "ru" resolves {country: "RU", from: "sim"}. If neither SIM nor
        // network gives a code, it resolves {country: "", from: ""}.
        resolveCountry(call, country, country.isEmpty() ? "" : "sim");
    }

    public static void handleCountryResult(ReviewPlugin plugin, AtomicBoolean replied, billing.PlayBillingClientImpl manager, PluginCall call) {
        plugin.countryResult(replied, manager, call);
    }

    /**
     * Resolves with from "play" and does not touch the replied flag.
     */
    public static void resolvePlayCountry(ReviewPlugin plugin, PluginCall call, String country) {
        plugin.resolveCountry(call, country, "play");
    }

    /**
     * The billing list result is received and discarded.
     */
    private static void ignoreCountryListResult(com.android.billingclient.api.BillingResult result, List list) {
    }

    public static void handleCountryListResult(com.android.billingclient.api.BillingResult result, List list) {
        ignoreCountryListResult(result, list);
    }

    /**
     * Availability value 2 reports the available version code, and any other value reports 0.
     * Example: availability 2 with version 57 resolves {code: 57}.
     */
    private static void updateInfoResult(PluginCall call, AppUpdateInfo info) {
        boolean available = info.getUpdateAvailability() == 2;
        JSObject result = new JSObject();
        result.put("code", available ? info.getAvailableVersionCode() : 0L);
        call.resolve(result);
    }

    public static void handleUpdateInfoResult(PluginCall call, AppUpdateInfo info) {
        updateInfoResult(call, info);
    }

    /**
     * If the error has no message, String.valueOf turns null into the text "null", so the
     * rejection always has a string.
     */
    private static void updateError(PluginCall call, Throwable error) {
        call.reject(String.valueOf(error.getMessage()), null, null, null);
    }

    public static void handleUpdateError(PluginCall call, Throwable error) {
        updateError(call, error);
    }

    /**
     * Play counterpart of updateInfoResult, with the same rule: value 2 gives
     * availableVersionCode, anything else gives 0.
     */
    private static void updatePlayInfo(PluginCall call, playcore.update.PlayUpdateInfo info) {
        boolean available = info.updateAvailability == 2;
        JSObject result = new JSObject();
        result.put("code", available ? info.availableVersionCode : 0);
        call.resolve(result);
    }

    public static void handleUpdatePlayInfo(PluginCall call, playcore.update.PlayUpdateInfo info) {
        updatePlayInfo(call, info);
    }

    private static void updatePlayError(PluginCall call, Exception error) {
        call.reject(String.valueOf(error.getMessage()), null, null, null);
    }

    public static void handleUpdatePlayError(PluginCall call, Exception error) {
        updatePlayError(call, error);
    }

    /**
     * Runs the RuStore update after the info query. Every outcome becomes a task whose listeners
     * resolve {done} for the call.
     */
    private void startUpdateInfo(PluginCall call, storeupdate.AppUpdateManager component, AppUpdateOptions options, AppUpdateInfo info) {
        // Type 1 is checked regardless of options. startUpdate also builds options with type 1, so
        // the two agree on that path.
        if (!info.isUpdateTypeAllowed(1)) {
            done(call, false);
            return;
        }

        storeupdate.AppUpdateManagerImpl rustore = (storeupdate.AppUpdateManagerImpl) component;
        LazyValue environment = (LazyValue) rustore.environment;

        storeupdate.LoggingUpdateFlow updateFlow = (storeupdate.LoggingUpdateFlow) rustore.updateFlow;
        // The options are stored on the manager before any branch, so they are set even when no
        // update starts.
        rustore.updateOptions = options;

        storetasks.Deferred resolve;
        // The two branches below record the reason through updateFlow.logInstallError and produce a result built
        // with 6 or 7 instead of starting an update.
        if (info.getUpdateAvailability() != 2) {
            // Not available: the reason is logged and the result is built with 6 instead of
            // starting an install flow.
            updateFlow.logInstallError(options.getAppUpdateType(), "update not available");
            resolve = new storetasks.FunctionDeferred(new storeupdate.UpdateOutcome(1, 6));
        } else if (info.isUsed$sdk_public_appupdate_release()) {
            updateFlow.logInstallError(options.getAppUpdateType(), "AppUpdateInfo object is already used. Call the method getAppUpdateInfo() again");
            resolve = new storetasks.FunctionDeferred(new storeupdate.UpdateOutcome(1, 7));
        } else {
            int updateType = options.getAppUpdateType();
            // The "updateStart.request" analytics event is sent fire-and-forget on the IO
            // executor. Its outcome goes to UpdateOutcome.ignore and does not delay the install
            // flow.
            storeupdate.UpdateEvent updateStart = new storeupdate.UpdateEvent("updateStart.request", updateFlow.eventData(updateType));
            storeupdate.SendAnalyticsEvent request = new storeupdate.SendAnalyticsEvent(updateFlow, updateStart, 2);
            storetasks.FunctionDeferred requestCompleteActivity = new storetasks.FunctionDeferred(request);
            storetasks.TaskOutcome.deliver(storetasks.TaskDispatch.runOn(requestCompleteActivity, storetasks.IoExecutor.get()), storeupdate.UpdateOutcome.ignore);

            // Each case reads the lazily created store environment, and every case builds an
            // InstallFlow with the same type number as the case, 1, 2 or otherwise 3.
            switch (options.getAppUpdateType()) {
                case 1:
                    storeupdate.StoreEnvironment value = (storeupdate.StoreEnvironment) environment.get();
                    storeupdate.InstallFlow installType = new storeupdate.InstallFlow(value, info, 1);
                    storetasks.FunctionDeferred primary = new storetasks.FunctionDeferred(installType);
                    resolve = storetasks.TaskDispatch.runOn(primary, storetasks.IoExecutor.get());
                    break;
                // Type 2 wraps the IO-dispatched flow in a CancellableDeferred.
                case 2:
                    storeupdate.StoreEnvironment value1 = (storeupdate.StoreEnvironment) environment.get();
                    storeupdate.InstallFlow secondaryDeferred = new storeupdate.InstallFlow(value1, info, 2);
                    storetasks.ChainedDeferred primaryDeferred = storetasks.TaskDispatch.runOn(value1.cancellable(secondaryDeferred), storetasks.IoExecutor.get());
                    resolve = new storetasks.CancellableDeferred(primaryDeferred, 0);
                    break;
                // Any other type first runs an UpdateEmitter and then chains the install flow
                // after it.
                default:
                    storeupdate.StoreEnvironment value2 = (storeupdate.StoreEnvironment) environment.get();
                    storetasks.CancellableDeferred cancellable = value2.cancellable(new storeupdate.UpdateEmitter(value2, 1));
                    storeupdate.InstallFlow installFlow = new storeupdate.InstallFlow(value2, info, 3);
                    storetasks.ChainedDeferred primaryDeferred1 = new storetasks.ChainedDeferred(cancellable, installFlow);
                    resolve = storetasks.TaskDispatch.runOn(primaryDeferred1, storetasks.IoExecutor.get());
                    break;
            }
        }
        // The same listener pair is attached whichever branch built resolve.
        ru.rustore.sdk.core.tasks.Task manager = TaskFactory.create(resolve);
        manager.addListeners(new ReviewCallbacks(this, call, 5), null);
        manager.addListeners(null, new ReviewCallbacks(this, call, 6));
    }

    public static void handleStartUpdateInfo(ReviewPlugin plugin, PluginCall call, storeupdate.AppUpdateManagerImpl component, AppUpdateOptions options, AppUpdateInfo info) {
        plugin.startUpdateInfo(call, component, options, info);
    }

    private void startUpdateFailure(PluginCall call, Throwable error) {
        done(call, false);
    }

    public static void handleStartUpdateFailure(ReviewPlugin plugin, PluginCall call, Throwable error) {
        plugin.startUpdateFailure(call, error);
    }

    private void startUpdateFlowFailure(PluginCall call, Throwable error) {
        done(call, false);
    }

    public static void handleStartUpdateFlowFailure(ReviewPlugin plugin, PluginCall call, Throwable error) {
        plugin.startUpdateFlowFailure(call, error);
    }

    /**
     * Same mapping as startUpdatePlayResult: -1 or 0 give done: true, and other values give false.
     */
    private void startUpdateResult(PluginCall call, Integer result) {
        boolean success = result == -1 || result == 0;
        done(call, success);
    }

    public static void handleStartUpdateResult(ReviewPlugin plugin, PluginCall call, Integer result) {
        plugin.startUpdateResult(call, result);
    }

    /**
     * The country is uppercased with Locale.ROOT so the result does not depend on the device
     * locale, for example "de" becomes "DE".
     */
    private void resolveCountry(PluginCall call, String country, String from) {
        JSObject result = new JSObject();
        result.put("country", country.toUpperCase(Locale.ROOT));
        result.put("from", from);
        call.resolve(result);
    }

    /**
     * Returns the SIM country ISO, then the network one, and otherwise an empty string, never
     * null.
     */
    private String simCountry() {
        TelephonyManager manager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return "";
        }
        String iso = manager.getSimCountryIso();
        // A null or empty SIM value falls through to the network country, and a null network value
        // becomes "".
        if (iso == null || iso.isEmpty()) {
            String network = manager.getNetworkCountryIso();
            iso = network == null ? "" : network;
        }
        return iso;
    }

    /**
     * Review and startUpdate paths finish here. They always resolve, never reject, so failure
     * shows only as done: false.
     */
    private void done(PluginCall call, boolean ok) {
        JSObject result = new JSObject();
        result.put("done", ok);
        call.resolve(result);
    }

    /**
     * Maps the first matching installer entry to "play", "rustore" or "appGallery". Null entries
     * simply fail the equals checks.
     */
    private String storeKey() {
        for (String installer : installers()) {
            if (PLAY.equals(installer)) {
                return "play";
            }
            if (RUSTORE.equals(installer)) {
                return "rustore";
            }
            if (APPGALLERY.equals(installer)) {
                return "appGallery";
            }
        }
        // Fallback when no installer matched: the build-time install_channel string is returned as
        // the key when it is not empty, otherwise null.
        String channel = getContext().getString(R.string.install_channel);
        if (!channel.isEmpty()) {
            return channel;
        }
        return null;
    }

    /**
     * Returns the package names that installed the app. On failure it returns an empty array, so
     * storeKey goes straight to install_channel.
     */
    private String[] installers() {
        PackageManager manager = getContext().getPackageManager();
        String pkg = getContext().getPackageName();
        try {
            // API 30 and above report both the installing and the initiating package. Older
            // versions report only the installer, which may be null.
            if (Build.VERSION.SDK_INT >= 30) {
                InstallSourceInfo info = manager.getInstallSourceInfo(pkg);
                return new String[]{
                        info.getInstallingPackageName(),
                        info.getInitiatingPackageName(),
                };
            } else {
                String installer = manager.getInstallerPackageName(pkg);
                return new String[]{installer};
            }
        } catch (Exception ignored) {
            return new String[0];
        }
    }
}
