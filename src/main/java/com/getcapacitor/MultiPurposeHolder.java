/*
 * Holds five untyped fields that each constructor or factory fills for a different job, and every
 * method casts them back to the types its own job expects. In one setup the holder builds an
 * OkHttp Request: setUrl, setMethod and setHeader fill the fields, and build combines them, so
 * setUrl must be called before build. In another it keeps a timed-text tree with its sorted event
 * times, which getTime, size and findIndex index into and getCues turns into image and text cues
 * for one playback time. Other setups gate dependency lookups against declared key sets, restore a
 * string queue from SharedPreferences, push state values into flows, merge session config updates,
 * create a DefaultScheduler, or start a billing config request with a delayed timeout task.
 */
package com.getcapacitor;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import common.DayIntentOrConfigBuilder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import com.android.billingclient.api.BillingResult;
import billing.BillingConfigListener;
import billing.BillingHelper;
import billing.BillingTimeoutTask;
import billing.PlayBillingClientImpl;
import okhttp3.internal.http.HttpMethod;
import checks.StateChecks;
import kotlin.collections.MapsKt;
import compat.StateSaver;
import components.DependencyContainer;
import com.google.firebase.components.Qualified;
import components.RestrictedEventPublisher;
import cues.CueBuilder;
import cues.TextCue;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import billing.BillingConfigTask;
import com.google.firebase.events.Publisher;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import com.google.firebase.components.DependencyException;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import media.SessionConfig;
import notify.ConfigUpdateTask;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import app.playback.SystemHandlerWrapper;
import playback.TaskPoster;
import app.playback.PlaybackUtil;
import com.google.firebase.inject.Provider;
import okhttp3.RequestBody;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import kotlin.text.StringsKt;
import okhttp3.internal.Util;
import tasks.ObserverTask;
import text.CueTimeline;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import ttml.RegionLayout;
import ttml.RemovableSpan;
import ttml.TimedNode;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

// Multi-purpose holder; what each field holds depends on the constructor used.
public final class MultiPurposeHolder implements DependencyContainer, CueTimeline, Factory, androidx.lifecycle.Observer {

    /**
     * Each method casts these fields to the types its own setup stores, so calling a method on a
     * holder built for another setup fails with a ClassCastException, or a NullPointerException
     * where the field was never set.
     */
    public Object store;
    public Object value;
    public Object map;
    public Object queue;
    public Object provider;

    /**
     * The argument is ignored and every field stays null; createFromPrefs uses this constructor
     * and then assigns the fields directly, which works because they are public.
     */
    public MultiPurposeHolder(int mode) {
    }

    /**
     * Request-builder setup: provider holds the tag map, value the method (default "GET") and map
     * the headers builder, while store (the URL) and queue (the body) stay null until setUrl and
     * setMethod fill them.
     */
    public MultiPurposeHolder() {
        provider = new LinkedHashMap();
        value = "GET";
        map = new Headers.Builder();
    }

    /**
     * State setup: store gets a mutable copy of initialState, and map and queue start as empty
     * maps of flows keyed by state key, which putAndNotify updates.
     */
    public MultiPurposeHolder(Map map) {
        Intrinsics.checkNotNullParameter(map, "initialState");
        store = MapsKt.toMutableMap(map);
        value = new LinkedHashMap();
        this.map = new LinkedHashMap();
        queue = new LinkedHashMap();
        provider = new StateSaver(1, this);
    }

    /**
     * The TreeSet sorts the event times and drops duplicates before they are copied into the
     * long[] kept in value, so, for example, times 0, 500, 500 and 1000 become [0, 500, 1000].
     * getTime, size and findIndex all read that array.
     */
    public MultiPurposeHolder(TimedNode root, HashMap styles, HashMap regions, HashMap images) {
        store = root;
        queue = regions;
        provider = images;
        map = Collections.unmodifiableMap(styles);
        TreeSet<Long> eventTimes = new TreeSet<>();
        root.collectEventTimes(eventTimes, false);
        long[] times = new long[eventTimes.size()];
        int index = 0;
        for (Long time : eventTimes) {
            times[index] = time;
            index++;
        }
        value = times;
    }

