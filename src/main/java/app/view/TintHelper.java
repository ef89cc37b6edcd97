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

import c2.d0_2;

import db.p_2;

import i0.f0_2;
import i0.m0_2;

import i7.a0_2;

import java.net.Proxy;
import java.net.URI;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.PriorityQueue;
import java.util.WeakHashMap;

import l.j1_2;
import l.s_2;

import app.playback.g0_2;
import app.playback.h0_2;
import app.playback.i0_2;
import app.playback.l0_2;

import r1.t_2;
import r1.u_2;

import v1.b0_2;
import v1.i1;
import v1.r_2;
import v1.x_2;

import app.media.pipeline.v_2;

import w3.c0_2;
import w3.n0_2;
import w3.p0_2;

import x9.q_2;

/**
 * Each constructor decides what the six fields hold, and each method casts them to one of those
 * layouts. A method works only on an instance built by the constructor whose layout it expects.
 */
public final class TintHelper implements i1 {
    public final Object target;
    public final Object aux;
    public Object slot;
    public int backgroundResId;
    public Object state;
    public Object session;

    /**
     * View layout: target is the view, aux the drawable manager from s_2.a(), and backgroundResId
     * -1 means no background resource is known yet.
     */
    public TintHelper(View view) {
        this.backgroundResId = -1;
        this.target = view;
        this.aux = s_2.a();
    }

    /**
     * Queue layout: aux pools spare buffers, slot pools emptied groups, state orders queued groups
     * by time, and backgroundResId -1 means no size limit.
     */
    public TintHelper(u_2 output) {
        this.target = output;
        this.aux = new ArrayDeque();
        this.slot = new ArrayDeque();
        this.state = new PriorityQueue();
        this.backgroundResId = -1;
    }

