package tech.elvedor.mybaby;

/** A camera refused with a code the page shows: "codec", "auth" or "unreachable". */
public final class CameraException extends Exception {
  public final String code;

  public CameraException(String code) {
    super(code);
    this.code = code;
  }
}
