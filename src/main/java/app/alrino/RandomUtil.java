/*
 * Random numbers come from one shared generator that the static block creates through cinitclone
 * and clears sets back to null, so nextInt and range need cinitclone to have run since the last
 * clears. Strings and ints are turned into bytes with DataOutputStream and handed to save, which
 * writes them into the single record of a store named by the key. loadString and loadInt get the
 * bytes back through read and decode them the same way, giving "" or 0 when the store is missing
 * or the bytes can't be decoded. Each store opened is closed again in a finally block.
 */
package app.alrino;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Random numbers, and a small key/value store in RMS: each key is a record store holding one
 * record. A key that was never saved reads as "" or 0.
 */
public final class RandomUtil {

    private static Random random;

    static {
        Static.regClass(7);
        cinitclone();
    }

    /** A number from 0 to n - 1. */
    public static int nextInt(int n) {
        return random.nextInt(n);
    }

    /** A number from lo to hi, both included; the bounds may come in either order. */
    public static int range(int lo, int hi) {
        // Swapping keeps hi - lo + 1 positive; e.g. range(5, 2) becomes lo 2, hi 5 and returns 2 +
        // nextInt(4), so one of 2 to 5.
        if (lo > hi) {
            int t = lo;
            lo = hi;
            hi = t;
        }
        return lo + random.nextInt(hi - lo + 1);
    }

    public static void saveString(String key, String value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // writeUTF puts the string's two-byte length before it, which readUTF in loadString
            // needs to decode it.
            out.writeUTF(value);
            out.close();
            save(key, bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String loadString(String key) {
        byte[] data = read(key);
        if (data == null) {
            return "";
        }
        try {
            // A record not written by writeUTF throws IOException here and reads as "".
            return new DataInputStream(new ByteArrayInputStream(data)).readUTF();
        } catch (IOException e) {
            return "";
        }
    }

    public static void saveInt(String key, int value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(value);
            out.close();
            save(key, bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static int loadInt(String key) {
        byte[] data = read(key);
        if (data == null) {
            return 0;
        }
        try {
            return new DataInputStream(new ByteArrayInputStream(data)).readInt();
        } catch (IOException e) {
            return 0;
        }
    }

    private static void save(String key, byte[] data) {
        RecordStore store = null;
        try {
            // true creates the store on the first save, so a new key gets its record added; later
            // saves overwrite that same record instead of adding another.
            store = RecordStore.openRecordStore(key, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(store.enumerateRecords(null, null, false).nextRecordId(), data, 0, data.length);
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } finally {
            close(store);
        }
    }

    /** The key's bytes, or null when the key was never saved. */
    private static byte[] read(String key) {
        RecordStore store = null;
        try {
            // false makes a missing store throw RecordStoreException, which is caught below and
            // read as null.
            store = RecordStore.openRecordStore(key, false);
            if (store.getNumRecords() == 0) {
                return null;
            }
            // The enumeration's first id is taken because save keeps one record per store.
            return store.getRecord(store.enumerateRecords(null, null, false).nextRecordId());
        } catch (RecordStoreException e) {
            return null;
        } finally {
            close(store);
        }
    }

    private static void close(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (RecordStoreException e) {
            }
        }
    }

    public static void cinitclone() {
        random = new Random();
    }

    public static void clears() {
        random = null;
    }
}
