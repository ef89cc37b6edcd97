package transform;

/** Makes the decoders the export renderers read through. */
public interface DecoderFactory {
}