    /**
     * Restores a queue saved under the preference key "topic_operation_queue" with "," between
     * items. Split with limit -1 keeps empty pieces, and the loop then skips them, so "a,,b,"
     * loads [a, b]. A stored string with no comma at all, such as "a", fails the contains check
     * and loads nothing.
     */
    public static MultiPurposeHolder createFromPrefs(SharedPreferences sharedPreferences, ScheduledThreadPoolExecutor scheduledThreadPoolExecutor) {
        MultiPurposeHolder stateHolder = new MultiPurposeHolder(0);
        stateHolder.queue = new ArrayDeque();
        stateHolder.store = sharedPreferences;
        stateHolder.value = "topic_operation_queue";
        stateHolder.map = ",";
        stateHolder.provider = scheduledThreadPoolExecutor;
        // Clearing and refilling happen while holding the deque's monitor, so any code that
        // synchronizes on the same deque sees it either before or after the load, never halfway
        // through.
        synchronized ((ArrayDeque) stateHolder.queue) {
            ((ArrayDeque) stateHolder.queue).clear();
            String stored = ((SharedPreferences) stateHolder.store).getString((String) stateHolder.value, "");
            if (!TextUtils.isEmpty(stored) && stored.contains((String) stateHolder.map)) {
                String[] split = stored.split((String) stateHolder.map, -1);
                if (split.length == 0) {
                    Log.e("FirebaseMessaging", "Corrupted queue. Please check the queue contents and item separator provided");
                }
                for (String item : split) {
                    if (!TextUtils.isEmpty(item)) {
                        ((ArrayDeque) stateHolder.queue).add(item);
                    }
                }
            }
        }
        return stateHolder;
    }

    /**
     * Only classes in the declared set can be requested. A Publisher request gets a new
     * RestrictedEventPublisher instead of the underlying instance.
     */
    @Override
    public final Object getInstance(Class cls) {
        if (!((Set) store).contains(Qualified.unqualified(cls))) {
            throw new DependencyException("Attempting to request an undeclared dependency " + cls + ".");
        }
        Object instance = ((DependencyContainer) provider).getInstance(cls);
        if (cls.equals(Publisher.class)) {
            Publisher publisher = (Publisher) instance;
            return new RestrictedEventPublisher();
        }
        return instance;
    }

    /**
     * Each lookup checks its own declared set before delegating to provider: store for instances
     * and values, value for providers, map for sets and queue for set providers. An undeclared key
     * throws DependencyException with the key wrapped in the requested shape.
     */
    @Override
    public final Provider getProvider(Qualified key) {
        if (((Set) value).contains(key)) {
            return ((DependencyContainer) provider).getProvider(key);
        }
        throw new DependencyException("Attempting to request an undeclared dependency Provider<" + key + ">.");
    }

    @Override
    public final long getTime(int index) {
        // Returns the index-th distinct event time in ascending order; an index outside 0 to
        // size() - 1 throws ArrayIndexOutOfBoundsException.
        return ((long[]) value)[index];
    }

    @Override
    public final Object getByKey(Qualified key) {
        if (((Set) store).contains(key)) {
            return ((DependencyContainer) provider).getByKey(key);
        }
        throw new DependencyException("Attempting to request an undeclared dependency " + key + ".");
    }

    @Override
    public final Set getSet(Qualified key) {
        if (((Set) map).contains(key)) {
            return ((DependencyContainer) provider).getSet(key);
        }
        throw new DependencyException("Attempting to request an undeclared dependency Set<" + key + ">.");
    }

    @Override
    public final Provider getSetProvider(Qualified key) {
        if (((Set) queue).contains(key)) {
            return ((DependencyContainer) provider).getSetProvider(key);
        }
        throw new DependencyException("Attempting to request an undeclared dependency Provider<Set<" + key + ">>.");
    }

    @Override
    public final Object get() {
        // Every call reads all five injected providers and builds a new DefaultScheduler from the
        // objects they return.
        Executor executor = (Executor) ((javax.inject.Provider) store).get();
        BackendRegistry backends = (BackendRegistry) ((javax.inject.Provider) value).get();
        WorkScheduler workScheduling = (WorkScheduler) ((javax.inject.Provider) this.map).get();
        EventStore eventStorage = (EventStore) ((javax.inject.Provider) queue).get();
        SynchronizationGuard guard = (SynchronizationGuard) ((javax.inject.Provider) provider).get();
        return new DefaultScheduler(executor, backends, workScheduling, eventStorage, guard);
    }

