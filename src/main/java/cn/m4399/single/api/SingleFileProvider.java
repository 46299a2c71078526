package cn.m4399.single.api;

import android.support.v4.content.FileProvider;

/**
 * SDK 的 FileProvider，授权为 &lt;包名&gt;.single.FileProvider
 */
public class SingleFileProvider extends FileProvider {
}
