/*
 * Provides shared Function1 singletons, created once in the static block, whose caseIndex selects
 * the behaviour. Indexes 0 to 3 accept Unit and do nothing. Index 4 accepts a Throwable and
 * ignores it. Index 5 formats a number's low byte as two lowercase hex digits. Index 6 and any
 * other index have no singleton here; they take a TaskEmitter and fail it, with "update not
 * available" for 6 and an "already used" IllegalStateException otherwise.
 */
package app.update;

import app.errors.SdkError;

import app.tasks.TaskEmitter;

public final class CallbackLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1
{
    public static final CallbackLambda noOpUnit;
    public static final CallbackLambda noOpUnitOne;
    public static final CallbackLambda noOpUnitTwo;
    public static final CallbackLambda noOpUnitThree;
    public static final CallbackLambda noOpThrowable;
    public static final CallbackLambda formatHexByte;
    public final int caseIndex;
    
    static {
        // The first argument is the arity, which is 1 for every singleton because each takes one
        // argument.
        noOpUnit = new CallbackLambda(1, 0);
        noOpUnitOne = new CallbackLambda(1, 1);
        noOpUnitTwo = new CallbackLambda(1, 2);
        noOpUnitThree = new CallbackLambda(1, 3);
        noOpThrowable = new CallbackLambda(1, 4);
        formatHexByte = new CallbackLambda(1, 5);
    }
    public CallbackLambda(final int arity, final int caseIndex) {
        super(arity);
        this.caseIndex = caseIndex;
    }
    
    @Override
    public final Object invoke(final Object o) {
        switch (this.caseIndex) {
            default: {
                final TaskEmitter emitter = (TaskEmitter) o;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter, "emitter");
                // The default branch covers every index above 6 and any negative index. It tells
                // the caller to fetch fresh update info, because this info has already been
                // consumed.
                emitter.onError(new IllegalStateException("AppUpdateInfo object is already used. Call the method getAppUpdateInfo() again"));
                return kotlin.Unit.INSTANCE;
            }
            case 6: {
                final TaskEmitter emitter = (TaskEmitter) o;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter, "emitter");
                emitter.onError(new SdkError("update not available"));
                return kotlin.Unit.INSTANCE;
            }
            case 5: {
                // byteValue keeps the low 8 bits, and %02x prints them as two lowercase hex
                // digits: 10 gives 0a and 256 gives 00. For a negative Byte, Formatter adds 2^8,
                // so -1 gives ff.
                return String.format("%02x", new Object[] { Byte.valueOf(((Number) o).byteValue()) });
            }
            case 4: {
                // The non-null check is the only effect; the throwable itself is dropped.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Throwable) o, "it");
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((kotlin.Unit) o, "it");
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((kotlin.Unit) o, "it");
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((kotlin.Unit) o, "it");
                return kotlin.Unit.INSTANCE;
            }
            case 0: {
                // Cases 0 to 3 do the same thing: each only checks that a non-null Unit was
                // passed.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((kotlin.Unit) o, "it");
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
