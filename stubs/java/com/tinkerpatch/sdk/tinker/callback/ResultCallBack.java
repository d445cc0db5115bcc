// Stand-in for com.tinkerpatch.sdk (TinkerPatch platform SDK, not served by any registry): told the
// result of applying a patch.
package com.tinkerpatch.sdk.tinker.callback;

import com.tencent.tinker.lib.service.PatchResult;

public interface ResultCallBack {
    void onPatchResult(PatchResult patchResult);
}
