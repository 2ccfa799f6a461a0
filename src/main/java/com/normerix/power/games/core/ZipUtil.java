/*
 * Static helpers for zip archives: extracting into a directory, packing a file or directory tree,
 * opening one entry as a stream and listing entry names. unzip resolves each entry path
 * canonically and refuses any that lands outside the target directory. unzipWithLog writes every
 * file entry to one given name. zip walks the source recursively, names entries relative to the
 * source's parent, and deletes the partial archive if packing fails.
 */
package com.normerix.power.games.core;

import com.brinotia.base.util.common.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip 压缩与解压工具
 */
public class ZipUtil {

    public static final String TAG = "g";

    /**
     * Throws on the first I/O error or out-of-place entry. Files already extracted stay on disk.
     */
    public static void unzip(String zipFile, String targetDir) throws Exception {
        ZipInputStream zipInputStream;
        int readedBytes;
        byte[] buf = new byte[1024];
        FileOutputStream outputStream = null;
        zipInputStream = new ZipInputStream(new FileInputStream(zipFile));
        try {
        ZipEntry zipEntry;
        zipEntry = zipInputStream.getNextEntry();
        while (zipEntry != null) {
            String entryName = zipEntry.getName();
            if (zipEntry.isDirectory()) {
                // Directory entry names end in a separator, so trimming one character turns "img/"
                // into "img".
                entryName = entryName.substring(0, entryName.length() - 1);
                File d = resolveEntryFile(targetDir, entryName);
                d.mkdirs();
                zipEntry = zipInputStream.getNextEntry();
                continue;
            }
            File outFile = resolveEntryFile(targetDir, entryName);
            // An existing file is truncated when FileOutputStream opens it, so extraction
            // overwrites it.
            if (!outFile.exists()) {
                outFile.getParentFile().mkdirs();
                outFile.createNewFile();
            }
            outputStream = new FileOutputStream(outFile);
            // Reads in 1 KB chunks. read returns -1 at the end of the current entry, not of the
            // archive.
            while ((readedBytes = zipInputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, readedBytes);
                outputStream.flush();
            }
            outputStream.close();
            zipEntry = zipInputStream.getNextEntry();
        }
        } finally {
            // Closes a stream left open when an entry failed mid-write, then closes the archive
            // even if that first close throws.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } finally {
                zipInputStream.close();
            }
        }
    }

    private static File resolveEntryFile(String targetDir, String entryName) throws IOException {
        // Canonical paths resolve "..", so the entry "../x" under target /data/t becomes /data/x
        // and fails the prefix check.
        File base = new File(targetDir + File.separator).getCanonicalFile();
        File out = new File(targetDir + File.separator + entryName).getCanonicalFile();
        String basePath = base.getPath();
        // The trailing separator stops a sibling such as /data/t2 from passing as inside /data/t.
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        // The target directory itself is accepted, for example a directory entry that resolves to
        // it.
        if (!out.equals(base) && !out.getPath().startsWith(basePath)) {
            throw new IOException("Zip entry is outside the target directory: " + entryName);
        }
        return out;
    }

    // 所有文件条目都写入 targetDir 下的同一个文件名；遇到目录条目时该文件名去掉末尾一个字符
    public static void unzipWithLog(String zipFile, String targetDir, String entryFileName) throws Exception {
        ZipInputStream zis;
        ZipEntry ze;
        int count;
        String filename = entryFileName;
        byte[] buffer = new byte[1024];
        zis = new ZipInputStream(new FileInputStream(zipFile));
        FileOutputStream fout = null;
        try {
        // Entry names are never read here. Each file entry reopens the shared name, so a later
        // file overwrites an earlier one.
        while ((ze = zis.getNextEntry()) != null) {
            if (ze.isDirectory()) {
                filename = filename.substring(0, filename.length() - 1);
                File fmd = new File(targetDir + File.separator + filename);
                fmd.mkdirs();
                continue;
            }
            // Logs the target path at error level under TAG for each file entry.
            Logger.errorWithTag(TAG, targetDir + File.separator + filename);
            File outputFile = new File(targetDir + File.separator + filename);
            if (!outputFile.exists()) {
                Logger.errorWithTag(TAG, "Create the file:" + targetDir + File.separator + filename);
                outputFile.getParentFile().mkdirs();
                outputFile.createNewFile();
            }
            fout = new FileOutputStream(outputFile);
            while ((count = zis.read(buffer)) != -1) {
                fout.write(buffer, 0, count);
                fout.flush();
            }
            fout.close();
        }
        } finally {
            try {
                if (fout != null) {
                    fout.close();
                }
            } finally {
                zis.close();
            }
        }
    }

    public static void zip(String srcPath, String zipPath) throws Exception {
        String strSource;
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
        try {
            File sourceFile = new File(srcPath);
            strSource = sourceFile.getName();
            // Entry names are relative to the source's parent, so zipping /a/b/dir yields entries
            // starting with "dir/".
            addFileToZip(sourceFile.getAbsoluteFile().getParent() + File.separator, strSource, out);
            out.finish();
        } catch (Exception e) {
            // On failure the stream is closed and the partial archive deleted before the exception
            // is rethrown.
            try {
                out.close();
            } finally {
                new File(zipPath).delete();
            }
            throw e;
        }
        out.close();
    }

    private static void addFileToZip(String strFilePath, String strZipEntryName, ZipOutputStream out)
            throws Exception {
        int BUFFER_SIZE = 4096;
        File f;
        f = new File(strFilePath + strZipEntryName);
        if (out == null) {
            return;
        }
        if (f.isFile()) {
            ZipEntry zipEntry = new ZipEntry(strZipEntryName);
            FileInputStream fileInputstream = new FileInputStream(f);
            try {
                out.putNextEntry(zipEntry);
                int len;
                byte[] buffer = new byte[BUFFER_SIZE];
                while ((len = fileInputstream.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                fileInputstream.close();
            }
            out.closeEntry();
        } else {
            String fileList[] = f.list();
            // An empty directory gets its own entry ending in a separator so that it survives in
            // the archive. Non-empty directories are implied by their children's paths.
            if (fileList.length <= 0) {
                ZipEntry zipEntry = new ZipEntry(strZipEntryName + File.separator);
                out.putNextEntry(zipEntry);
                out.closeEntry();
            }
            for (int i = 0; i < fileList.length; i++) {
                // strFilePath stays fixed while the entry name grows, so each file is found at
                // strFilePath + entry name.
                addFileToZip(strFilePath, strZipEntryName + File.separator + fileList[i], out);
            }
        }
    }

    public static InputStream openEntryStream(String zipFile, String zipEntry) throws Exception {
        // The ZipFile must stay open while the entry is read, so the returned stream closes it in
        // its own close(). Callers must close that stream.
        final ZipFile file = new ZipFile(zipFile);
        try {
            return new FilterInputStream(file.getInputStream(file.getEntry(zipEntry))) {
                @Override
                public void close() throws IOException {
                    try {
                        super.close();
                    } finally {
                        file.close();
                    }
                }
            };
        } catch (Exception e) {
            // If opening the entry fails, the ZipFile is closed before the exception is rethrown.
            file.close();
            throw e;
        }
    }

    /**
     * Builds File objects from entry names alone: relative paths that are not created on disk. The
     * flags choose directories, files or both, in archive order.
     */
    public static List<File> listZipFiles(String zipFile, boolean containDirectory, boolean containFiles)
            throws Exception {
        FileInputStream fis;
        ZipInputStream zipInputStream;
        ZipEntry zipEntry;
        List<File> fileList = new ArrayList<File>();
        fis = new FileInputStream(zipFile);
        zipInputStream = new ZipInputStream(fis);
        try {
        zipEntry = zipInputStream.getNextEntry();
        while (zipEntry != null) {
            String entryName = zipEntry.getName();
            if (zipEntry.isDirectory()) {
                // Directory names lose their trailing separator, as in unzip.
                entryName = entryName.substring(0, entryName.length() - 1);
                File d = new File(entryName);
                if (containDirectory) {
                    fileList.add(d);
                }
                zipEntry = zipInputStream.getNextEntry();
                continue;
            }
            File outFile = new File(entryName);
            if (containFiles) {
                fileList.add(outFile);
            }
            zipEntry = zipInputStream.getNextEntry();
        }
        } finally {
            zipInputStream.close();
        }
        return fileList;
    }
}
