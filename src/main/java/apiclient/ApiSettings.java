package apiclient;

/** Settings of a Play services API client; c = the defaults. */
public final class ApiSettings {
    public static final ApiSettings DEFAULT_SETTINGS = new ApiSettings();
}
