package z4;

/** Stand-in for Play Billing's client type: a() ends the connection. */
public abstract class a_2 {
    public abstract void a();
}
