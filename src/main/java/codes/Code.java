package codes;

/**
 * A result code with its kind.
 */
public class Code {
   public final int code;
   public final int kind;

   public Code(int code, int kind) {
      this.code = code;
      this.kind = kind;
   }
}
