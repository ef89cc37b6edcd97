/*
 * Sends one widget tap to the server through WidgetQueue.submit, then reschedules reminders. The
 * constructor used sets kind: with isStart first it is 0, which starts, switches or finishes on
 * the /breast endpoints; otherwise it is 1, which logs a feed or creates, ends or deletes a sleep.
 * The fields carry different meanings in each kind. On a failed status, AppStore.resolveTap is
 * called with the tap and widgets are refreshed, and a 409 on a sleep toggle tries to adopt the
 * server's open sleep from /dashboard.
 */
package tech.elvedor.mybaby;

import android.content.Context;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

import widget.WidgetSession;
import util.Strings;

public final class WidgetActionTask implements Runnable {
    public final int kind;
    public final String action;
    public final Context context;
    public final String timestamp;
    public final String token;
    public final boolean isStart;
    public final String recordId;
    public final boolean switching;
    public final String previousSleepId;
    public final JSONObject tap;

    /**
     * Sets kind 1. It takes the same fields as the other constructor, in a different parameter
     * order.
     */
    public WidgetActionTask(String action_, Context context_, String timestamp_, String token_, boolean isStart_, String recordId_, boolean switching_, String previousSleepId_, JSONObject tap_) {
        this.kind = 1;
        this.action = action_;
        this.context = context_;
        this.timestamp = timestamp_;
        this.token = token_;
        this.isStart = isStart_;
        this.recordId = recordId_;
        this.switching = switching_;
        this.previousSleepId = previousSleepId_;
        this.tap = tap_;
    }

