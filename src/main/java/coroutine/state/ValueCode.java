/*
 * A Code of kind 2 that also keeps its code number in value, which getValue returns.
 */
package coroutine.state;

import codes.Code;

public final class ValueCode extends Code {
   public final int value;
   public final int getValue() {
      return this.value;
   }

   public ValueCode(int value) {
      super(value, 2);
      this.value = value;
   }
}
