/*
 * Six fields take a different meaning per constructor, so each group of methods expects an object
 * built by its matching constructor; a mismatch fails with ClassCastException. Built from a View,
 * it keeps an internal tint from the background resource in slot and a support tint in state, and
 * applySupportBackgroundTint paints the background. Built from an SeiConsumer, it holds timed byte
 * payloads in a priority queue of groups, recycles buffers and groups through two deques, and
 * passes them to the consumer once the queue exceeds its limit. Other constructors prepare a proxy
 * list, an export renderer factory, or a player state value.
 */
package app.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.metrics.LogSessionId;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.TintTypedArray;
import androidx.core.view.ViewCompat;
import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.transformer.AssetLoader;
import androidx.media3.transformer.Codec;

import transform.TransformerMediaClock;

import connection.Address;
import connection.Url;

import checks.Preconditions;

import java.net.Proxy;
import java.net.URI;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;

import app.playback.HandlerClock;
import app.playback.OutgoingMessage;
import app.playback.HandlerWrapper;

import queues.SeiMessageGroup;
import queues.SeiConsumer;

import util.ParsableBytes;

import player.PlayerImpl;
import player.Renderer;
import player.RenderersFactory;
import player.StateChangeListener;
import player.ValueEvent;
import player.ComponentListener;

import transform.ExportOptions;
import transform.AssetLoaderAudioRenderer;
import transform.AssetLoaderVideoRenderer;

import collections.ImmutableLists;
import collections.Lists;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Call;
import okhttp3.internal.connection.RouteDatabase;

public final class TintHelper implements RenderersFactory {
    /**
     * View, SeiConsumer, okhttp Address, TransformerMediaClock, or a clock-made handler, depending
     * on the constructor.
     */
    public final Object target;
    /**
     * Drawable manager, pool of free ParsableBytes, RouteDatabase, ExportOptions, or the second
     * handler.
     */
    public final Object aux;
    /**
     * Internal background TintInfo (null when none), pool of free SeiMessageGroups, proxy list,
     * AssetLoader listener, or StateChangeListener.
     */
    public Object slot;
    /**
     * Background resource id with -1 for none; queue limit with -1 unbounded and 0 pass-through;
     * next proxy index starting at 0; or the hdrMode given to the video renderer.
     */
    public int backgroundResId;
    /**
     * Support TintInfo, the PriorityQueue of queued groups, Lists.EMPTY, the decoder factory, or
     * the current state value.
     */
    public Object state;
    /**
     * Scratch TintInfo for the view's own tint, the newest queued group, an ArrayList checked by
     * hasNext, the LogSessionId, or initialState.
     */
    public Object session;

    /**
     * View layout: target is the view, aux the drawable manager from DrawableTintManager.get(), and
     * backgroundResId -1 means no background resource is known yet.
     */
    public TintHelper(View view) {
        this.backgroundResId = -1;
        this.target = view;
        this.aux = DrawableTintManager.get();
    }

    /**
     * Queue form: aux and slot pool reusable buffers and groups, state orders the queued groups,
     * and -1 leaves the queue unbounded until setMaxQueueSize.
     */
    public TintHelper(SeiConsumer output) {
        this.target = output;
        this.aux = new ArrayDeque();
        this.slot = new ArrayDeque();
        this.state = new PriorityQueue();
        this.backgroundResId = -1;
    }

