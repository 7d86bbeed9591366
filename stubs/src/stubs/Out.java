// Stand-in for the game's server, which cannot be had: builds one message payload.
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Payload builder: big-endian values in the order the client reads them. */
public final class Out {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream data = new DataOutputStream(bytes);

    public Out b(int v) {
        try {
            data.writeByte(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public Out s(int v) {
        try {
            data.writeShort(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public Out i(int v) {
        try {
            data.writeInt(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public Out l(long v) {
        try {
            data.writeLong(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public Out z(boolean v) {
        try {
            data.writeBoolean(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public Out u(String v) {
        try {
            data.writeUTF(v == null ? "" : v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public Out raw(byte[] v) {
        try {
            data.write(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /**
     * Image block: flag -1 = no image; otherwise flag 0, short length, the PNG bytes
     * (at most 32767).
     */
    public Out image(byte[] png) {
        if (png == null) {
            return b(-1);
        }
        if (png.length > Short.MAX_VALUE) {
            throw new IllegalArgumentException("image larger than 32767 bytes");
        }
        b(0);
        s(png.length);
        return raw(png);
    }

    public byte[] bytes() {
        return bytes.toByteArray();
    }
}
