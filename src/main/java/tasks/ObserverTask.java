package tasks;

import androidx.arch.core.util.Function;
import androidx.lifecycle.MutableLiveData;

import com.getcapacitor.MultiPurposeHolder;

import java.util.Objects;

/**
 * Maps an observed value on the task thread and posts it to the output only when it
 * differs from the last one posted. The holder keeps the lock in store, the mapping in map, the
 * output in queue and the last output in provider.
 */
public final class ObserverTask implements Runnable {
    private final int kind;
    private final MultiPurposeHolder owner;
    private final Object input;
    private final boolean flag;

    public ObserverTask(int kind, MultiPurposeHolder owner, Object input, boolean flag) {
        this.kind = kind;
        this.owner = owner;
        this.input = input;
        this.flag = flag;
    }

    @Override
    public void run() {
        synchronized (owner.store) {
            Object output = ((Function) owner.map).apply(input);
            if (!Objects.equals(output, owner.provider)) {
                owner.provider = output;
                ((MutableLiveData) owner.queue).postValue(output);
            }
        }
    }
}
