/*
 * Runs one of fourteen small tasks chosen by kind. Each task casts payload to the type it needs,
 * so kind and payload must match or a ClassCastException follows. The tasks recreate an activity,
 * report a selector launch failure, update an audio session id, send player events, deliver a
 * player message, write a blank frame, move a muxer to its next segment, report a stalled track,
 * and release or post work. Two constructors fix the kind: 4 for player messages and 3 for player
 * events.
 */
package media.player;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.delegates.DelegateWrapper;

import androidx.media3.common.audio.AudioManagerCompat;

import androidx.credentials.CredentialManagerCallback;

import collections.SegmentList;

import common.DayIntentOrConfigBuilder;

import app.playback.SystemHandlerWrapper;
import common.SystemMessage;
import common.LoaderTask;
import androidx.media3.common.util.Log;
import common.ThreadBound;

import errors.LaunchError;

import events.EventArg;
import events.DispatchEvent;
import events.Events;

import executors.Queue;

import app.view.TintHelper;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;

import monitoring.Monitor;
import monitoring.PlayerState;
import monitoring.Releaser;

import androidx.media3.common.Format;
import muxing.Muxer;
import muxing.MuxerError;
import muxing.Pump;
import muxing.Releasable;
import muxing.Reporter;
import muxing.Segment;
import muxing.Target;
import muxing.Track;

import pipeline.Pipeline;
import muxing.SourceFactory;

import player.Envelope;
import androidx.media3.common.PlaybackException;
import player.Player;
import androidx.media3.exoplayer.PlayerMessage;
import player.Session;

import queues.QueueHandle;

import selector.Selector;

import tracing.Debug;

import androidx.media3.common.util.Assertions;
import activity.ActivityRecreator;
import activity.RecreateCallbacks;

public final class DispatchRunnable implements Runnable {
   /**
    * Kinds 0 to 13 each have their own branch in run. Any other value falls to the default branch.
    */
   public final int kind;
   public final Object payload;

   public DispatchRunnable(int kind, Object payload) {
      this.kind = kind;
      this.payload = payload;
   }

