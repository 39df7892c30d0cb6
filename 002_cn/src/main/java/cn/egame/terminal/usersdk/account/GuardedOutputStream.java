package cn.egame.terminal.usersdk.account;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class GuardedOutputStream extends FilterOutputStream {
	final CacheEditor owner;

	GuardedOutputStream(CacheEditor editor, OutputStream stream) {
		super(stream);
		this.owner = editor;
	}

	public void write(int oneByte) {
		try {
			this.out.write(oneByte);
		} catch (IOException e) {
			owner.hasErrors = true;
		}
	}

	public void write(byte[] buffer, int offset, int length) {
		try {
			this.out.write(buffer, offset, length);
		} catch (IOException e) {
			owner.hasErrors = true;
		}
	}

	public void close() {
		try {
			this.out.close();
		} catch (IOException e) {
			owner.hasErrors = true;
		}
	}

	public void flush() {
		try {
			this.out.flush();
		} catch (IOException e) {
			owner.hasErrors = true;
		}
	}
}