    @Override
    public final Provider getProviderForClass(Class cls) {
        // Wraps the class as an unqualified key, so the same check against the value set that
        // getProvider applies also applies here.
        return getProvider(Qualified.unqualified(cls));
    }

    @Override
    public final int size() {
        // The number of distinct event times, which is the valid range for getTime.
        return ((long[]) value).length;
    }

    /**
     * The work does not run on the calling thread; an ObserverTask carrying this holder and the
     * new value is handed to the task thread of the TaskExecutor stored in value.
     */
    @Override
    public final void onChanged(Object obj) {
        ((TaskExecutor) value).executeOnTaskThread(new ObserverTask(28, this, obj, false));
    }

    /**
     * Requires a URL from setUrl. The tag map is copied into an unmodifiable map, so tags added to
     * this builder later do not change an already built Request; an empty tag map becomes the
     * shared empty map instead.
     */
    public final Request build() {
        HttpUrl url = (HttpUrl) store;
        if (url != null) {
            String method = (String) value;
            Headers headers = ((Headers.Builder) map).build();
            RequestBody body = (RequestBody) queue;
            Map map = (LinkedHashMap) provider;
            byte[] emptyBytes = Util.EMPTY_BYTE_ARRAY;
            Intrinsics.checkNotNullParameter(map, "<this>");
            if (map.isEmpty()) {
                map = MapsKt.emptyMap();
            } else {
                map = Collections.unmodifiableMap(new LinkedHashMap(map));
                Intrinsics.checkNotNullExpressionValue(map, "{\n    Collections.unmodi\u2026(LinkedHashMap(this))\n  }");
            }
            return new Request(url, method, headers, body, map);
        }
        // Reached when setUrl was never called on this holder.
        throw new IllegalStateException("url == null");
    }

