// Stand-in for com.ms.banner (Banner, not served by any registry): gives a new view holder for each
// banner page.
package com.ms.banner.holder;

public interface HolderCreator<VH extends BannerViewHolder> {
    VH createViewHolder();
}
