package storereview;

/**
 * The review SDK's module: the application id it serves.
 */
public final class ReviewModule {
    public final String applicationId;

    public ReviewModule(String applicationId) {
        this.applicationId = applicationId;
    }
}
