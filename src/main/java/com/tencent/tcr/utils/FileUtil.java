/*
 * Unpacks a zip stream entry by entry, making folders as needed and streaming each file through
 * one shared 8 KB buffer. Any failure returns false at once, leaving what was already written in
 * place.
 */
package com.tencent.tcr.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers.
 */
public class FileUtil {

    /**
     * Unpacks a zip file into a folder.
     *
     * @return false when the zip can't be read, an entry leaves outDir or a file can't be written
     */
    public static boolean unZipFolder(String zipFile, String outDir) {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            byte[] buf = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(outDir, entry.getName());
                // Canonical paths resolve ".." and links, so an entry named like "../x" lands
                // outside outDir and stops the unpack.
                String base = new File(outDir).getCanonicalPath();
                String path = out.getCanonicalPath();
                // Checking base plus the separator keeps a sibling such as outDir2 from passing as
                // inside outDir.
                if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    if (!out.isDirectory() && !out.mkdirs()) {
                        return false;
                    }
                    continue;
                }
                // A zip need not list folder entries, so the parent is made here too.
                File parent = out.getParentFile();
                if (!parent.isDirectory() && !parent.mkdirs()) {
                    return false;
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    copy(in, os, buf);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buf) throws IOException {
        // Reads until the current entry ends, where the zip stream reports -1.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }
}
