/*
 * Clears the cached user photo directory when the local photo version is below 201000. For
 * example, 200900 clears the cache and 201000 or above keeps it.
 */
package com.lorvetec.pjd.bootstrap;

import com.lorvetec.pjd.image.ImageCache;
import com.lorvetec.pjd.image.ImageType;

/**
 * 图片版本检测，本地版本过旧时清除用户照片缓存
 *
 */
public final class PhotoVersionGuard {
    public static void guardPhotoVersion(int localVersion, int configVersion) {
        int currentVersion = 201000;
        if (localVersion < currentVersion) {
            ImageCache.clearTypeDirectory(ImageType.UserPhoto);
        }
    }
}
