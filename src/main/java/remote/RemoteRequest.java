package remote;

import model.ParcelableBase;

/** A request value a RemoteClient call writes after its callback binder. */
public abstract class RemoteRequest extends ParcelableBase {
}
