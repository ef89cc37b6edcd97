/*
 * Keeps the state of a suspended chunk-reading call between suspensions: the stream, offset,
 * length, head and tail refs, decoder, block and resumed result. resumeStep re-enters
 * ChunkReader.readChunks with this object as its continuation.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;

import coroutine.core.IoContinuation;

import java.io.IOException;
import java.io.InputStream;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Ref;

public final class StateMachine extends IoContinuation {
    public InputStream input;
    public int offset;
    public int length;
    public Ref.ObjectRef head;
    public Ref.ObjectRef tail;
    public ChunkDecoder decoder;
    public Object result;
    public Function2 block;
    public int flags;

    public StateMachine(Continuation continuation) {
        super(continuation);
    }

    // Stores the resumed result, marks the call as resumed and re-enters the suspending function.
    @Override
    public final Object resumeStep(Object result) throws IOException {
        this.result = result;
        // OR sets the sign bit and leaves the other bits of flags unchanged.
        this.flags |= Integer.MIN_VALUE;
        return ChunkReader.readChunks(null, null, 0, null, this);
    }
}