    /**
     * Route layout: slot becomes the proxy list, backgroundResId the index of the next proxy
     * (starting at 0), and session a list that hasNext also checks.
     */
    public TintHelper(db.a_2 address, k9.c_2 routeDatabase, h_2 call) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(routeDatabase, "routeDatabase");
        this.target = address;
        this.aux = routeDatabase;
        this.slot = this.state = q_2.i_2;
        this.session = new ArrayList();
        p_2 url = address.h;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");
        URI uri = url.i();
        List proxyList = null;
        // A URI with no host gets only a direct connection, and the proxy selector is not asked.
        if (uri.getHost() == null) {
            proxyList = eb.b_2.k(new Proxy[]{Proxy.NO_PROXY});
        } else {
            List<Proxy> selectedProxies = address.g.select(uri);
            Collection collection = (Collection) selectedProxies;
            // A null or empty selector result falls back to a direct connection, so the proxy list
            // is never empty.
            if (collection == null || collection.isEmpty()) {
                proxyList = eb.b_2.k(new Proxy[]{Proxy.NO_PROXY});
            } else {
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(selectedProxies, "proxiesOrNull");
                proxyList = eb.b_2.w(selectedProxies);
            }
        }
        this.slot = proxyList;
        this.backgroundResId = 0;
    }

    @Override
    public v1.a_2[] a(Handler handler, x_2 videoRendererEventListener, x_2 audioRendererEventListener, x_2 textRendererOutput, x_2 metadataRendererOutput) {
        w3.c_2 config = (w3.c_2) this.state;
        q5.i targetListener = (q5.i) this.slot;
        ArrayList renderers = new ArrayList();
        c0_2 options = (c0_2) this.aux;
        // Either renderer can be turned off through options. With both off, an empty array is
        // returned.
        if (!options.b) {
            renderers.add(new n0_2(targetListener, (d0_2) this.target, config, (LogSessionId) this.session));
        }
        if (!options.c) {
            renderers.add(new p0_2(targetListener, this.backgroundResId, (d0_2) this.target, config, (LogSessionId) this.session, options.e));
        }
        return (v1.a_2[]) renderers.toArray(new v1.a_2[0]);
    }

    /**
     * Holds samples grouped by time and hands them to target in time order once more than
     * backgroundResId groups are queued. An unset time or a limit of 0 passes data straight
     * through.
     */
    public void queueData(long timeUs, q1.x_2 data) {
        ArrayDeque groupPool = (ArrayDeque) this.slot;
        PriorityQueue priorityQueue = (PriorityQueue) this.state;
        // -9223372036854775807L marks an unset time
        if (timeUs != -9223372036854775807L) {
            int maxSize = this.backgroundResId;
            if (maxSize != 0) {
                char c = 1;
                // With the queue full, a sample earlier than every queued group can go out at once
                // without breaking the order.
                if (maxSize != -1 && priorityQueue.size() >= this.backgroundResId) {
                    String str = l0_2.a;
                    if (timeUs < ((t_2) priorityQueue.peek()).j) {
                        ((u_2) this.target).d(timeUs, data);
                        return;
                    }
                }
                ArrayDeque bufferPool = (ArrayDeque) this.aux;
                q1.x_2 copy = null;
                if (!bufferPool.isEmpty()) {
                    copy = (q1.x_2) bufferPool.pop();
                } else {
                    copy = new q1.x_2();
                }
                // The queue keeps its own copy of the readable bytes, taken from offset data.b, so
                // later changes to data's buffer leave it unchanged.
                copy.J(data.a());
                System.arraycopy(data.a, data.b, copy.a, 0, copy.a());
                t_2 group = (t_2) this.session;
                // Only the newest group is compared. A repeated time that is not the newest starts
                // a second group.
                if (group != null && timeUs == group.j) {
                    group.i.add(copy);
                    return;
                }
                if (groupPool.isEmpty()) {
                    group = new t_2();
                } else {
                    group = (t_2) groupPool.pop();
                }
                ArrayList arrayList = group.i;
                // Unset times returned earlier, so c stays 1 and the check passes.
                if (timeUs == -9223372036854775807L) {
                    c = 0;
                }
                a0_2.d(c != 0);
                // A group taken from the pool was cleared by trimQueue, so its list is empty here.
                a0_2.n(arrayList.isEmpty());
                group.j = timeUs;
                arrayList.add(copy);
                priorityQueue.add(group);
                this.session = group;
                // Trimming after the add leaves at most limit groups. A limit of -1 leaves the
                // queue unbounded.
                int limit = this.backgroundResId;
                if (limit != -1) {
                    trimQueue(limit);
                }
                return;
            }
        }
        ((u_2) this.target).d(timeUs, data);
    }

    /**
     * The view's own tint list or mode is checked only while an internal tint exists, and then it
     * wins. Otherwise the support tint in state is used, then the internal tint in slot.
     */
    public void applySupportBackgroundTint() {
        View view = (View) this.target;
        Drawable background = view.getBackground();
        if (background != null) {
            if (((db.h_2) this.slot) != null) {
                if (((db.h_2) this.session) == null) {
                    this.session = new db.h_2(2);
                }
                db.h_2 tintInfo = (db.h_2) this.session;
                // All fields are reset on every call, so a tint removed from the view does not
                // linger from an earlier call.
                tintInfo.d = null;
                tintInfo.c = false;
                tintInfo.e = null;
                tintInfo.b = false;
                WeakHashMap weakHashMap = m0_2.a;
                ColorStateList tintList = f0_2.c(view);
                if (tintList != null) {
                    tintInfo.c = true;
                    tintInfo.d = tintList;
                }
                PorterDuff.Mode tintMode = f0_2.d(view);
                if (tintMode != null) {
                    tintInfo.b = true;
                    tintInfo.e = tintMode;
                }
                if (tintInfo.c || tintInfo.b) {
                    s_2.d(background, tintInfo, view.getDrawableState());
                    return;
                }
            }
            db.h_2 supportTint = (db.h_2) this.state;
            if (supportTint != null) {
                s_2.d(background, supportTint, view.getDrawableState());
            } else {
                db.h_2 internalTint = (db.h_2) this.slot;
                if (internalTint != null) {
                    s_2.d(background, internalTint, view.getDrawableState());
                }
            }
        }
    }

    /**
     * Sends out the earliest groups until at most maxQueueSize remain, returning their buffers and
     * groups to the pools. A size of 0 sends out everything.
     */
    public void trimQueue(int maxQueueSize) {
        PriorityQueue priorityQueue = (PriorityQueue) this.state;
        while (priorityQueue.size() > maxQueueSize) {
            t_2 group = (t_2) priorityQueue.poll();
            String str = l0_2.a;
            for (int i = 0; i < group.i.size(); i++) {
                ((u_2) this.target).d(group.j, (q1.x_2) group.i.get(i));
                ((ArrayDeque) this.aux).push((q1.x_2) group.i.get(i));
            }
            group.i.clear();
            t_2 current = (t_2) this.session;
            // Clearing session stops later samples with the same time from being added to a group
            // that is back in the pool.
            if (current != null && current.j == group.j) {
                this.session = null;
            }
            ((ArrayDeque) this.slot).push(group);
        }
    }

    public android.content.res.ColorStateList getSupportBackgroundTintList() {
        db.h_2 tintInfo = (db.h_2) this.state;
        if (tintInfo != null) {
            return (android.content.res.ColorStateList) tintInfo.d;
        }
        return null;
    }

    public android.graphics.PorterDuff.Mode getSupportBackgroundTintMode() {
        db.h_2 tintInfo = (db.h_2) this.state;
        if (tintInfo != null) {
            return (android.graphics.PorterDuff.Mode) tintInfo.e;
        }
        return null;
    }

    public boolean hasNext() {
        // True while untried proxies remain or the session list is not empty.
        return this.backgroundResId < ((List) this.slot).size() || !((ArrayList) this.session).isEmpty();
    }

    public void loadFromAttributes(AttributeSet attributeSet, int defStyleAttr) {
        View view = (View) this.target;
        Context context = view.getContext();
        int[] attrs = androidx.appcompat.R.styleable.ViewBackgroundHelper;
        v_2 tintArray = v_2.w(context, attributeSet, attrs, defStyleAttr);
        TypedArray typedArray = (TypedArray) tintArray.k;
        m0_2.h((View) this.target, ((View) this.target).getContext(), attrs, attributeSet, (TypedArray) tintArray.k, defStyleAttr, 0);
        try {
            if (typedArray.hasValue(0)) {
                // Stores -1 when the attribute holds no resource id.
                this.backgroundResId = typedArray.getResourceId(0, -1);
                s_2 drawableManager = (s_2) this.aux;
                Context context2 = view.getContext();
                int resId = this.backgroundResId;
                ColorStateList tint;
                // Lookups lock the drawable manager, the same lock setBackgroundResource takes.
                synchronized (drawableManager) {
                    tint = drawableManager.a.f(context2, resId);
                }
                if (tint != null) {
                    setInternalBackgroundTint(tint);
                }
            }
            if (typedArray.hasValue(1)) {
                f0_2.f(view, tintArray.j(1));
            }
            if (typedArray.hasValue(2)) {
                f0_2.g(view, j1_2.b(typedArray.getInt(2, -1), null));
            }
        } finally {
            // Runs even when reading an attribute throws.
            tintArray.z();
        }
    }

    public void reset() {
        this.backgroundResId = -1;
        setInternalBackgroundTint(null);
        applySupportBackgroundTint();
    }

    /**
     * The id is stored even when no tint is found. A null tint then clears the internal tint.
     */
    public void setBackgroundResource(int resId) {
        this.backgroundResId = resId;
        s_2 drawableManager = (s_2) this.aux;
        ColorStateList tint = null;
        if (drawableManager != null) {
            Context context = ((View) this.target).getContext();
            synchronized (drawableManager) {
                tint = drawableManager.a.f(context, resId);
            }
        }
        setInternalBackgroundTint(tint);
        applySupportBackgroundTint();
    }

    public void post(Runnable runnable) {
        i0_2 handler = (i0_2) this.target;
        // A runnable aimed at a handler whose looper thread has died is dropped without notice.
        if (!handler.a.getLooper().getThread().isAlive()) {
            return;
        }
        handler.d(runnable);
    }

    /**
     * Null drops the internal tint holder entirely, so applySupportBackgroundTint falls back to
     * the support tint only.
     */
    public void setInternalBackgroundTint(ColorStateList tint) {
        if (tint != null) {
            if ((db.h_2) this.slot == null) {
                this.slot = new db.h_2(2);
            }
            db.h_2 tintInfo = (db.h_2) this.slot;
            tintInfo.d = tint;
            tintInfo.c = true;
        } else {
            this.slot = null;
        }
        applySupportBackgroundTint();
    }

    /**
     * Negative sizes fail the check. The queue is trimmed to the new size at once.
     */
    public void setBackgroundResId(int maxQueueSize) {
        a0_2.n(maxQueueSize >= 0);
        this.backgroundResId = maxQueueSize;
        trimQueue(maxQueueSize);
    }

    public void setSupportBackgroundTintList(ColorStateList tint) {
        // Once state holds a support tint, it takes precedence over the internal tint. Setting
        // only the list leaves the mode null.
        if ((db.h_2) this.state == null) {
            this.state = new db.h_2(2);
        }
        db.h_2 tintInfo = (db.h_2) this.state;
        tintInfo.d = tint;
        tintInfo.c = true;
        applySupportBackgroundTint();
    }

    public void setSupportBackgroundTintMode(PorterDuff.Mode tintMode) {
        if ((db.h_2) this.state == null) {
            this.state = new db.h_2(2);
        }
        db.h_2 tintInfo = (db.h_2) this.state;
        tintInfo.e = tintMode;
        tintInfo.b = true;
        applySupportBackgroundTint();
    }

    public void setSelectedTrackIndex(Object object) {
        Object obj = this.state;
        this.state = object;
        // The new value is stored before the comparison. An equal value sends nothing, and a null
        // previous value throws.
        if (obj.equals(object)) {
            return;
        }
        b0_2 player = ((v1.q_2) this.slot).i;
        ((Integer) obj).getClass();
        int value = (Integer) object;
        player.E();
        i0_2 handler = player.k.o;
        handler.getClass();
        h0_2 message = i0_2.c();
        // The playback thread gets message 40 and listeners get event 21, each with the new
        // integer.
        message.a = handler.a.obtainMessage(40, value, 0);
        message.b();
        player.l.e(21, new r_2(value, 0));
    }

    public TintHelper(c0_2 options, q5.i targetListener, int index, w3.c_2 config, LogSessionId logSessionId) {
        this.aux = options;
        this.slot = targetListener;
        this.backgroundResId = index;
        this.state = config;
        this.session = logSessionId;
        this.target = new d0_2();
    }

    /**
     * target and aux are handlers that clock creates on the two loopers. state and session both
     * start as obj.
     */
    public TintHelper(Object obj, Looper looper, Looper looper2, g0_2 clock, v1.q_2 owner) {
        this.target = clock.a(looper, null);
        this.aux = clock.a(looper2, null);
        this.state = obj;
        this.session = obj;
        this.slot = owner;
    }
}
