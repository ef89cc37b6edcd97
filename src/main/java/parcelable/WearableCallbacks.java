package parcelable;

/**
 * The wearable service's callbacks that WearableCallbackStub dispatches: the put-data response
 * (code 3) and the completion of a call (code 11).
 */
public interface WearableCallbacks {
    void onPutDataResponse(PutDataResponse response);

    void onComplete();
}
