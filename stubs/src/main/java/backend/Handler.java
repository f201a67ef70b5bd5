// Backend stand-in (for the community service the app talks to): answers one mtop API.
package backend;

import com.google.gson.JsonObject;

/**
 * Computes the answer's {@code data} for one API from the call and the store. Runs while holding the
 * store's lock, so it may read and change the store freely. Throw {@link ApiError} for a failure.
 */
public interface Handler {

    JsonObject handle(Call call, Store store) throws ApiError;
}
