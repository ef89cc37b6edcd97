package apiclient;

/** Settings of a Play services API client and their defaults. */
public final class ApiSettings {
    public static final ApiSettings DEFAULT_SETTINGS = new ApiSettings();
}
