/*
 * Blocking file helpers for bundle zips: hashing, deleting, writing, copying and extracting, each
 * reporting failure through a false or empty result instead of throwing. unzip checks every entry
 * against the target directory before writing it and creates the marker last, which
 * SplitBundlePath.isBundleExtracted reads. Streams are closed in finally blocks, and all work
 * happens on the calling thread.
 */
package com.lanrovan.android.rn.bridge.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers of the bundle updater. unzip leaves a marker file once every entry is out, so a
 * half-extracted directory can be told from a complete one.
 */
public class FileUtils {

    /**
     * Created by unzip only after the last entry is written; its presence is what marks a
     * directory complete.
     */
    public static final String UNZIPPED_MARKER = ".unzipped";

    /**
     * Lower-case hex SHA-1 of the file; "" when it cannot be read.
     */
    public static String getShasum(String path) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            InputStream in = new FileInputStream(path);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, read);
                }
            } finally {
                in.close();
            }
            StringBuilder hex = new StringBuilder();
            // %02x gives two lower-case digits per byte, unsigned, so byte -1 becomes "ff" and a
            // SHA-1 always yields 40 characters.
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same result as getShasum.
     */
    public static String computeShasum(String path) {
        return getShasum(path);
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Plain files only: a missing path or a directory gives false.
        return file.isFile() && file.delete();
    }

    public static boolean deleteDir(String path) {
        return deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        // A path already gone counts as deleted, so deleteDir on a missing directory returns true.
        if (!file.exists()) {
            return true;
        }
        // listFiles is null for a plain file, so a file is deleted directly; child results are
        // ignored, and the final delete of a directory fails if any child is left.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    public static boolean writeFile(byte[] data, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent directories are created and, if that fails, nothing is written; an
        // existing file is overwritten.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeBytes(byte[] data, String path) {
        return writeFile(data, path);
    }

    public static boolean copyFile(String from, String to) {
        try {
            InputStream in = new FileInputStream(from);
            try {
                File target = new File(to);
                if (target.getParentFile() != null) {
                    // The mkdirs result is not checked; a missing parent surfaces as an
                    // IOException from the output stream and gives false.
                    target.getParentFile().mkdirs();
                }
                OutputStream out = new FileOutputStream(target);
                try {
                    copy(in, out);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Extracts the zip into dir; entries that would land outside dir fail the whole extraction.
     */
    public static boolean unzip(String zipPath, String dir) {
        File root = new File(dir);
        try {
            // The separator is appended so that a sibling such as bundles-old does not pass the
            // prefix check for bundles.
            String rootPath = root.getCanonicalPath() + File.separator;
            ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
            try {
                ZipEntry entry;
                while ((entry = in.getNextEntry()) != null) {
                    File target = new File(root, entry.getName());
                    // Canonical paths resolve .. and links, so an entry named ../x lands outside
                    // and aborts; files already written stay, but no marker is created.
                    if (!target.getCanonicalPath().startsWith(rootPath)) {
                        return false;
                    }
                    if (entry.isDirectory()) {
                        target.mkdirs();
                        continue;
                    }
                    target.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(target);
                    try {
                        // ZipInputStream ends reads at the current entry's end, so copy writes
                        // exactly one entry.
                        copy(in, out);
                    } finally {
                        out.close();
                    }
                }
            } finally {
                in.close();
            }
            // createNewFile is false when the marker already exists, so the exists check lets a
            // repeated extraction into the same directory still succeed.
            return new File(root, UNZIPPED_MARKER).createNewFile() || new File(root, UNZIPPED_MARKER).exists();
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
