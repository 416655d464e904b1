/*
 * Each method works on the whole file at once: reads load the file fully into memory, and writes
 * replace what was there.
 */
package eu.inmite.android.fw.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper methods for reading, writing and deleting files.
 */
public class FileUtils {

    /**
     * Deletes a file, or a directory with all it holds. Failures are ignored.
     */
    public static void delete(File file) {
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion. Children are deleted first because a directory must be empty to be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static String readTextFile(File file, String encoding) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // An unknown encoding name throws UnsupportedEncodingException, which is an
            // IOException, but only after the whole file has been read.
            return out.toString(encoding);
        } finally {
            IO.close(in);
        }
    }

    /**
     * Writes the text in UTF-8, replacing the file's content.
     */
    public static void writeTextFile(File file, String text) throws IOException {
        writeBinaryFile(file, text.getBytes("UTF-8"));
    }

    public static void writeBinaryFile(File file, byte[] data) throws IOException {
        // Creates the file or truncates it to empty; a missing parent directory makes this throw
        // FileNotFoundException.
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            IO.close(out);
        }
    }
}
