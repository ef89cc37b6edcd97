/*
 * A binder interface for the two outcomes of a started update flow: success, or an error code with
 * a message.
 */
package app.update;

import android.os.IInterface;

public interface StartUpdateFlowCallback extends IInterface {

  public void onSuccess();

  public void onError(int errorCode, String errorMessage);

}
