package org.cocos2dx.ObbDownlaod;

import com.google.android.vending.expansion.downloader.DownloaderService;

// 下载 Google Play 的 OBB 扩展文件 (文件地址来自 Google Play 的授权服务器)
public class ObbDownloaderService extends DownloaderService {
}
