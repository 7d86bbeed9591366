// Stand-in for the game's server, which cannot be had: finds and splits its data files.
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Opens a data file shipped in stubs/data: from the classpath root (the pom adds stubs/data as
 * test resources), else from the directory named by the system property "stubs.data", else from
 * stubs/data under the working directory.
 */
final class DataFiles {
    private DataFiles() {
    }

    static BufferedReader open(String name) throws IOException {
        InputStream in = GameServer.class.getResourceAsStream("/" + name);
        if (in == null) {
            String dir = System.getProperty("stubs.data", "stubs/data");
            File f = new File(dir, name);
            if (!f.isFile()) {
                throw new FileNotFoundException(name + " (not on the classpath, nor in " + f.getAbsolutePath() + ")");
            }
            in = new FileInputStream(f);
        }
        return new BufferedReader(new InputStreamReader(in, "UTF-8"));
    }

    /** Takes one line of a data file with the [section] it stands in; throws on a bad line. */
    interface Lines {
        void line(String section, String line);
    }

    /**
     * Reads a data file line by line: blank lines and # comments are skipped, a [name] line starts
     * a section, every other line goes to the handler; its errors come back with the line number.
     */
    static void read(String name, Lines handler) throws IOException {
        BufferedReader r = open(name);
        try {
            String section = "";
            String line;
            int lineNo = 0;
            while ((line = r.readLine()) != null) {
                lineNo++;
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = line.substring(1, line.length() - 1).trim();
                    continue;
                }
                try {
                    handler.line(section, line);
                } catch (RuntimeException e) {
                    throw new IOException(name + " line " + lineNo + ": " + e.getMessage(), e);
                }
            }
        } finally {
            r.close();
        }
    }

    static String[] fields(String line) {
        String[] f = line.split("\\|", -1);
        for (int i = 0; i < f.length; i++) {
            f[i] = f[i].trim();
        }
        return f;
    }

    static int num(String s) {
        return Integer.parseInt(s.trim());
    }
}
