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
