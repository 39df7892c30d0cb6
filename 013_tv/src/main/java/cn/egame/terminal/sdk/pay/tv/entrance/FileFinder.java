/*
 * From a directory's entries that start with prefix and end with ext, picks the one that sorts
 * last by String.compareTo. So EGAMETV_2.jar wins over EGAMETV_1.jar, and a missing or unreadable
 * directory gives null.
 */
package cn.egame.terminal.sdk.pay.tv.entrance;

import java.io.File;

/**
 * 在目录中查找文件
 */
public class FileFinder {

	/**
	 * @return 目录中以prefix开头、以ext结尾的文件名（多个时取版本最高的），没有则为null
	 */
	public static String findFile(String dir, String prefix, String ext) {
		String found = null;
		String[] names = new File(dir).list();
		if (names != null) {
			for (String name : names) {
				if (name.startsWith(prefix) && name.endsWith(ext) && (found == null || name.compareTo(found) > 0)) {
					found = name;
				}
			}
		}
		return found;
	}
}
