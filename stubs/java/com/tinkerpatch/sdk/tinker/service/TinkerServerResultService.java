// Stand-in for com.tinkerpatch.sdk (TinkerPatch platform SDK, not served by any registry): the Tinker
// result service that hands the result of applying a patch to TinkerPatch.
package com.tinkerpatch.sdk.tinker.service;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tinkerpatch.sdk.TinkerPatch;

public class TinkerServerResultService extends DefaultTinkerResultService {

    @Override
    public void onPatchResult(PatchResult result) {
        TinkerPatch.with().onPatchResult(getApplicationContext(), result);
    }
}
