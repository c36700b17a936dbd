/*
 * The outcome of an API call: the result on success, or the throwable on failure.
 */
package callback;

public interface ApiCallback<T> {
    boolean onError(Throwable throwable);

    void onSuccess(T result);
}
