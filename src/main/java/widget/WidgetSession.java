package widget;

import tech.elvedor.mybaby.WidgetQueue;

/** The signed-in widget session: token, API base and default baby, tagged with the queue generation it was read in. */
public final class WidgetSession {
    public final String token;
    public final String apiBase;
    public final String babyId;
    public final long generation;

    public WidgetSession(String token, String apiBase, String babyId) {
        this.token = token;
        this.apiBase = apiBase;
        this.babyId = babyId;
        this.generation = WidgetQueue.generation;
    }
}
