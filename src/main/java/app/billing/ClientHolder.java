/*
 * Routes many unrelated callback interfaces through one class: the int kind chosen at construction
 * picks the branch a method runs, and target holds the one object that branch works on, cast to
 * the type it needs. Binder requests, menu open and close events, stream values and errors, task
 * completions, window insets, activity results, emoji matches and compare-and-set store-state
 * updates all go through this pair. Callers must pair each kind with a target of the matching
 * type, because methods cast target without checking. Constructors either take the target directly
 * or build one: a set, a state cell, a value store, a hash map or shared preferences.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatDelegate;
import layout.CoordinatorLayout;
import androidx.fragment.app.FragmentManagerRecord;
import androidx.fragment.app.FragmentRecord;
import androidx.fragment.app.LaunchedFragmentInfo;

import com.android.billingclient.api.BillingClient;

import apiclient.ApiRequest;
import apiclient.ApiServiceClient;
import apiclient.StatusCallback;
import apiclient.ApiServiceProxy;
import apiclient.PlayServicesClient;


import stream.ValueObserver;
import stream.ObserverOptions;

import calls.ClientCall;

import client.ApiClient;

import collect.ValueStore;

import billing.ProxyBillingActivityV2;
import billing.BillingHelper;

import datastate.ClosedState;
import datastate.FailedState;
import datastate.UninitializedState;
import datastate.StoreState;
import datastate.VersionedState;

import delegate.PanelState;
import delegate.WindowDelegate;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import factory.ComponentFactory;

import flow.StateCell;

import inject.ValueProvider;

import ipc.ParcelHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import layout.ChildParams;

import menu.ActionMenu;
import menu.MenuCallback;
import menu.ActionSubMenu;

import model.ParcelableBase;

import outcome.EmptyValue;
import kotlin.Result;
import results.ResultErrors;

import provider.InstanceFactory;

import remote.BaseProxy;
import remote.RemoteClient;
import remote.RemoteServiceProxy;
import remote.TaskCallback;

import remote.RemoteRequest;

import sentinel.NullMarker;

import storage.EventStoreSchema;

import stream.StreamHandle;

import tasks.CompletionListener;
import tasks.PendingTask;
import tasks.TaskSource;

import text.EmojiProcessCallback;
import text.EmojiMetadata;

import view.InsetsListener;
import view.InsetsSnapshot;

import widget.ActionPresenter;

public final class ClientHolder implements ActivityResultCallback<Object>, ClientCall, EmojiProcessCallback, InstanceFactory, CompletionListener, MenuCallback, ValueObserver, InsetsListener, ComponentFactory {
    /**
     * Picks the branch in accept, onMenuClosed, onSubMenuOpening and onActivityResult (2, 8, 8 and
     * 1 against everything else); the other methods ignore it.
     */
    public final int kind;
    /**
     * Cast on each use to whatever the running branch expects, so a kind paired with the wrong
     * type fails with ClassCastException only when the method is called.
     */
    public Object target;

    @Override
    public Object getResult() {
        return this;
    }

    /**
     * Sends one request over a Binder proxy, with a callback that completes the task source passed
     * as completion. Kind 2 gets its parcel from the proxy and sends it one-way with code 2. Every
     * other kind writes the interface token from the proxy's descriptor itself and sends with code
     * 1. The callback binder goes in before the request because a parcel is read back in the order
     * it was written.
     */
    @Override
    public void accept(Object client, Object completion) {
        switch (kind) {
            case 2: {
                PlayServicesClient gmsClient = (RemoteClient) client;
                TaskSource taskSource = (TaskSource) completion;
                TaskCallback callback = new TaskCallback(taskSource, 0);
                BaseProxy proxy = (RemoteServiceProxy) gmsClient.getService();
                RemoteRequest handler = (RemoteRequest) target;
                Parcel parcel = proxy.obtainData();
                parcel.writeStrongBinder(callback);
                ParcelHelper.writeParcelable(parcel, handler);
                proxy.sendOneway(parcel, 2);

                break;
            }

            default: {
                PlayServicesClient gmsClient = (ApiServiceClient) client;


                TaskSource taskSource = (TaskSource) completion;
                StatusCallback callback = new StatusCallback(taskSource, 0);

                BaseProxy proxy = (ApiServiceProxy) gmsClient.getService();
                ApiRequest result = (ApiRequest) target;
                Parcel parcel = Parcel.obtain();
                parcel.writeInterfaceToken(proxy.descriptor);

                parcel.writeStrongBinder(callback);
                ParcelHelper.writeParcelable(parcel, result);

                proxy.send(parcel, 1);

                break;
            }
        }
    }

    /**
     * Kind 8 closes the window delegate's panel that owns the menu. A submenu is first swapped for
     * its root, so the search compares against the root menu; that panel is reported closed with
     * the root and then closed unconditionally. If no panel matches, nothing happens. Other kinds
     * close the whole tree above a submenu and then forward the event to the presenter's callback,
     * if one is set.
     */
    @Override
    public void onMenuClosed(ActionMenu menu, boolean allMenusAreClosing) {
        switch (kind) {
            case 8:
                PanelState panel;
                {
                    WindowDelegate delegate = (WindowDelegate) target;
                    ActionMenu rootMenu = menu.getRoot();
                    boolean isSubMenu = rootMenu != menu;
                    if (isSubMenu) {
                        menu = rootMenu;
                    }
                    PanelState[] panels = delegate.panels;
                    int length = panels != null ? panels.length : 0;
                    int i = 0;
                    while (true) {
                        if (i < length) {
                            PanelState candidate = panels[i];
                            if (candidate != null && candidate.menu == menu) {
                                panel = candidate;
                                break;
                            }
                            i++;
                        } else {
                            panel = null;
                            break;
                        }
                    }
                    if (panel != null) {
                        if (isSubMenu) {
                            delegate.notifyPanelClosed(panel.featureId, panel, rootMenu);
                            delegate.closePanel(panel, true);
                        } else {
                            delegate.closePanel(panel, allMenusAreClosing);
                        }
                    }
                }

                break;
            default:
                if (menu instanceof ActionSubMenu) {
                    ((ActionSubMenu) menu).parent.getRoot().close(false);
                }
                MenuCallback callback = ((ActionPresenter) target).callback;
                if (callback != null) {
                    callback.onMenuClosed(menu, allMenusAreClosing);
                }
                break;
        }
    }

    /**
     * Outcome starts as -1 and becomes a failure wrapper only if the non-null check throws. In
     * that case onValue is skipped and the wrapped throwable is passed to the target observer's
     * onError.
     */
    @Override
    public void onValue(Object value) {
        Object outcome = -1;
        ValueObserver proxy = (ValueObserver) target;
        try {
            Intrinsics.checkNotNullParameter((EmptyValue) value, "it");
        } catch (Throwable failure) {
            outcome = ResultKt.createFailure(failure);
        }
        if (!(outcome instanceof Result.Failure)) {
            proxy.onValue(outcome);
        }
        Throwable error = ResultErrors.exceptionOrNull(outcome);
        if (error != null) {
            proxy.onError(error);
        }
    }

    @Override
    public void onStart(StreamHandle handle) {
        ((ValueObserver) target).onStart(handle);
    }

    /**
     * Each finished task lowers the latch by one, so a thread waiting on it resumes after as many
     * completions as the latch's starting count.
     */
    @Override
    public void onTaskDone(PendingTask task) {
        ((CountDownLatch) target).countDown();
    }

    /**
     * Kind 8 always returns true. It tells the window callback that the support action bar menu
     * opened only when menu is a root menu, the delegate has an action bar, a callback is set and
     * the delegate is not destroyed. Other kinds return false for the presenter's own menu or when
     * no callback is set, and otherwise return the callback's answer. In that case menu must be an
     * ActionSubMenu, or the cast throws.
     */
    @Override
    public boolean onSubMenuOpening(ActionMenu menu) {
        boolean opened;

        switch (kind) {
            case 8:
                WindowDelegate delegate = (WindowDelegate) target;
                if (menu != menu.getRoot() || !delegate.hasActionBar) {
                    return true;
                }
                Window.Callback callback = delegate.window.getCallback();
                if (callback == null || delegate.destroyed) {
                    return true;
                }
                callback.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu);
                return true;

            default:
                ActionPresenter presenter = (ActionPresenter) target;
                if (menu != presenter.menu) {
                    ((ActionSubMenu) menu).item.getClass();

                    presenter.getClass();
                    MenuCallback menuCallback = presenter.callback;
                    opened = menuCallback != null ? menuCallback.onSubMenuOpening(menu) : false;
                } else {
                    opened = false;
                }
                return opened;
        }
    }

    /**
     * Builds a new schema on every call from the provider's context, a fixed store name and the
     * current schema version.
     */
    @Override
    public Object get() {
        Context context = (Context) ((ValueProvider) target).get();
        return new EventStoreSchema(context, "com.google.android.datatransport.events", EventStoreSchema.CURRENT_VERSION);
    }

    /**
     * Reads the cell without locking; the NullMarker sentinel that stands for a null state is
     * returned as null.
     */
    public StoreState getState() {
        StoreState state;

        StateCell cell = (StateCell) target;
        Object current = StateCell.STATE.get(cell);
        if (current == NullMarker.INSTANCE) {
            return null;
        }
        state = (StoreState) current;

        return state;
    }

    /**
     * Insets equal to the last ones seen, by Objects.equals, are returned with nothing changed.
     * Otherwise a positive top inset turns the status bar background on. With no top inset and no
     * background, the layout is marked will-not-draw so its drawing is skipped. A layout pass is
     * requested, and the insets are returned as given.
     */
    @Override
    public InsetsSnapshot onInsets(View view, InsetsSnapshot insets) {
        CoordinatorLayout layout = (CoordinatorLayout) target;
        if (!Objects.equals(layout.lastInsets, insets)) {

            layout.lastInsets = insets;

            boolean hasTopInset = insets.getTopInset() > 0;
            layout.drawStatusBarBackground = hasTopInset;
            layout.setWillNotDraw(!hasTopInset && layout.getBackground() == null);

            if (!insets.impl.isConsumed()) {
                int childCount = layout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = layout.getChildAt(i);
                    if (child.getFitsSystemWindows()) {
                        ((ChildParams) child.getLayoutParams()).getClass();
                    }
                }
            }
            layout.requestLayout();
        }
        return insets;
    }

    /**
     * Kind 1 hands permission results to the fragment that asked; any other kind finishes a
     * billing dialog activity.
     */
    @Override
    public void onActivityResult(Object result) {

        switch (kind) {

            // Grant flags become 0 for granted and -1 for denied. Names and results line up
            // because both come from the same map's iteration. The oldest pending request is
            // removed and its fragment gets them; a missing request or unknown fragment is only logged.
            case 1:
                Map map = (Map) result;
                FragmentManagerRecord manager = (FragmentManagerRecord) target;
                String[] permissions = (String[]) map.keySet().toArray(new String[0]);
                ArrayList grants = new ArrayList(map.values());
                int[] grantResults = new int[grants.size()];
                for (int i = 0; i < grants.size(); i++) {
                    grantResults[i] = ((Boolean) grants.get(i)).booleanValue() ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                }
                LaunchedFragmentInfo launched = (LaunchedFragmentInfo) manager.launchedFragments.pollFirst();
                if (launched == null) {
                    Log.w("FragmentManager", "No permissions were requested for " + this);

                } else {
                    String who = launched.who;
                    FragmentRecord fragment = manager.fragmentStore.findFragmentInChildren(who);
                    if (fragment == null) {
                        Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + who);

                    } else {
                        fragment.onRequestPermissionsResult(launched.requestCode, permissions, grantResults);
                    }
                }
                return;

            default:


                // The response code read from the result's intent goes to the dialog receiver, if
                // one is set, together with the intent's extras, or null when there is no intent.
                // A warning is logged unless the result is RESULT_OK with response OK:
                // RESULT_CANCELED always logs, and RESULT_OK logs only when the response is not
                // OK. The activity finishes in every case.
                ActivityResult activityResult = (ActivityResult) result;
                ProxyBillingActivityV2 activity = (ProxyBillingActivityV2) target;
                activity.getClass();
                Intent intent = activityResult.getData();
                int responseCode = BillingHelper.getResponseFromIntent(intent, "ProxyBillingActivityV2").responseCode;
                ResultReceiver resultReceiver = activity.billingProgramDialogReceiver;
                if (resultReceiver != null) {
                    resultReceiver.send(responseCode, intent == null ? null : intent.getExtras());
                }
                int resultCode = activityResult.getResultCode();
                if (resultCode == Activity.RESULT_OK) {
                    if (responseCode != BillingClient.BillingResponseCode.OK) {
                        BillingHelper.logWarn("ProxyBillingActivityV2", "Billing program info dialog finished with resultCode " + resultCode + " and billing's responseCode: " + responseCode);
                    }
                } else {
                    BillingHelper.logWarn("ProxyBillingActivityV2", "Billing program info dialog finished with resultCode " + resultCode + " and billing's responseCode: " + responseCode);
                }
                activity.finish();

                break;

        }
    }

    @Override
    public void onError(Throwable error) {
        Intrinsics.checkNotNullParameter(error, "e");
        ((ValueObserver) target).onError(error);
    }

    /**
     * When the matched span's text equals the target string, the match keeps its two low flag bits
     * and gains 4: flags 9 become 1 | 4 = 5, and flags 6 stay 6. Returns false for that match and
     * true for any other span.
     */
    @Override
    public boolean handleEmoji(CharSequence text, int start, int end, EmojiMetadata match) {
        if (TextUtils.equals(text.subSequence(start, end), (String) target)) {
            match.flags = match.flags & 3 | 4;
            return false;
        }
        return true;
    }

    /**
     * Merges newState into the cell with a compare-and-set loop. A failed or uninitialized state
     * is replaced. A versioned state is replaced only by a higher version: with stored version 3,
     * new version 5 is taken, while version 2 or 3 leaves the old state. A closed state is kept. A
     * null or any other stored state throws NoWhenBranchMatchedException.
     */
    public void setState(StoreState newState) {
        Intrinsics.checkNotNullParameter(newState, "newState");
        StateCell cell = (StateCell) target;
        // retries until the stored state is swapped atomically
        while (true) {
            Object oldState = StateCell.STATE.get(cell);
            Object previous = oldState == NullMarker.INSTANCE ? null : oldState;
            StoreState state = (StoreState) previous;
            if (!(state instanceof FailedState)) {
                if (!Intrinsics.areEqual(state, UninitializedState.INSTANCE)) {
                    if (state instanceof VersionedState) {
                        if (newState.version > state.version) {
                            state = newState;
                        }
                    } else if (!(state instanceof ClosedState)) {
                        throw new NoWhenBranchMatchedException();
                    }
                } else {
                    state = newState;
                }
            } else {
                state = newState;
            }
            // Compares against the raw object read above, with null mapped to the sentinel, so the
            // swap fails if another thread changed the cell since then; a kept state is written
            // back as the same object.
            Object expected = oldState;
            if (oldState == null) {
                expected = NullMarker.INSTANCE;
            }
            if (state != null) {
                oldState = state;
            }
            if (cell.compareAndSet(expected, oldState)) {
                return;
            }
            // After a lost race the target is read again and the merge repeats against the newer
            // state.
            cell = (StateCell) target;
        }
    }

    public ClientHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 9 gets an insertion-ordered set and kind 16 a cell starting at UninitializedState. Kind 18
     * leaves target null, and every other kind gets a ValueStore.
     */
    public ClientHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 9:
                target = new LinkedHashSet();
                return;
            case 16:
                target = new StateCell(UninitializedState.INSTANCE);
                return;
            case 18:
                return;
            default:
                target = new ValueStore();
                return;
        }
    }

    /**
     * Joins the parts with fixed separators: buildKey("a", "b") returns a|T|b|*.
     */
    public static String buildKey(String first, String second) {
        return first + "|T|" + second + "|*";
    }

    /**
     * Stores the data object as target under the given kind; the client argument is not kept.
     */
    public ClientHolder(ApiClient client, ParcelableBase dataBase, int kind) {
        this.kind = kind;
        this.target = dataBase;
    }


    /**
     * Kind 0, with a fresh HashMap filled from CacheHolder entries; any other element type throws
     * ClassCastException. Every entry is put under the same WidgetPrefs class key, so each put
     * replaces the last one. The map ends with the value of the last holder iterated, or stays
     * empty for an empty set.
     */
    public ClientHolder(Set set) {
        kind = 0;
        target = new HashMap();
        for (Object obj : set) {
            CacheHolder cacheHolder = (CacheHolder) obj;
            Map mapOfRequest = (HashMap) target;
            cacheHolder.getClass();
            mapOfRequest.put(WidgetPrefs.class, cacheHolder.value);
        }
    }

    /**
     * Fixes kind at 11 and keeps only the observer; the options are not stored.
     */
    public ClientHolder(ValueObserver observer, ObserverOptions options) {
        this.kind = 11;
        this.target = observer;
    }

    /**
     * Kind 4, with the named shared preferences as target. A marker file in the no-backup
     * directory, which backups do not restore, is created when absent. If the preferences already
     * hold data at that point, that data is treated as restored and cleared with a synchronous
     * commit. An existing marker returns at once, and a failure to create it is only logged at
     * debug level.
     */
    public ClientHolder(Context context) {
        this.kind = 4;

        SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        target = sharedPreferences;
        File file = new File(context.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup");
        if (file.exists()) {
            return;
        }
        try {
            if (file.createNewFile()) {
                boolean isEmpty;
                synchronized (this) {
                    isEmpty = sharedPreferences.getAll().isEmpty();
                }
                if (!isEmpty) {
                    Log.i("FirebaseMessaging", "App restored, clearing state");
                    synchronized (this) {
                        sharedPreferences.edit().clear().commit();
                    }
                }
            }
        } catch (IOException e) {
            if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.getMessage());
            }
        }
    }
}
