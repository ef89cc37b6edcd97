package w3;

/** Makes the decoders the export renderers read through. */
public interface c_2 {
}
