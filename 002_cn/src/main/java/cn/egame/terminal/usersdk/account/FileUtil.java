package cn.egame.terminal.usersdk.account;

import java.io.File;

/**
 * Deletes a path depth-first, removing children before their directory. Only the result of the
 * top-level delete is returned.
 */
public class FileUtil {

	/**
	 * 删除文件或目录(含子文件)
	 */
	public static boolean deleteRecursive(String path) {
		return delete(new File(path));
	}

	private static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}
}
