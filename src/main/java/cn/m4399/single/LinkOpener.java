/*
 * Opens a link's url, after resolving it through HttpRequest.serverUrl, in whichever app handles
 * ACTION_VIEW.
 */
package cn.m4399.single;

import android.content.Intent;
import android.net.Uri;

import cn.m4399.single.anti.handler.LinkInfo;
import cn.m4399.single.support.AppContext;
import cn.m4399.single.support.network.HttpRequest;

/**
 * 在浏览器中打开链接（论坛帖子）
 */
public class LinkOpener {
    public static void open(LinkInfo link) {
        // The intent starts from the application context rather than an activity, so
        // FLAG_ACTIVITY_NEW_TASK is required.
        AppContext.get().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(HttpRequest.serverUrl(link.url)))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
