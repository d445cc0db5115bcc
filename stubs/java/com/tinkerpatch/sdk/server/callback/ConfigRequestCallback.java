// Stand-in for com.tinkerpatch.sdk (TinkerPatch platform SDK, not served by any registry): the answer
// to a request for the app's dynamic configuration.
package com.tinkerpatch.sdk.server.callback;

import java.util.HashMap;

public interface ConfigRequestCallback {
    void onSuccess(HashMap<String, String> configMap);

    void onFail(Exception e);
}
