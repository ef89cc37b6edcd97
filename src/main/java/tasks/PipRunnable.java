package tasks;

import android.content.BroadcastReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

import tech.elvedor.mybaby.DiaperPickerActivity;

/**
 * Small runnables of the receivers and the diaper picker, chosen by kind: 25 finishes a receiver's
 * pending result once; 24 runs work, then its follow-up; 20 starts saving the picked diaper kind.
 */
public final class PipRunnable implements Runnable {
    public final int kind;
    public final Object a;
    public final Object b;

    public PipRunnable(int kind, AtomicBoolean finished, BroadcastReceiver.PendingResult pending) {
        this.kind = kind;
        this.a = finished;
        this.b = pending;
    }

    public PipRunnable(Runnable work, Runnable then) {
        this.kind = 24;
        this.a = work;
        this.b = then;
    }

    public PipRunnable(int kind, DiaperPickerActivity picker, String diaperKind) {
        this.kind = kind;
        this.a = picker;
        this.b = diaperKind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 25:
                // Whichever comes first, the work or the timeout, finishes the result.
                if (((AtomicBoolean) a).compareAndSet(false, true)) ((BroadcastReceiver.PendingResult) b).finish();
                return;
            case 24:
                try {
                    ((Runnable) a).run();
                } finally {
                    ((Runnable) b).run();
                }
                return;
            default:
                DiaperPickerActivity picker = (DiaperPickerActivity) a;
                picker.kind = (String) b;
                picker.tapAt = System.currentTimeMillis();
                picker.startSave();
        }
    }
}
