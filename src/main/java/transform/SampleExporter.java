package transform;

/**
 * Exports the samples of one track type.
 */
public interface SampleExporter {
    void export(Object sample);
}
