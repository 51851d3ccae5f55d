/*
 * Names disk cache files as the type folder, a slash, then the MD5 name, so each hosted image type
 * lands in its own subfolder of the cache directory, which ImageCache.clearTypeDirectory depends
 * on to wipe one type.
 */
package com.lorvetec.pjd.image;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

/**
 * 图片本地磁盘名称生成器。 对于托管在后台上的图片，会进行分类存储
 * 
 * @see com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator
 */
public class HostedFileNameGenerator implements FileNameGenerator {
	private Md5FileNameGenerator md5Generator = new Md5FileNameGenerator();

	@Override
	public String generate(String imageUri) {
		// E.g. a URL under the avatar prefix yields "avatar/" plus the MD5 name, and URLs matching
		// no prefix go under "local".
		String folder = ImageCache.getCacheDirName(imageUri);
		return folder + "/" + md5Generator.generate(imageUri);
	}
}
