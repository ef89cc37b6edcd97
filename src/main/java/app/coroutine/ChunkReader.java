package app.coroutine;

import java.io.IOException;
import java.io.InputStream;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

/**
 * A suspend function over a stream: reads it in chunks of up to length bytes, has the decoder turn
 * each chunk into a value and hands each value to the suspending block, in order. Its locals live
 * in a StateMachine, so a suspended block resumes the loop where it stopped. Returns the number of
 * bytes read; head and tail hold the first and the last value handed on.
 */
public final class ChunkReader {
    public static Object readChunks(Object input, Object decoder, int length, Object block, Continuation completion) throws IOException {
        StateMachine state;
        // A machine flagged as resumed is this call's own; anything else is a new call's caller.
        if (completion instanceof StateMachine && (((StateMachine) completion).flags & Integer.MIN_VALUE) != 0) {
            state = (StateMachine) completion;
            state.flags -= Integer.MIN_VALUE;
        } else {
            state = new StateMachine(completion);
        }
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (state.flags) {
            case 0:
                if (length <= 0) {
                    throw new IllegalArgumentException("length must be positive: " + length);
                }
                state.input = (InputStream) input;
                state.decoder = (ChunkDecoder) decoder;
                state.length = length;
                state.block = (Function2) block;
                state.head = new Ref.ObjectRef();
                state.tail = new Ref.ObjectRef();
                state.offset = 0;
                break;
            case 1:
                // the block failed while suspended: its failure ends this call too
                ResultKt.throwOnFailure(state.result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        byte[] buffer = new byte[state.length];
        while (true) {
            int count = state.input.read(buffer, 0, state.length);
            if (count < 0) {
                return state.offset;
            }
            state.offset += count;
            Object value = state.decoder.decode(buffer, count);
            if (state.head.element == null) {
                state.head.element = value;
            }
            state.tail.element = value;
            state.flags = 1;
            if (state.block.invoke(value, state) == suspended) {
                return suspended;
            }
        }
    }
}
