/*
 * Callback for a finished worker, handed the Exception from its run.
 */
package com.zenvovan.icameraplus.omoshiroilib.camera;

public interface IWorkerCallback {
    void onPostExecute(Exception exception);
}
