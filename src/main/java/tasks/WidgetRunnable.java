package tasks;

import android.content.BroadcastReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

import tech.elvedor.mybaby.DiaperPickerActivity;

/**
 * Small runnables of the receivers and the diaper picker, chosen by kind: 25 finishes a receiver's
 * pending result once; 24 runs work, then its follow-up; 20 starts saving the picked diaper kind.
 */
public final class WidgetRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public WidgetRunnable(int kind, AtomicBoolean finished, BroadcastReceiver.PendingResult pending) {
        this.kind = kind;
        this.first = finished;
        this.second = pending;
    }

    public WidgetRunnable(Runnable work, Runnable then) {
        this.kind = 24;
        this.first = work;
        this.second = then;
    }

    public WidgetRunnable(int kind, DiaperPickerActivity picker, String diaperKind) {
        this.kind = kind;
        this.first = picker;
        this.second = diaperKind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 25:
                // Whichever comes first, the work or the timeout, finishes the result.
                if (((AtomicBoolean) first).compareAndSet(false, true)) ((BroadcastReceiver.PendingResult) second).finish();
                return;
            case 24:
                try {
                    ((Runnable) first).run();
                } finally {
                    ((Runnable) second).run();
                }
                return;
            default:
                DiaperPickerActivity picker = (DiaperPickerActivity) first;
                picker.kind = (String) second;
                picker.tapAt = System.currentTimeMillis();
                picker.startSave();
        }
    }
}
