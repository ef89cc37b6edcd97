/*
 * Packs ten one-argument callbacks into one Function1: caseIndex picks the branch, and captured
 * holds the object that branch works on. Branches send metric DTOs, bind the review service for a
 * task, cancel a Future, and pass listener events to an executor. Others load work rows by tag,
 * close a data store, copy update details into an Intent, and react to install states. Each branch
 * casts input and captured on entry, so pairing a caseIndex with the wrong captured object fails
 * with ClassCastException. Branches 0 and 8 return the send result, branch 5 returns a List, and
 * the rest return Unit.
 */
package app.review;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.work.Data;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.utils.NetworkRequestCompat;

import workspec.StoredConstraints;
import workspec.WorkColumns;
import workspec.WorkInfoMapping;
import workspec.WorkInfoRow;
import workspec.WorkSpecRelations;
import storetasks.TaskDispatch;
import storetasks.TaskOutcome;
import storeupdate.AppUpdateManagerImpl;
import storereview.ReviewClient;

import events.ExecutorListener;
import events.ListenerEvent;
import events.ListenerEventTask;

import functions.RoleFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;

import app.dispatch.IoDispatchers;
import app.metrics.MetricsEventDto;
import app.tasks.DeferredTask;
import app.tasks.TaskEmitter;
import app.update.AppUpdateAnalyticsEvent;
import app.update.CallbackLambda;
import app.update.ReportEventLambda;
import app.update.MapperClient;
import app.update.UpdateEnvironment;
import app.update.UpdateFlow;

import ru.rustore.sdk.appupdate.model.AppUpdateInfo;
import ru.rustore.sdk.appupdate.model.AppUpdateOptions;
import ru.rustore.sdk.appupdate.model.InstallState;

import datastate.DataStore;
import datastate.StorageConnection;
import datastate.FinalState;

import results.ResultErrors;

