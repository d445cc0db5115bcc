// Stand-in for com.ms.banner (Banner, not served by any registry): makes and fills the view of one
// banner page.
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
