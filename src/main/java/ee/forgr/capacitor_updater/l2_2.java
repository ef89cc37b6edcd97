package ee.forgr.capacitor_updater;

/**
 * The updater's shake-menu type that com.getcapacitor.a0_2 and b_2 name in their signatures. Only the
 * type is here: the shake-menu cases that use its members are not in the build yet.
 */
public final class l2_2 {
}