    @Override
    public final List getCues(long timeUs) {
        // Image cues are added to the list first, then text cues. Each image entry pairs a region
        // id (first) with an image id (second), and each text output is keyed by region id.
        TimedNode root = (TimedNode) store;
        Map styles = (Map) this.map;
        HashMap regions = (HashMap) queue;
        HashMap images = (HashMap) provider;
        ArrayList imageEntries = new ArrayList();
        root.collectImages(timeUs, root.regionId, imageEntries);
        // A TreeMap, so text cues come out in sorted region-id order rather than in the order they
        // were collected.
        TreeMap textOutputs = new TreeMap();
        root.collectText(timeUs, false, root.regionId, textOutputs);
        root.applyStyles(timeUs, styles, regions, root.regionId, textOutputs);
        ArrayList cues = new ArrayList();
        Iterator it = imageEntries.iterator();
        while (it.hasNext()) {
            Pair pair = (Pair) it.next();
            // Image ids that have no entry in the images map are skipped without producing a cue.
            String encoded = (String) images.get(pair.second);
            if (encoded != null) {
                byte[] decoded = Base64.decode(encoded, 0);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
                RegionLayout region = (RegionLayout) regions.get(pair.first);
                // The getClass() call fails fast with a NullPointerException when a cue names a
                // region that is missing from the regions map.
                region.getClass();
                cues.add(new TextCue(null, null, null, bitmap, region.line, 0, region.lineAnchor, region.position, 0, Integer.MIN_VALUE, -3.4028235E38f, region.width, region.height, false, -16777216, region.verticalType, 0.0f, 0));
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) textOutputs.entrySet()) {
            RegionLayout region = (RegionLayout) regions.get(entry.getKey());
            region.getClass();
            CueBuilder builder = (CueBuilder) entry.getValue();
            CharSequence charSequence = builder.text;
            charSequence.getClass();
            SpannableStringBuilder text = (SpannableStringBuilder) charSequence;
            // Text covered by a RemovableSpan is cut out before whitespace is normalized, so
            // spaces left around the removed text are collapsed by the passes below.
            RemovableSpan[] spans = text.getSpans(0, text.length(), RemovableSpan.class);
            for (RemovableSpan span : spans) {
                text.replace(text.getSpanStart(span), text.getSpanEnd(span), "");
            }
            // Collapses each run of spaces to one by deleting the extra spaces starting at i. For
            // "a   b", i = 1 finds start 2 and end 4, so extraSpaces is 2 and delete(1, 3) leaves
            // "a b".
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) == ' ') {
                    int start = i + 1;
                    int end = start;
                    while (end < text.length() && text.charAt(end) == ' ') {
                        end++;
                    }
                    int extraSpaces = end - start;
                    if (extraSpaces > 0) {
                        text.delete(i, i + extraSpaces);
                    }
                }
            }
            // After collapsing, at most one leading space remains, so removing a single character
            // is enough.
            if (text.length() > 0 && text.charAt(0) == ' ') {
                text.delete(0, 1);
            }
            // Removes the space after each newline. Runs of spaces were already collapsed, so
            // there is at most one to remove.
            for (int i = 0; i < text.length() - 1; i++) {
                if (text.charAt(i) == '\n') {
                    int next = i + 1;
                    if (text.charAt(next) == ' ') {
                        text.delete(next, i + 2);
                    }
                }
            }
            // Drops a single trailing space.
            if (text.length() > 0 && text.charAt(text.length() - 1) == ' ') {
                text.delete(text.length() - 1, text.length());
            }
            // Removes a space just before a newline. After the delete the newline shifts to i, and
            // the loop's i++ moves past it.
            for (int i = 0; i < text.length() - 1; i++) {
                if (text.charAt(i) == ' ') {
                    int next = i + 1;
                    if (text.charAt(next) == '\n') {
                        text.delete(i, next);
                    }
                }
            }
            // Drops one trailing newline, which may have been exposed by the passes above.
            if (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
                text.delete(text.length() - 1, text.length());
            }
            // The text cue takes its placement and size from its region's layout, replacing
            // whatever the builder held before.
            builder.line = region.line;
            builder.lineType = region.lineType;
            builder.lineAnchor = region.lineAnchor;
            builder.position = region.position;
            builder.size = region.width;
            builder.textSize = region.textSize;
            builder.textSizeType = region.textSizeType;
            builder.verticalType = region.verticalType;
            cues.add(builder.build());
        }
        return cues;
    }

    /**
     * Runs the ActionRunnable stored in store on the calling thread.
     */
    public final void runCallback() {
        ((ActionRunnable) store).run();
    }

    /**
     * Headers.Builder.set replaces every existing value under name rather than adding another one.
     */
    public final void setHeader(String name, String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        ((Headers.Builder) this.map).set(name, value);
    }

    /**
     * Checks the method against the body: POST, PUT, PATCH, PROPPATCH and REPORT require a body,
     * and a non-null body must be allowed by HttpMethod.permitsRequestBody. For example, ("POST",
     * null) and ("GET", body) both throw, while ("DELETE", null) is accepted. The method and body
     * are stored only after the checks pass.
     */
    public final void setMethod(String method, RequestBody body) {
        Intrinsics.checkNotNullParameter(method, "method");
        if (method.length() <= 0) {
            throw new IllegalArgumentException("method.isEmpty() == true");
        }
        if (body == null) {
            if (method.equals("POST") || method.equals("PUT") || method.equals("PATCH") || method.equals("PROPPATCH") || method.equals("REPORT")) {
                throw new IllegalArgumentException(TextUtils.concat("method ", method, " must have a request body.").toString());
            }
        } else if (!HttpMethod.permitsRequestBody(method)) {
            throw new IllegalArgumentException(TextUtils.concat("method ", method, " must not have a request body.").toString());
        }
        this.value = method;
        this.queue = body;
    }

    public final void setUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        if (StringsKt.startsWith(url, "ws:", true)) {
            String substring = url.substring(3);
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
            url = "http:".concat(substring);
        } else {
            if (StringsKt.startsWith(url, "wss:", true)) {
                String substring2 = url.substring(4);
                Intrinsics.checkNotNullExpressionValue(substring2, "this as java.lang.String).substring(startIndex)");
                url = "https:".concat(substring2);
            }
        }
        Intrinsics.checkNotNullParameter(url, "<this>");
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        store = urlBuilder.build();
    }

    /**
     * queue counts outstanding updates and must be positive on entry, otherwise checkState fails.
     * The builder starts from the pending config in provider, and only fields where the update
     * differs from the current config in map are overwritten. The merged result is posted only
     * once the counter reaches zero and the result differs from map, so with a counter of 2 only
     * the second call can post. The synchronized modifier keeps concurrent updates from
     * interleaving.
     */
    public final synchronized void updateConfig(SessionConfig update) {
        StateChecks.checkState(((AtomicInteger) queue).getAndDecrement() > 0);
        DayIntentOrConfigBuilder builder = ((SessionConfig) provider).toBuilder();
        if (!Objects.equals(update.primary, ((SessionConfig) map).primary)) {
            builder.setPrimary(update.primary);
        }
        if (!Objects.equals(update.secondary, ((SessionConfig) map).secondary)) {
            builder.setSecondary(update.secondary);
        }
        int mode = update.mode;
        SessionConfig current = (SessionConfig) map;
        if (mode != current.mode) {
            builder.requestCodeOrMode = mode;
        }
        int flags = update.flags;
        if (flags != current.flags) {
            builder.flags = flags;
        }
        SessionConfig merged = (SessionConfig) (provider = builder.build());
        if (((AtomicInteger) queue).get() == 0 && !((SessionConfig) map).equals(provider)) {
            ((SystemHandlerWrapper) ((TaskPoster) value)).postTask(new ConfigUpdateTask(17, this, merged));
        }
    }

    /**
     * The value is stored first, then pushed to the flows registered under the same key in map and
     * queue, if there are any.
     */
    public final void putAndNotify(String key, Object value) {
        Intrinsics.checkNotNullParameter(key, "key");
        ((LinkedHashMap) store).put(key, value);
        StateFlow stream = (StateFlow) ((LinkedHashMap) this.map).get(key);
        if (stream != null) {
            ((MutableStateFlow) stream).setValue(value);
        }
        StateFlow otherStream = (StateFlow) ((LinkedHashMap) queue).get(key);
        if (otherStream != null) {
            ((MutableStateFlow) otherStream).setValue(value);
        }
    }

    /**
     * Returns the index PlaybackUtil.ceilingIndex finds in the sorted times, and turns an index
     * equal to the array length into -1.
     */
    @Override
    public final int findIndex(long timeUs) {
        long[] times = (long[]) value;
        int index = PlaybackUtil.ceilingIndex(times, timeUs, false);
        if (index < times.length) {
            return index;
        }
        return -1;
    }

    /**
     * A non-zero response code, meaning anything other than Play Billing's OK, runs the stored
     * action at once and starts nothing. Otherwise the config task is submitted to the
     * connection's executor, and a timeout task is posted to the current thread's looper, or to
     * the connection's handler when this thread has no looper.
     */
    public final void runWithTimeout(BillingResult outcome) {
        ActionRunnable action = (ActionRunnable) store;
        if (outcome.getResponseCode() != 0) {
            action.run();
        } else {
            PlayBillingClientImpl connection = (PlayBillingClientImpl) value;
            AtomicBoolean didInvoke = (AtomicBoolean) map;
            PluginCall call = (PluginCall) queue;

            BillingConfigListener listener = new BillingConfigListener(this, action, didInvoke, connection, call);
            BillingConfigTask task = new BillingConfigTask(2, connection, listener);
            BillingTimeoutTask timeoutTask = new BillingTimeoutTask(0, connection, listener);
            Handler handler = Looper.myLooper() == null ? connection.handler : new Handler(Looper.myLooper());
            ExecutorService service = connection.executor();
            Future<?> future;
            // The labeled break skips posting the timeout when submit throws, so future stays null
            // and the failure path below runs instead.
            submit: {
                try {
                    future = service.submit(task);
                } catch (Exception e) {
                    BillingHelper.logWarn("BillingClient", "Async task throws exception!", e);
                    future = null;
                    break submit;
                }
                // The delay works out to 28500 ms (30000 × 0.95).
                handler.postDelayed(new BillingTimeoutTask(1, future, timeoutTask), (long) (30000L * 0.95));
            }
            // When the task could not be submitted, a failure result is reported on the connection
            // and passed to the listener, so the caller still hears back.
            if (future == null) {
                BillingResult failure = connection.failureResult();
                connection.report(25, failure);
                listener.onFailure(failure);
            }
        }
    }
}
