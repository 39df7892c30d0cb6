/*
 * Builds a multipart/form-data body in memory. Each text entry becomes one part, the image bytes
 * follow as a part named file, and the closing boundary ends the body.
 */
package cn.egame.terminal.usersdk.account;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 头像上传的 multipart/form-data 请求体
 */
public class PictureUploadBody {
	private static final String BOUNDARY = "----EgameUploadBoundary";
	private final Map<String, String> textParts;
	private final byte[] file;
	private final String fileName;

	public PictureUploadBody(Map<String, String> textParts, byte[] file, String fileName, int count) {
		this.textParts = textParts;
		this.file = file;
		this.fileName = fileName;
	}

	public HttpEntity buildEntity() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, String> part : textParts.entrySet()) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
						+ "\"\r\n\r\n" + part.getValue() + "\r\n").getBytes("UTF-8"));
			}
			// Only the text after the last slash is sent as filename. A name without a slash is
			// kept whole because lastIndexOf returns -1.
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
					+ fileName.substring(fileName.lastIndexOf('/') + 1)
					+ "\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
			out.write(file);
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		} catch (IOException e) {
			// After a write error, the entity still holds whatever was written before it.
			Logger.logError("PictureUploadBody", e.getMessage());
		}
		ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
		// The boundary in the content type must match the one written between the parts.
		entity.setContentType("multipart/form-data; boundary=" + BOUNDARY);
		return entity;
	}
}
