package billing;

/** Stand-in for Play Billing's pending purchases params (no public constructor in the real class). */
public final class PlayPendingPurchasesParams {
}
