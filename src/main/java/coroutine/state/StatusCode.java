/*
 * A Code subclass whose constants all use kind 2 and differ only in their numeric code. The
 * constructor passes both values straight to Code.
 */
package coroutine.state;

import codes.Code;

public final class StatusCode extends Code {
   public static final StatusCode TYPE_MINUS_ONE = new StatusCode(-1, 2);
   public static final StatusCode TYPE_9901 = new StatusCode(9901, 2);
   public static final StatusCode TYPE_ZERO = new StatusCode(0, 2);
   public static final StatusCode TYPE_TWO = new StatusCode(2, 2);
   public static final StatusCode TYPE_9902 = new StatusCode(9902, 2);

   public StatusCode(int code, int kind) {
      super(code, kind);
   }
}
