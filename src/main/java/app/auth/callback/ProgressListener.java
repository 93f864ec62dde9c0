/*
 * Callback interface that receives progress updates as one int.
 */
package app.auth.callback;

public interface ProgressListener {
    void onProgress(int progress);
}
