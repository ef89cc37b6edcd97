package apiclient;

import model.ParcelableBase;

/** A request value the API service client writes into its calls. */
public abstract class ApiRequest extends ParcelableBase {
}