    /**
     * Proxy form: rejects a null routeDatabase, then fills slot with the proxies to try for the
     * address URL and starts the proxy index at 0.
     */
    public TintHelper(Address address, RouteDatabase routeDatabase, Call call) {
        Intrinsics.checkNotNullParameter(routeDatabase, "routeDatabase");
        this.target = address;
        this.aux = routeDatabase;
        this.slot = this.state = Lists.EMPTY;
        this.session = new ArrayList();
        Url url = address.url;
        Intrinsics.checkNotNullParameter(url, "url");
        URI uri = url.uri();
        List proxyList = null;
        // A URI with no host gets a direct connection only, without asking the selector.
        if (uri.getHost() == null) {
            proxyList = ImmutableLists.of(new Proxy[]{Proxy.NO_PROXY});
        } else {
            List<Proxy> selectedProxies = address.proxySelector.select(uri);
            // A null or empty selector result also falls back to NO_PROXY, so slot never holds an
            // empty list.
            if (selectedProxies == null || selectedProxies.isEmpty()) {
                proxyList = ImmutableLists.of(new Proxy[]{Proxy.NO_PROXY});
            } else {
                Intrinsics.checkNotNullExpressionValue(selectedProxies, "proxiesOrNull");
                proxyList = ImmutableLists.copyOf(selectedProxies);
            }
        }
        // state keeps Lists.EMPTY; only slot receives the chosen proxies.
        this.slot = proxyList;
        this.backgroundResId = 0;
    }

    @Override
    public Renderer[] createRenderers(Handler handler, ComponentListener videoRendererEventListener, ComponentListener audioRendererEventListener, ComponentListener textRendererOutput, ComponentListener metadataRendererOutput) {
        Codec.DecoderFactory decoderFactory = (Codec.DecoderFactory) this.state;
        AssetLoader.Listener targetListener = (AssetLoader.Listener) this.slot;
        ArrayList renderers = new ArrayList();
        ExportOptions options = (ExportOptions) this.aux;
        if (!options.removeAudio) {
            renderers.add(new AssetLoaderAudioRenderer(targetListener, (TransformerMediaClock) this.target, decoderFactory, (LogSessionId) this.session));
        }
        if (!options.removeVideo) {
            // Here backgroundResId carries the hdrMode given to the constructor.
            renderers.add(new AssetLoaderVideoRenderer(targetListener, this.backgroundResId, (TransformerMediaClock) this.target, decoderFactory, (LogSessionId) this.session, options.flattenForSlowMotion));
        }
        return (Renderer[]) renderers.toArray(new Renderer[0]);
    }

    /**
     * Queue form: a payload with an unset time, or any payload while the limit is 0, goes straight
     * to the consumer; otherwise a copy joins the newest group when the times match, or starts a
     * new group in the queue, which trimQueue then cuts to the limit.
     */
    public void queueData(long timeUs, ParsableBytes data) {
        ArrayDeque groupPool = (ArrayDeque) this.slot;
        PriorityQueue priorityQueue = (PriorityQueue) this.state;
        if (timeUs != C.TIME_UNSET) {
            int maxSize = this.backgroundResId;
            if (maxSize != 0) {
                char timeSet = 1;
                // A full bounded queue takes no payload earlier than its head group: with limit 2,
                // two groups queued and head time 100, a payload at 50 is consumed at once.
                if (maxSize != -1 && priorityQueue.size() >= this.backgroundResId) {
                    if (timeUs < ((SeiMessageGroup) priorityQueue.peek()).timeUs) {
                        ((SeiConsumer) this.target).consume(timeUs, data);
                        return;
                    }
                }
                ArrayDeque bufferPool = (ArrayDeque) this.aux;
                ParsableBytes copy = null;
                // Reuses a buffer returned by trimQueue when one is pooled.
                if (!bufferPool.isEmpty()) {
                    copy = (ParsableBytes) bufferPool.pop();
                } else {
                    copy = new ParsableBytes();
                }
                // The queue keeps its own copy of the readable bytes, taken from offset data.position,
                // so later changes to data's buffer leave it unchanged.
                copy.reset(data.bytesLeft());
                System.arraycopy(data.data, data.position, copy.data, 0, copy.bytesLeft());
                SeiMessageGroup group = (SeiMessageGroup) this.session;
                // Only the newest group is matched, so equal times separated by another time end
                // up in separate groups; adding to an existing group leaves the queue size
                // unchanged, so no trim is needed.
                if (group != null && timeUs == group.timeUs) {
                    group.buffers.add(copy);
                    return;
                }
                if (groupPool.isEmpty()) {
                    group = new SeiMessageGroup();
                } else {
                    group = (SeiMessageGroup) groupPool.pop();
                }
                ArrayList arrayList = group.buffers;
                // Unset times returned earlier, so timeSet stays 1 and the check passes.
                if (timeUs == C.TIME_UNSET) {
                    timeSet = 0;
                }
                Preconditions.checkArgument(timeSet != 0);
                // A pooled group must be empty; trimQueue clears buffers before pooling a group.
                Preconditions.checkState(arrayList.isEmpty());
                group.timeUs = timeUs;
                arrayList.add(copy);
                priorityQueue.add(group);
                // Remembered so later payloads with this time join the group.
                this.session = group;
                int limit = this.backgroundResId;
                // With -1 nothing is trimmed and the queue grows without bound.
                if (limit != -1) {
                    trimQueue(limit);
                }
                return;
            }
        }
        ((SeiConsumer) this.target).consume(timeUs, data);
    }

