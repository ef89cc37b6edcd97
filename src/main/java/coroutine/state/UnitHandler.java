package coroutine.state;

import core.UnitValue;

import functions.ColorSource;

import runtime.Intrinsics;
import runtime.Lambda;

public final class UnitHandler extends Lambda implements ColorSource {
   public static final UnitHandler unitHandler = new UnitHandler(1, 1);
   public static final UnitHandler throwableHandler = new UnitHandler(1, 0);
   public final int mode;
   /**
    * Mode 0 requires a non-null Throwable and any other mode a non-null UnitValue. A wrong type
    * throws ClassCastException. The result is always UnitValue.INSTANCE.
    */
   public Object invoke(Object value) {
      switch(this.mode) {
         case 0:
            Intrinsics.checkNotNullParameter("it", (Throwable)value);
            return UnitValue.INSTANCE;
         default:
            Intrinsics.checkNotNullParameter("it", (UnitValue)value);
            return UnitValue.INSTANCE;
      }
   }

   public UnitHandler(int arity, int mode) {
      super(arity);
      this.mode = mode;
   }
}
