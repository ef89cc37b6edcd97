package billing;

/** Stand-in for Play Billing's client type: endConnection() ends the connection. */
public abstract class PlayBillingClient {
    public abstract void endConnection();
}
