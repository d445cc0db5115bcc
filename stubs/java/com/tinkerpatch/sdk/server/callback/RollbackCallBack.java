// Stand-in for com.tinkerpatch.sdk (TinkerPatch platform SDK, not served by any registry): told when
// the patch in use has been rolled back.
package com.tinkerpatch.sdk.server.callback;

public interface RollbackCallBack {
    void onPatchRollback();
}
