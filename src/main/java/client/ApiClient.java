package client;

/** A Play services API client a request value belongs to. */
public interface ApiClient {
}
