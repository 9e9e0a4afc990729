// Stand-in for the MZBanner library (com.zhouwei.mzbanner), written from the app's calls.
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

/** 一页 banner：先 createView 生成页面，再 onBind 绑定该页数据。 */
public interface MZViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