    @Override
    public final void run() {
        switch (this.kind) {
        // In kind 0, action is sent as the id, timestamp as the side and token as the time, while
        // recordId and previousSleepId become submit's last two arguments.
        case 0: {
                try {
                    JSONObject body = new JSONObject();
                    int status;
                    if (isStart) { // start
                        body.put("id", action);
                        // A null side defaults to "l".
                        body.put("side", timestamp == null ? "l" : timestamp);
                        body.put("startedAt", token);
                        status = WidgetQueue.submit(context, "POST", "/breast", body, true, recordId, previousSleepId);
                    } else {
                        body.put("id", action);
                        body.put("action", switching ? "switch" : "finish");
                        body.put("at", token);
                        // A side is sent only with a switch, and only when one was given; a finish
                        // sends none.
                        if (switching && timestamp != null) body.put("side", timestamp);
                        status = WidgetQueue.submit(context, "POST", "/breast/" + action, body, true, recordId, previousSleepId);
                    }
                    if (WidgetQueue.isFailure(status)) {
                        AppStore.resolveTap(context, tap);
                        AppStore.refreshAllWidgets(context);
                    }
                } catch (Exception ignored) {
                }
                // Runs even when the try threw, because the catch above drops the exception and
                // skips the failure handling.
                AppStore.scheduleReminders(context, false);
                break;
            }
        default: {
                int status;
                // The request is chosen by action first and then by the flags: LOG_FEED posts a
                // feed, isStart deletes the sleep recordId, switching ends it with a wake, and
                // anything else starts a sleep.
                if ("tech.elvedor.mybaby.LOG_FEED".equals(action)) {
                    JSONObject body = new JSONObject();
                    try {
                        // Each put has its own try, so a failed key does not skip the ones after
                        // it.
                        body.put("at", timestamp);
                    } catch (Exception ignored) {
                    }
                    // Every kind-1 request passes token and "widget" as submit's last two
                    // arguments.
                    status = WidgetQueue.submit(context, "POST", "/feedings", body, true, token, "widget");
                } else if (isStart) {
                    // The DELETE sends no body and passes false where the other requests pass
                    // true.
                    status = WidgetQueue.submit(context, "DELETE", Strings.concat("/sleeps/", recordId), null, false, token, "widget");
                } else if (switching) {
                    JSONObject body = new JSONObject();
                    try {
                        body.put("endedAt", timestamp);
                    } catch (Exception ignored) {
                    }
                    try {
                        body.put("wake", true);
                    } catch (Exception ignored) {
                    }
                    status = WidgetQueue.submit(context, "PATCH", Strings.concat("/sleeps/", recordId), body, true, token, "widget");
                    // The wake is recorded only after a successful end. A null baby falls back to
                    // the stored session's baby, or else null.
                    if (!WidgetQueue.isFailure(status)) {
                        WidgetSession wakeSession = WidgetQueue.loadSession(context.getSharedPreferences("mybaby.widget", Context.MODE_PRIVATE));
                        LockWidget.recordWoke(context, recordId, timestamp, token != null ? token : wakeSession != null ? wakeSession.babyId : null);
                    }
                } else {
                    JSONObject body = new JSONObject();
                    try {
                        body.put("startedAt", timestamp);
                    } catch (Exception ignored) {
                    }
                    try {
                        body.put("id", recordId);
                    } catch (Exception ignored) {
                    }
                    if (previousSleepId != null) {
                        try {
                            body.put("afterSleepId", previousSleepId);
                        } catch (Exception ignored) {
                        }
                    }
                    // With a previous sleep id, the new sleep is posted to /sleeps/after-wake with
                    // afterSleepId; otherwise it is posted to /sleeps.
                    status = WidgetQueue.submit(context, "POST", previousSleepId == null ? "/sleeps" : "/sleeps/after-wake", body, true, token, "widget");
                }
                if (WidgetQueue.isFailure(status)) {
                    AppStore.resolveTap(context, tap);
                    // Adopting an open sleep relies on isFailure counting 409 as a failure,
                    // because this check sits inside that branch. A switching tap never adopts.
                    if ("tech.elvedor.mybaby.TOGGLE_SLEEP".equals(action) && !switching && status == 409) {
                        // The server already has an open sleep: adopt it into the snapshots.
                        WidgetSession session = WidgetQueue.loadSession(WidgetQueue.getPreferences(context));
                        if (session != null) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            // The dashboard is fetched with sendWidget into an in-memory buffer,
                            // and only a 200 response is parsed.
                            int ds = WidgetQueue.sendWidget(session, "GET", "/dashboard", null, out, token);
                            if (ds == 200) {
                                try {
                                    // optJSONObject gives null when there is no sleep object, and
                                    // isNull counts both a missing and a JSON-null endedAt as
                                    // open.
                                    JSONObject sleep = new JSONObject(out.toString("UTF-8")).optJSONObject("sleep");
                                    if (sleep != null && sleep.isNull("endedAt")) {
                                        // If startedAt is missing, getString throws after the id
                                        // is already applied, and the catch stops there.
                                        AppStore.applyEditToSnapshots(context, "sleepId", sleep.getString("id"), 0, token, null);
                                        AppStore.applyEditToSnapshots(context, "sleepStartedAt", sleep.getString("startedAt"), 0, token, null);
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                    // These refreshes run on any failed status, not only after a 409.
                    if ("tech.elvedor.mybaby.TOGGLE_SLEEP".equals(action)) AppStore.refreshCardIfBackgrounded(context);
                    AppStore.refreshAllWidgets(context);
                }
                // Runs on both success and failure.
                AppStore.scheduleReminders(context, false);
                break;
            }
        }
    }

    /**
     * Sets kind 0, which sends the /breast requests.
     */
    public WidgetActionTask(boolean isStart_, String action_, String timestamp_, String token_, Context context_, String recordId_, String previousSleepId_, boolean switching_, JSONObject tap_) {
        this.kind = 0;
        this.isStart = isStart_;
        this.action = action_;
        this.timestamp = timestamp_;
        this.token = token_;
        this.context = context_;
        this.recordId = recordId_;
        this.previousSleepId = previousSleepId_;
        this.switching = switching_;
        this.tap = tap_;
    }
}