    /**
     * View form: with no background drawable nothing happens. When an internal tint exists in slot
     * and the view reports its own tint list or mode, those win; otherwise the support tint in
     * state is used, and the internal tint only when state is null.
     */
    public void applySupportBackgroundTint() {
        View view = (View) this.target;
        Drawable background = view.getBackground();
        if (background != null) {
            if (this.slot != null) {
                if (this.session == null) {
                    this.session = new TintInfo(2);
                }
                TintInfo tintInfo = (TintInfo) this.session;
                // Reset on each call so a list or mode from an earlier call cannot linger.
                tintInfo.tintList = null;
                tintInfo.hasTintList = false;
                tintInfo.tintMode = null;
                tintInfo.hasTintMode = false;
                ColorStateList tintList = ViewCompat.getBackgroundTintList(view);
                if (tintList != null) {
                    tintInfo.hasTintList = true;
                    tintInfo.tintList = tintList;
                }
                PorterDuff.Mode tintMode = ViewCompat.getBackgroundTintMode(view);
                if (tintMode != null) {
                    tintInfo.hasTintMode = true;
                    tintInfo.tintMode = tintMode;
                }
                if (tintInfo.hasTintList || tintInfo.hasTintMode) {
                    DrawableTintManager.tintDrawable(background, tintInfo, view.getDrawableState());
                    return;
                }
            }
            TintInfo supportTint = (TintInfo) this.state;
            if (supportTint != null) {
                DrawableTintManager.tintDrawable(background, supportTint, view.getDrawableState());
            } else {
                TintInfo internalTint = (TintInfo) this.slot;
                if (internalTint != null) {
                    DrawableTintManager.tintDrawable(background, internalTint, view.getDrawableState());
                }
            }
        }
    }

    /**
     * Polls head groups while more than maxQueueSize remain, hands each buffer to the consumer in
     * the order it was added, then pools buffers and group; four groups with limit 1 flush three.
     */
    public void trimQueue(int maxQueueSize) {
        PriorityQueue priorityQueue = (PriorityQueue) this.state;
        while (priorityQueue.size() > maxQueueSize) {
            SeiMessageGroup group = (SeiMessageGroup) priorityQueue.poll();
            for (int i = 0; i < group.buffers.size(); i++) {
                ((SeiConsumer) this.target).consume(group.timeUs, (ParsableBytes) group.buffers.get(i));
                ((ArrayDeque) this.aux).push((ParsableBytes) group.buffers.get(i));
            }
            // Cleared so the group passes queueData's empty check when reused.
            group.buffers.clear();
            SeiMessageGroup current = (SeiMessageGroup) this.session;
            // Without this, a later payload at the flushed time would be added to a group now
            // sitting in the pool.
            if (current != null && current.timeUs == group.timeUs) {
                this.session = null;
            }
            ((ArrayDeque) this.slot).push(group);
        }
    }

