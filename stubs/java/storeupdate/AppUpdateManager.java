package storeupdate;

/** Stand-in for the RuStore SDK's update manager type (not served). */
public abstract class AppUpdateManager {
}
