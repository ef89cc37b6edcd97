package coroutine.state;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UnitHandler extends Lambda implements Function1 {
   public static final UnitHandler unitHandler = new UnitHandler(1, 1);
   public static final UnitHandler throwableHandler = new UnitHandler(1, 0);
   public final int mode;
   /**
    * Mode 0 requires a non-null Throwable and any other mode a non-null Unit. A wrong type
    * throws ClassCastException. The result is always Unit.INSTANCE.
    */
   public Object invoke(Object value) {
      switch(this.mode) {
         case 0:
            Intrinsics.checkNotNullParameter((Throwable)value, "it");
            return Unit.INSTANCE;
         default:
            Intrinsics.checkNotNullParameter((Unit)value, "it");
            return Unit.INSTANCE;
      }
   }

   public UnitHandler(int arity, int mode) {
      super(arity);
      this.mode = mode;
   }
}
