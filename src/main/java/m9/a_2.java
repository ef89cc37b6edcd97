package m9;

/**
 * The review SDK's module: the application id it serves.
 */
public final class a_2 {
    public final String applicationId;

    public a_2(String applicationId) {
        this.applicationId = applicationId;
    }
}
