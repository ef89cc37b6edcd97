/*
 * Bundles the AppUpdateInfo factory with a DateUtils helper so both travel as one object, as
 * AppUpdateEmitterLambda does when it passes environment.infoHolder to AppUpdateServiceConnection.
 */
package app.update;

import ru.rustore.sdk.appupdate.model.AppUpdateInfo;

public final class UpdateInfoHolder
{
    public final AppUpdateInfo.Factory factory;
    public final DateUtils timeHelper;
    
    public UpdateInfoHolder(final AppUpdateInfo.Factory factory, final DateUtils timeHelper) {
        this.factory = factory;
        this.timeHelper = timeHelper;
    }
}