    /**
     * Reports only the support tint in state; null when none was set, even if an internal tint
     * exists.
     */
    public ColorStateList getSupportBackgroundTintList() {
        TintInfo tintInfo = (TintInfo) this.state;
        if (tintInfo != null) {
            return tintInfo.tintList;
        }
        return null;
    }

    public PorterDuff.Mode getSupportBackgroundTintMode() {
        TintInfo tintInfo = (TintInfo) this.state;
        if (tintInfo != null) {
            return tintInfo.tintMode;
        }
        return null;
    }

    /**
     * Proxy form: true while the proxy index has not passed the end of slot's list, or session's
     * list still has entries.
     */
    public boolean hasNext() {
        return this.backgroundResId < ((List) this.slot).size() || !((ArrayList) this.session).isEmpty();
    }

    /**
     * View form: styleable indices 0, 1 and 2 are read as background resource, tint list and tint
     * mode.
     */
    public void loadFromAttributes(AttributeSet attributeSet, int defStyleAttr) {
        View view = (View) this.target;
        Context context = view.getContext();
        int[] attrs = androidx.appcompat.R.styleable.ViewBackgroundHelper;
        TintTypedArray tintArray = TintTypedArray.obtainStyledAttributes(context, attributeSet, attrs, defStyleAttr, 0);
        TypedArray typedArray = tintArray.getWrappedTypeArray();
        ViewCompat.saveAttributeDataForStyleable((View) this.target, ((View) this.target).getContext(), attrs, attributeSet, tintArray.getWrappedTypeArray(), defStyleAttr, 0);
        try {
            if (typedArray.hasValue(0)) {
                this.backgroundResId = typedArray.getResourceId(0, -1);
                DrawableTintManager drawableManager = (DrawableTintManager) this.aux;
                Context viewContext = view.getContext();
                ColorStateList tint;
                // Tint lookups on the shared manager hold its lock.
                synchronized (drawableManager) {
                    tint = drawableManager.tints.getTintList(viewContext, this.backgroundResId);
                }
                // A resource with no known tint leaves any earlier internal tint in place, unlike
                // setBackgroundResource.
                if (tint != null) {
                    setInternalBackgroundTint(tint);
                }
            }
            if (typedArray.hasValue(1)) {
                ViewCompat.setBackgroundTintList(view, tintArray.getColorStateList(1));
            }
            if (typedArray.hasValue(2)) {
                ViewCompat.setBackgroundTintMode(view, TintModes.parse(typedArray.getInt(2, -1), null));
            }
        } finally {
            // Recycled in finally so the typed array is released even when a lookup throws.
            tintArray.recycle();
        }
    }

    /**
     * Forgets the resource id and internal tint but keeps the support tint;
     * applySupportBackgroundTint runs twice, once inside setInternalBackgroundTint.
     */
    public void reset() {
        this.backgroundResId = -1;
        setInternalBackgroundTint(null);
        applySupportBackgroundTint();
    }

    /**
     * Records resId and looks up its tint; a resource with no known tint clears the internal tint.
     */
    public void setBackgroundResource(int resId) {
        this.backgroundResId = resId;
        DrawableTintManager drawableManager = (DrawableTintManager) this.aux;
        ColorStateList tint = null;
        if (drawableManager != null) {
            Context context = ((View) this.target).getContext();
            synchronized (drawableManager) {
                tint = drawableManager.tints.getTintList(context, resId);
            }
        }
        setInternalBackgroundTint(tint);
        applySupportBackgroundTint();
    }

    /**
     * Handler form: the runnable is dropped without notice once the handler's looper thread is no
     * longer alive.
     */
    public void post(Runnable runnable) {
        HandlerWrapper handler = (HandlerWrapper) this.target;
        if (!handler.handler.getLooper().getThread().isAlive()) {
            return;
        }
        handler.post(runnable);
    }

