package apiclient;

import remote.TaskCallback;

import tasks.TaskSource;

/** The status callback binder of the API service client's calls. */
public class StatusCallback extends TaskCallback {
    public StatusCallback(TaskSource source, int kind) {
        super(source, kind);
    }
}
