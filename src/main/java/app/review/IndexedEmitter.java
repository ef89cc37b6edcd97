/*
 * Immutable pair of a TaskEmitter and an int index, both set once in the constructor.
 */
package app.review;

import app.tasks.TaskEmitter;

public final class IndexedEmitter {
    public final int index;
    public final TaskEmitter emitter;

    public IndexedEmitter(TaskEmitter emitter, int index) {
        this.index = index;
        this.emitter = emitter;
    }
}
