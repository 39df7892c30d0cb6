package cn.egame.terminal.usersdk.account;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

class CharsetOutputStream extends ByteArrayOutputStream {
    final LineReader holder;
    CharsetOutputStream(LineReader holder,int size) {
        super(size);
        this.holder=holder;
    }

    @Override
    public String toString() {
        // 去掉行尾的回车符
        int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
        try {
            return new String(buf, 0, length, holder.charset.name());
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
