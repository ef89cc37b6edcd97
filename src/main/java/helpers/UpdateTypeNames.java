package helpers;

/**
 * Names the update types in analytics data: 0 flexible, 1 immediate, 2 silent.
 */
public final class UpdateTypeNames {
    public String typeName(int appUpdateType) {
        switch (appUpdateType) {
            case 0: return "FLEXIBLE";
            case 1: return "IMMEDIATE";
            case 2: return "SILENT";
            default: return String.valueOf(appUpdateType);
        }
    }
}
