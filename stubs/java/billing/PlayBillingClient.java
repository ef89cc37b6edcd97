package billing;

/** Stand-in for Play Billing's client type: a() ends the connection. */
public abstract class PlayBillingClient {
    public abstract void endConnection();
}