    /**
     * A non-null list replaces only the list in slot's TintInfo, keeping any mode already there;
     * null drops the whole internal tint.
     */
    public void setInternalBackgroundTint(ColorStateList tint) {
        if (tint != null) {
            if (this.slot == null) {
                this.slot = new TintInfo(2);
            }
            TintInfo tintInfo = (TintInfo) this.slot;
            tintInfo.tintList = tint;
            tintInfo.hasTintList = true;
        } else {
            this.slot = null;
        }
        applySupportBackgroundTint();
    }

    /**
     * Negative values fail the check, so -1 is reachable only through the constructor. A smaller
     * limit flushes the excess at once; 0 flushes everything and makes queueData pass payloads
     * through.
     */
    public void setMaxQueueSize(int maxQueueSize) {
        Preconditions.checkState(maxQueueSize >= 0);
        this.backgroundResId = maxQueueSize;
        trimQueue(maxQueueSize);
    }

    /**
     * Creates the support TintInfo on first use; even a null list keeps state non-null, so it
     * still takes precedence over the internal tint.
     */
    public void setSupportBackgroundTintList(ColorStateList tint) {
        if (this.state == null) {
            this.state = new TintInfo(2);
        }
        TintInfo tintInfo = (TintInfo) this.state;
        tintInfo.tintList = tint;
        tintInfo.hasTintList = true;
        applySupportBackgroundTint();
    }

    /**
     * Same as the list setter but for the mode; any list already stored is kept.
     */
    public void setSupportBackgroundTintMode(PorterDuff.Mode tintMode) {
        if (this.state == null) {
            this.state = new TintInfo(2);
        }
        TintInfo tintInfo = (TintInfo) this.state;
        tintInfo.tintMode = tintMode;
        tintInfo.hasTintMode = true;
        applySupportBackgroundTint();
    }

    /**
     * State form: records the new value before comparing and returns if it equals the old one;
     * otherwise it posts a message carrying the value as arg1 to the player's internal handler,
     * then notifies listeners with EVENT_AUDIO_SESSION_ID.
     */
    public void updateStateInForeground(Object object) {
        Object oldState = this.state;
        this.state = object;
        // The stored state must be non-null here, or equals throws.
        if (oldState.equals(object)) {
            return;
        }
        PlayerImpl player = ((StateChangeListener) this.slot).player;
        ((Integer) oldState).getClass();
        // Both values must be Integers; the new one is unboxed, so null would throw.
        int value = (Integer) object;
        player.verifyApplicationThread();
        HandlerWrapper handler = player.internalPlayer.handler;
        handler.getClass();
        OutgoingMessage message = HandlerWrapper.obtain();
        message.pendingMessage = handler.handler.obtainMessage(40, value, 0);
        // The internal player is messaged before listeners hear of the change.
        message.sendToTarget();
        player.listeners.sendEvent(Player.EVENT_AUDIO_SESSION_ID, new ValueEvent(value, 0));
    }

    /**
     * Factory form: backgroundResId holds hdrMode, and one new TransformerMediaClock serves every
     * renderer this factory creates.
     */
    public TintHelper(ExportOptions options, AssetLoader.Listener targetListener, int hdrMode, Codec.DecoderFactory decoderFactory, LogSessionId logSessionId) {
        this.aux = options;
        this.slot = targetListener;
        this.backgroundResId = hdrMode;
        this.state = decoderFactory;
        this.session = logSessionId;
        this.target = new TransformerMediaClock();
    }

    /**
     * target and aux are handlers that clock creates on the two loopers. state and session both
     * start as initialState.
     */
    public TintHelper(Object initialState, Looper looper, Looper looper2, HandlerClock clock, StateChangeListener owner) {
        this.target = clock.createHandler(looper, null);
        this.aux = clock.createHandler(looper2, null);
        this.state = initialState;
        this.session = initialState;
        // updateStateInForeground reaches the player through this listener.
        this.slot = owner;
    }
}
