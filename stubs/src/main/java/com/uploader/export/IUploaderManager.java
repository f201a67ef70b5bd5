// Stand-in for the uploader SDK's manager.
package com.uploader.export;

import android.os.Handler;

public interface IUploaderManager {
    /** Starts the upload; the listener hears on handler's thread (the main thread when null). False if it already runs. */
    boolean uploadAsync(IUploaderTask task, ITaskListener listener, Handler handler);

    /** Cancels a running upload; false if it does not run. */
    boolean cancelAsync(IUploaderTask task);
}
