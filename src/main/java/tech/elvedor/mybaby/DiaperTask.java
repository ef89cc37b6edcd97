package tech.elvedor.mybaby;

/** The diaper picker's actions: 0 undo, 1 close, 2 save (worker), 3 undo (worker). */
public final class DiaperTask implements Runnable {
    public final DiaperPickerActivity picker;
    public final int kind;

    public DiaperTask(DiaperPickerActivity picker, int kind) {
        this.picker = picker;
        this.kind = kind;
    }

    @Override
    public void run() {
        DiaperPickerActivity a = picker;
        switch (kind) {
            case 0:
                a.startUndo();
                return;
            case 1:
                a.finish();
                return;
            case 2: {
                int code = a.saver.save(a.requestId, a.kind, a.tapAt);
                a.runOnUiThread(() -> {
                    a.busy = false;
                    a.resultCode = code;
                    if (!WidgetQueue.isFailure(code)) {
                        a.saved = true;
                        a.tapData = a.saver.tap;
                    }
                    a.buildUi();
                });
                return;
            }
            default: {
                int code = a.saver.undo(a.requestId, a.tapData);
                a.runOnUiThread(() -> {
                    a.busy = false;
                    a.undoing = false;
                    if (!WidgetQueue.isFailure(code)) {
                        a.saved = false;
                        a.tapData = null;
                        a.finish();
                    } else {
                        a.resultCode = code;
                        a.buildUi();
                    }
                });
            }
        }
    }
}
