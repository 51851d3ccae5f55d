/*
 * Lists the image categories, each bound to the disk cache subfolder its files are stored in.
 */
package com.lorvetec.pjd.image;

/**
 * 图片的类型
 */
public enum ImageType {
	/**
	 * Folder names are path segments used by HostedFileNameGenerator and clearTypeDirectory;
	 * renaming one orphans files cached under the old name.
	 */
	Avatar("avatar"), UserPhoto("photo"), PjdPost("post"), Chat("chat"), IndexAd("ad1"), Shop("shop"), Unknown("local");
	;
	private String folder;

	private ImageType(String folder) {
		this.folder = folder;
	}

	public String getFolder() {
		return this.folder;
	}
}
