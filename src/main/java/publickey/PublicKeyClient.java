/*
 * Fetches the server's public key and keeps it in KeyHolder, the shared slot that other code reads
 * it from. init and reset both clear that slot, so getKey returns null until a request succeeds.
 */
package publickey;

import com.base.model.proto.ApiResultProto.ApiResult;
import com.galvivo.request.utils.HttpHelper;

import java.io.IOException;

import callback.ApiCallback;
import security.KeyHolder;

/**
 * Asks the app's server for the public key; the answer is an ApiResult whose data is the key.
 */
public class PublicKeyClient {
    private static final PublicKeyClient instance = new PublicKeyClient();

    public static PublicKeyClient getInstance() {
        return instance;
    }

    public void init() {
        reset();
    }

    public void reset() {
        KeyHolder.getInstance().setKey(null);
    }

    /**
     * Blocks while it asks, so it is called off the main thread.
     */
    public void requestPublicKey(ApiCallback<ApiResult> callback) {
        ApiResult result;
        try {
            // A transport failure and bytes that fail to parse as an ApiResult both land here,
            // since protobuf's parse error is an IOException.
            result = ApiResult.parseFrom(HttpHelper.get("/api/publicKey", null));
        } catch (IOException e) {
            callback.onError(e);
            return;
        }
        // Code 0 with non-empty data is the only success; any other answer is reported with its
        // code and message, such as "500 busy", and leaves the stored key as it was.
        if (result.getCode() != 0 || result.getData().isEmpty()) {
            callback.onError(new IOException(result.getCode() + " " + result.getMsg()));
            return;
        }
        // The key is stored before onSuccess runs, so the callback can already read it from
        // KeyHolder.
        KeyHolder.getInstance().setKey(result.getData());
        callback.onSuccess(result);
    }
}
