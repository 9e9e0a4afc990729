// Stand-in for the MZBanner library (com.zhouwei.mzbanner), written from the app's calls.
package com.zhouwei.mzbanner.holder;

/** 为 banner 的每一页新建一个 MZViewHolder。 */
public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