import kotlin.ResultKt;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WorkflowLambda extends Lambda implements Function1 {
    /**
     * Branch selector for invoke: 0 to 8 pick the numbered cases, and any other value falls to the
     * install-state branch.
     */
    public final int caseIndex;
    /**
     * The object the branch acts on; its required type depends on caseIndex, for example a
     * ReviewClient for 1 or a tag String for 5.
     */
    public final Object captured;

    public WorkflowLambda(int caseIndex, Object captured) {
        super(1);
        this.caseIndex = caseIndex;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.caseIndex) {
            // Sends the DTO through the captured MetricsReporter's client and returns whatever
            // send returns, unchanged.
            case 0:
                MetricsEventDto dto = (MetricsEventDto) input;
                Intrinsics.checkNotNullParameter(dto, "dto");
                return ((MetricsReporter) this.captured).metricsClient.send(dto);
            // Starts a review-info request. Anything thrown while building the connection or
            // binding is caught and sent to the emitter. The connection gets callbacks of type 3
            // (ReviewInfo to onSuccess) and type 4 (SdkError to onError), and the bind call gets
            // type 2 for errors.
            case 1:
                Unit unit = Unit.INSTANCE;
                TaskEmitter emitter = (TaskEmitter) input;
                Intrinsics.checkNotNullParameter(emitter, "emitter");
                ReviewClient host = (ReviewClient) this.captured;
                Object result;
                try {
                    Context context = host.context;
                    String applicationId = host.applicationId;
                    // A null applicationId throws here, inside the try, so it reaches the emitter
                    // as an error rather than escaping invoke.
                    Intrinsics.checkNotNullExpressionValue(applicationId, "applicationId");
                    ReviewServiceConnection connection = new ReviewServiceConnection(context, applicationId, new EmitterCallback(emitter, 3), new EmitterCallback(emitter, 4));
                    ReviewClient.bindReviewService(host, host.context, new EmitterCallback(emitter, 2), connection);
                    result = unit;
                } catch (Throwable failure) {
                    result = ResultKt.createFailure(failure);
                }
                // Pulls the Throwable out of a failure created in the catch block; when setup did
                // not throw, result is Unit.
                Throwable error = ResultErrors.exceptionOrNull(result);
                if (error != null) {
                    emitter.onError(error);
                }
                return unit;
            // Cancels the captured Future with mayInterruptIfRunning set to false, so a task that
            // is already running is not interrupted.
            case 2:
                Throwable throwable = (Throwable) input;
                ((Future) this.captured).cancel(false);
                return Unit.INSTANCE;
            case 3:
                ListenerEvent e = (ListenerEvent) input;
                Intrinsics.checkNotNullParameter(e, "e");
                ExecutorListener listener = (ExecutorListener) this.captured;
                // The event is handled on the listener's executor, not on the calling thread.
                listener.executor().execute(new ListenerEventTask(listener, e, 0));
                return Unit.INSTANCE;
            // Same as case 3: the event is queued on the captured listener's executor in a
            // ListenerEventTask built with 0.
            case 4:
                ListenerEvent otherEvent = (ListenerEvent) input;
                Intrinsics.checkNotNullParameter(otherEvent, "e");
                ExecutorListener otherListener = (ExecutorListener) this.captured;
                otherListener.executor().execute(new ListenerEventTask(otherListener, otherEvent, 0));
                return Unit.INSTANCE;
            // Loads every work row tagged with the captured String and returns the mapper's List
            // built from them. The read happens inside one transaction, so the rows and their tag
            // and progress lists come from the same database state.
            case 5:
                WorkDatabase db = (WorkDatabase) input;
                Intrinsics.checkNotNullParameter(db, "db");
                RoleFunction mapper = WorkInfoMapping.MAPPER;
                WorkSpecRelations dao = new WorkSpecRelations(db);
                String tag = (String) this.captured;
                // The inner SELECT turns the tag into work ids, and the outer one reads 23 columns
                // per row, indexed 0 to 22 below; acquire is told there is 1 bind argument.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id, state, output, run_attempt_count, generation, required_network_type, required_network_request, requires_charging, requires_device_idle, requires_battery_not_low, requires_storage_not_low, trigger_content_update_delay, trigger_max_content_delay, content_uri_triggers, initial_delay, interval_duration, flex_duration, backoff_policy, backoff_delay_duration, last_enqueue_time, period_count, next_schedule_time_override, stop_reason FROM workspec WHERE id IN\n            (SELECT work_spec_id FROM worktag WHERE tag=?)", 1);
                // Binds the tag to the single ? placeholder, at index 1 because SQLite bind
                // positions start at 1.
                query.bindString(1, tag);
                WorkDatabase workDatabase = dao.database;
                // Room rejects this call on the main thread unless the database allows main-thread
                // queries, so this branch must run on a background thread.
                workDatabase.assertNotMainThread();
                workDatabase.beginTransaction();
                ArrayList workSpecs;
                try {
                    Cursor cursor = DBUtil.query(workDatabase, query, true);
                    try {
                        HashMap tagsById = new HashMap();
                        HashMap progressById = new HashMap();
                        // First pass: registers one empty list per distinct work id (column 0) in
                        // each map; containsKey keeps a repeated id from replacing a list already
                        // added.
                        while (cursor.moveToNext()) {
                            String tagKey = cursor.getString(0);
                            if (!tagsById.containsKey(tagKey)) {
                                tagsById.put(tagKey, new ArrayList());
                            }
                            String progressKey = cursor.getString(0);
                            if (!progressById.containsKey(progressKey)) {
                                progressById.put(progressKey, new ArrayList());
                            }
                        }
                        // Rewinds to before the first row so the second pass sees every row again;
                        // without it the second loop would read nothing.
                        cursor.moveToPosition(-1);
                        // The maps reach fillTags and fillProgress keyed by work id, still inside
                        // the transaction, before any row is built.
                        dao.fillTags(tagsById);
                        dao.fillProgress(progressById);
                        // Sized from the row count. An empty result leaves workSpecs empty, and
                        // the mapper still runs on it.
                        workSpecs = new ArrayList(cursor.getCount());
                        while (cursor.moveToNext()) {
                            String id = cursor.getString(0);
                            // State and backoff policy are read as ints and passed through
                            // WorkColumns before use.
                            int state = WorkColumns.state(cursor.getInt(1));
                            // Column 2 holds the output as a byte blob, decoded with
                            // Data.fromByteArray.
                            Data output = Data.fromByteArray(cursor.getBlob(2));
                            int runAttemptCount = cursor.getInt(3);
                            int generation = cursor.getInt(4);
                            long initialDelay = cursor.getLong(14);
                            long intervalDuration = cursor.getLong(15);
                            long flexDuration = cursor.getLong(16);
                            int backoffPolicy = WorkColumns.backoffPolicy(cursor.getInt(17));
                            long backoffDelayDuration = cursor.getLong(18);
                            long lastEnqueueTime = cursor.getLong(19);
                            int periodCount = cursor.getInt(20);
                            long nextScheduleTimeOverride = cursor.getLong(21);
                            int stopReason = cursor.getInt(22);
                            // Columns 5 to 13 are the constraint columns and feed StoredConstraints;
                            // the rest go straight into WorkInfoRow.
                            int requiredNetworkType = WorkColumns.networkType(cursor.getInt(5));
                            NetworkRequestCompat requiredNetworkRequest = WorkColumns.networkRequest(cursor.getBlob(6));
                            // Boolean constraints are stored as integers: any non-zero value means
                            // true, so 1 gives true and 0 gives false.
                            boolean requiresCharging = cursor.getInt(7) != 0;
                            boolean requiresDeviceIdle = cursor.getInt(8) != 0;
                            boolean requiresBatteryNotLow = cursor.getInt(9) != 0;
                            boolean requiresStorageNotLow = cursor.getInt(10) != 0;
                            long triggerContentUpdateDelay = cursor.getLong(11);
                            long triggerMaxContentDelay = cursor.getLong(12);
                            LinkedHashSet contentUriTriggers = WorkColumns.contentUriTriggers(cursor.getBlob(13));
                            StoredConstraints constraints = new StoredConstraints(requiredNetworkRequest, requiredNetworkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, triggerContentUpdateDelay, triggerMaxContentDelay, contentUriTriggers);
                            // Looks up the lists registered for this id in the first pass, so
                            // every row finds a list even when it has no tags or progress.
                            ArrayList tags = (ArrayList) tagsById.get(cursor.getString(0));
                            ArrayList progress = (ArrayList) progressById.get(cursor.getString(0));
                            workSpecs.add(new WorkInfoRow(id, state, output, initialDelay, intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, periodCount, generation, nextScheduleTimeOverride, stopReason, tags, progress));
                        }
                        // Reached only after every row is built. endTransaction() below runs on
                        // every exit, including a failed query.
                        workDatabase.setTransactionSuccessful();
                    } finally {
                        // The cursor is closed and the query released in this inner finally,
                        // before the transaction ends in the outer one.
                        cursor.close();
                        query.release();
                    }
                } finally {
                    workDatabase.endTransaction();
                }
                // Mapping runs after the transaction has ended, on the collected rows.
                Object apply = mapper.apply(workSpecs);
                Intrinsics.checkNotNullExpressionValue(apply, "WORK_INFO_MAPPER.apply(d\u2026orkStatusPojoForTag(tag))");
                return (List) apply;
            case 6:
                Throwable cause = (Throwable) input;
                // The captured DataStore's state is updated before its storage is touched.
                DataStore dataStore = (DataStore) this.captured;
                // A null cause reports nothing; a non-null cause is wrapped in a FinalState and
                // becomes the state.
                if (cause != null) {
                    dataStore.state.update(new FinalState(cause));
                }
                // close runs only when the storage no longer holds the uninitialized marker.
                if (dataStore.storage.value != UNINITIALIZED_VALUE.INSTANCE) {
                    ((StorageConnection) dataStore.storage.getValue()).close();
                }
                return Unit.INSTANCE;
            // Copies the captured AppUpdateInfo into the Intent as extras under fixed string keys;
            // putExtras replaces any extras already held under the same keys.
            case 7:
                Intent intent = (Intent) input;
                Intrinsics.checkNotNullParameter(intent, "intent");
                AppUpdateInfo appUpdateInfo = (AppUpdateInfo) this.captured;
                Bundle bundle = new Bundle();
                bundle.putLong("APPLICATION_ID", appUpdateInfo.getAppId$sdk_public_appupdate_release());
                bundle.putString("PACKAGE_NAME", appUpdateInfo.getPackageName());
                bundle.putString("APP_NAME", appUpdateInfo.getAppName$sdk_public_appupdate_release());
                bundle.putString("ICON_URL", appUpdateInfo.getIconUrl$sdk_public_appupdate_release());
                bundle.putLong("FILE_SIZE", appUpdateInfo.getFileSize());
                bundle.putString("AVAILABLE_VERSION_NAME", appUpdateInfo.getAvailableVersionName());
                long availableVersionCode = appUpdateInfo.getAvailableVersionCode();
                // The int key gets the version code only when it fits in an int. For example, 42
                // is stored as 42, but 3000000000 exceeds 2147483647 and is stored as 0. The LONG
                // key below always keeps the full value.
                bundle.putInt("AVAILABLE_VERSION_CODE", Integer.MIN_VALUE <= availableVersionCode && availableVersionCode <= Integer.MAX_VALUE ? (int) availableVersionCode : 0);
                bundle.putLong("AVAILABLE_VERSION_CODE_LONG", appUpdateInfo.getAvailableVersionCode());
                bundle.putString("whatsNew", appUpdateInfo.getWhatsNew());
                bundle.putString("UPDATED_AT", appUpdateInfo.getUpdatedAt());
                intent.putExtras(bundle);
                return Unit.INSTANCE;
            // Like case 0, but the client is reached through the captured MapperClient.
            case 8:
                MetricsEventDto dto2 = (MetricsEventDto) input;
                Intrinsics.checkNotNullParameter(dto2, "dto");
                return ((MapperClient) this.captured).metricsClient.send(dto2);
            // Reacts to an install state on the captured AppUpdateManagerImpl. Analytics are sent
            // only when update options are set, and status 3 clears those options afterwards
            // either way.
            default:
                InstallState installState = (InstallState) input;
                Intrinsics.checkNotNullParameter(installState, "installState");
                AppUpdateManagerImpl holder = (AppUpdateManagerImpl) this.captured;
                AppUpdateOptions appUpdateOptions = holder.updateOptions;
                UpdateFlow updateFlow = holder.updateFlow;
                if (appUpdateOptions != null) {
                    int appUpdateType = appUpdateOptions.getAppUpdateType();
                    int installStatus = installState.getInstallStatus();
                    // Status 1 sends the downloaded event, status 3 reports an install error with
                    // its error code as text, and any other status sends nothing.
                    if (installStatus != 1) {
                        if (installStatus == 3) {
                            updateFlow.sendInstallError(appUpdateType, String.valueOf(installState.getInstallErrorCode()));
                        }
                    } else {
                        updateFlow.getClass();
                        // The event data is built from the update type taken from the options.
                        LinkedHashMap eventData = updateFlow.createEventData(appUpdateType);
                        AppUpdateAnalyticsEvent event = new AppUpdateAnalyticsEvent("updateStart.downloaded", eventData);
                        ReportEventLambda lambda = new ReportEventLambda(updateFlow, event, 0);
                        DeferredTask task = new DeferredTask(lambda);
                        // The report is wrapped in a DeferredTask and run through TaskDispatch on
                        // the dispatcher from IoDispatchers; its outcome is delivered to
                        // CallbackLambda.noOpUnit.
                        TaskOutcome.deliver(TaskDispatch.runOn(task, IoDispatchers.get()), CallbackLambda.noOpUnit);
                    }
                }
                // Checked even when updateOptions was null; clearing it means later states send no
                // analytics until options are set again.
                if (installState.getInstallStatus() == 3) {
                    holder.updateOptions = null;
                }
                Iterator iterator = ((CopyOnWriteArraySet) holder.installStateListeners).iterator();
                if (iterator.hasNext()) {
                    iterator.next().getClass();
                    throw new ClassCastException();
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Shortcut constructor for case 7: only the AppUpdateInfo is captured, and invoke then writes
     * its fields into an Intent's extras.
     */
    public WorkflowLambda(UpdateEnvironment environment, AppUpdateInfo info) {
        super(1);
        this.caseIndex = 7;
        this.captured = info;
    }
}