   public final void run() {
      switch(this.kind) {
      case 0: {
         Activity activity = (Activity)this.payload;
         // An activity that is already finishing is left as it is.
         if(!activity.isFinishing()) {
            Handler handler = ActivityRecreator.mainHandler;
            Method relaunchMethod = ActivityRecreator.requestRelaunchActivityMethod;
            int sdk = Build.VERSION.SDK_INT;
            // From API 28 on, the platform recreate() is used directly.
            if(sdk >= 28) {
               activity.recreate();
            } else {
               // Relaunch through the activity thread where possible; any failure falls back to recreate()
               if((sdk != 26 && sdk != 27 || relaunchMethod != null) && (ActivityRecreator.performStopActivity3ParamsMethod != null || ActivityRecreator.performStopActivity2ParamsMethod != null)) {
                  try {
                     // This point is reached only when a performStop method was found and, on API
                     // 26 or 27, the relaunch method as well. A null token or a null activity
                     // thread falls through to a plain recreate().
                     Object token = ActivityRecreator.tokenField.get(activity);
                     if(token != null) {
                        Object activityThread = ActivityRecreator.mainThreadField.get(activity);
                        if(activityThread != null) {
                           Application application = activity.getApplication();
                           RecreateCallbacks callbacks = new RecreateCallbacks(activity);
                           // The callbacks are registered and a step carrying them and the token
                           // is posted before recreation starts. The finally block posts a second
                           // step with the application and the callbacks even if relaunching
                           // throws.
                           application.registerActivityLifecycleCallbacks(callbacks);
                           handler.post(new tasks.RecreationStep(25, callbacks, token));
                           try {
                              if(sdk == 26 || sdk == 27) {
                                 // On API 26 and 27, the activity thread is asked by reflection to
                                 // relaunch the token. The remaining arguments are null, zero or
                                 // false.
                                 relaunchMethod.invoke(activityThread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                              } else {
                                 activity.recreate();
                              }
                           } finally {
                              handler.post(new tasks.RecreationStep(26, application, callbacks));
                           }

                           // Returning here skips the fallback. If invoke throws, the finally step
                           // is still posted, the error lands in the empty catch, and recreate()
                           // runs below.
                           return;
                        }
                     }
                  } catch (Throwable ignored) {
                  }
               }

               activity.recreate();
            }
         }
         return;
      }
      case 1: {
         CredentialManagerCallback callback = ((Selector)this.payload).getCallback();
         // The failure is handed to the selector's callback as a cancel-or-failure, so that
         // callback must be a DelegateWrapper.
         LaunchError error = new LaunchError("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context.", 3);
         ((DelegateWrapper)callback).onCancelOrFailure(error);
         return;
      }
      case 2: {
         Session session = (Session)this.payload;
         TintHelper state = session.audioSessionState;
         Context context = session.context;
         int audioSessionId = AudioManagerCompat.getAudioManager(context).generateAudioSessionId();
         // generateAudioSessionId returns -1 when it cannot produce an id, and that case is stored
         // as 0.
         if(audioSessionId == -1) {
            audioSessionId = 0;
         }

         state.getClass();
         Looper looper = Looper.myLooper();
         Object current;
         // The current id comes from state or from session, depending on which of the two handler
         // threads is running this code. Any other thread fails the checkState assertion.
         if(looper == ((SystemHandlerWrapper)state.aux).handler.getLooper()) {
            current = state.state;
         } else {
            Assertions.checkState(looper == ((SystemHandlerWrapper)state.target).handler.getLooper());
            current = state.session;
         }

         // Only a changed id is stored and passed on. An equal id does nothing.
         if(((Integer)current).intValue() != audioSessionId) {
            Integer newValue = audioSessionId;
            state.session = newValue;
            LoaderTask task = new LoaderTask(state, newValue, 0);
            SystemHandlerWrapper loader = (SystemHandlerWrapper)state.aux;
            // The loader task is posted only while its looper thread is alive.
            if(loader.handler.getLooper().getThread().isAlive()) {
               loader.post(task);
            }

            SystemHandlerWrapper playbackLoader = session.internalPlayer.handlerWrapper;
            playbackLoader.getClass();
            Handler playbackHandler = playbackLoader.handler;
            SystemMessage builder = SystemHandlerWrapper.obtain();
            // Message 40 carries the new id in arg1 and is placed at the front of the playback
            // queue, ahead of messages already waiting.
            Message message = playbackHandler.obtainMessage(40, audioSessionId, 0);
            builder.message = message;
            message.getClass();
            playbackHandler.sendMessageAtFrontOfQueue(message);
            // The builder obtained above is recycled once its message has been sent.
            builder.recycle();
         }
         return;
      }
      case 3: {
         Events events = ((Player)this.payload).events;
         events.sendEvent(events.getEventTime(), 1034, new EventArg(10));
         return;
      }
      case 4: {
         PlayerMessage message = (PlayerMessage)this.payload;

         try {
            // A PlaybackException is logged and rethrown unchecked, because run cannot throw
            // checked exceptions.
            Player.deliverMessage(message);
            return;
         } catch (PlaybackException e) {
            Log.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
            throw new RuntimeException(e);
         }
      }
      case 5: {
         Events events = (Events)this.payload;
         events.sendEvent(events.getEventTime(), 1028, new EventArg(16));
         // The release happens after the event is sent, so the event goes out first.
         events.releaser.release();
         return;
      }
      case 6: {
         Muxer muxer = (Muxer)this.payload;
         Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
         // Opaque black, so a 16x16 black frame is written.
         bitmap.eraseColor(Color.BLACK);
         muxer.writeFrame(bitmap);
         return;
      }
      case 7:
         ((Releasable)this.payload).release();
         return;
      case 8: {
         Pump pump = (Pump)this.payload;

         try {
            // A closed muxer is skipped. Otherwise pending data is flushed, its frame bytes are
            // added to the pump count, and the current source is released before the next one is
            // made.
            if(!pump.muxer.closed) {
               pump.muxer.flushPending();
               pump.count += pump.muxer.frameBytes;
               pump.muxer.source.release();
               Muxer muxer = pump.muxer;
               muxer.ready = false;
               // The index moves to the next segment, wrapping to 0 and counting a loop at the
               // end. For example, with 3 segments, index 2 becomes 3, which equals size, so the
               // index goes back to 0 and loopCount rises by one.
               int index = ++muxer.index;
               SegmentList segments = muxer.segments;
               if(index == segments.size) {
                  muxer.index = 0;
                  ++muxer.loopCount;
               }

               Segment sample = (Segment)segments.get(muxer.index);
               Muxer target = pump.muxer;
               SourceFactory request = target.request;
               Looper looper = Looper.myLooper();
               looper.getClass();
               Muxer listener = pump.muxer;
               // The new source is built for the chosen segment on the current thread's looper,
               // with the muxer as listener and its config. The getClass call above throws if the
               // thread has no looper.
               target.source = request.create(sample, looper, listener, listener.config);
               pump.muxer.source.start();
            }
         } catch (RuntimeException e) {
            pump.muxer.handleFailure(MuxerError.create(1000, e));
         }
         return;
      }
      case 9: {
         Track track = (Track)((Envelope)this.payload).payload;
         long timeoutMs = track.timeoutMs;
         LinkedHashMap traces = Debug.traces;
         synchronized(Debug.class) {}
         // The track's timeout is inserted into the text, for example "Abort: no output sample
         // written in the last 5000 milliseconds".
         String text = "Abort: no output sample written in the last " + timeoutMs + " milliseconds. DebugTrace: \"" + "Tracing disabled" + "\"";
         IllegalStateException cause = new IllegalStateException(text);
         MuxerError error = new MuxerError("Muxer error", cause, 7002, 0);
         Target target = track.target;
         // The error goes to the target's reporter when a target exists. Otherwise it goes to the
         // owner together with a default-built Format.
         if(target != null) {
            Reporter reporter = target.reporter;
            reporter.getClass();
            reporter.report(error);
         } else {
            track.owner.handleError(new Format.Builder().build(), error);
         }
         return;
      }
      case 10: {
         Pipeline pipeline = (Pipeline)this.payload;
         QueueHandle handle = (QueueHandle)pipeline.queue;
         // The pipeline is wrapped in a kind-14 envelope and posted to its queue, rather than
         // handled inside this run call.
         Envelope task = new Envelope(14, pipeline);
         ((Queue)handle).post(task);
         return;
      }
      case 11:
         ((Releaser)this.payload).release();
         return;
      case 12: {
         ThreadBound bound = (ThreadBound)this.payload;
         bound.getClass();
         // The event is dispatched only when run executes on the thread the object is bound to. On
         // any other thread nothing happens.
         if(Thread.currentThread() == bound.thread) {
            bound.dispatch(-1, new DispatchEvent(14));
         }
         return;
      }
      case 13: {
         Monitor monitor = (Monitor)this.payload;
         // At 300000 or more, buffering is allowed again and the counter is reset to 0. A value of
         // 299999 changes nothing.
         if(monitor.lastUpdateMs >= 300000L) {
            ((PlayerState)monitor.stateHolder.state).bufferingAllowed = true;
            monitor.lastUpdateMs = 0L;
         }
         return;
      }
      // Any other kind only casts the payload and checks that it is non-null through getClass, so
      // a null or wrongly typed payload throws.
      default:
         ((DayIntentOrConfigBuilder)this.payload).getClass();
      }

   }

   /**
    * The player is not stored. Only the message is kept, as the payload for kind 4.
    */
   public DispatchRunnable(Player player, PlayerMessage message) {
      this.kind = 4;
      this.payload = message;
   }

   /**
    * The marker is not used. The player becomes the payload for kind 3.
    */
   public DispatchRunnable(Player player, int marker) {
      this.kind = 3;
      this.payload = player;
   }
}
