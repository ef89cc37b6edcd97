package apiclient;

/** Options of a Play services API. */
public interface ApiOptions {
}
