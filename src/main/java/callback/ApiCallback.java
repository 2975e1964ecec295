/*
 * ApiClient.send calls onResult once, on the main thread, for either outcome.
 */
package callback;

/** Result of a request that answers with a status code and a message; 200 is success. */
public interface ApiCallback {
    void onResult(int code, String msg);
}
