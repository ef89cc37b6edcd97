package app.update;

import android.os.IInterface;

/**
 * The store app's update provider, as bound through "ru.vk.store.provider.appupdate.AppUpdateProvider".
 */
public interface AppUpdateProvider extends IInterface {
}
