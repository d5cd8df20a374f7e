/*
 * Reads, extracts and builds zip archives with java.util.zip. GetFileList and UnZipFolder walk the
 * archive one entry at a time through a ZipInputStream, while UpZip opens a single named entry
 * through ZipFile. ZipFolder writes a new archive by passing the folder's parent path and the
 * folder's name to the recursive ZipFiles, which adds one entry per file and one per empty
 * directory. Each method closes the streams it opens in finally blocks, except UpZip, which leaves
 * closing to whoever holds the returned stream.
 */
package com.yixia.camera.demo.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * 获取Zip文件内文件和目录的列表
     */
    public static List<File> GetFileList(String zipFileString, boolean bContainFolder, boolean bContainFile) throws Exception {
        List<File> fileList = new ArrayList<File>();
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
        try {
        ZipEntry zipEntry;
        String szName = "";
        // getNextEntry returns null after the last entry, which ends the walk.
        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();

            if (zipEntry.isDirectory()) {

                //获取部件的文件夹名
                szName = szName.substring(0, szName.length() - 1);
                // The File is built from the entry name alone, so it is a relative path and
                // nothing is created on disk.
                File folder = new File(szName);
                if (bContainFolder) {
                    fileList.add(folder);
                }

            } else {
                File file = new File(szName);
                if (bContainFile) {
                    fileList.add(file);
                }
            }
        }
        } finally {
            inZip.close();
        }
        return fileList;
    }

    /**
     * 获取Zip文件内某个文件的内容
     */
    public static InputStream UpZip(String archive, String filename) throws Exception {
        final ZipFile zf = new ZipFile(archive);
        // Looks up the entry by its exact name inside the archive, including any directory prefix.
        ZipEntry ze =  zf.getEntry(filename);
        // 关闭返回的流时一并关闭压缩包
        return new FilterInputStream(zf.getInputStream(ze)) {
            // Closes the entry stream first, then the ZipFile in finally, so the archive is
            // released even if the first close throws.
            @Override
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    zf.close();
                }
            }
        };
    }

    /**
     * 解压缩Zip文件
     */
    public static void UnZipFolder(String archive, String outputDir) throws Exception {
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(archive));
        try {
        // The trailing separator keeps the prefix check from accepting a sibling directory; with
        // output "out", a path under "out2" does not start with "out/".
        String canonicalOutputDir = new File(outputDir).getCanonicalPath() + File.separator;
        ZipEntry zipEntry;
        String szName = "";
        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();
            if (zipEntry.isDirectory()) {

                // get the folder name of the widget
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(outputDir + File.separator + szName);
                // 跳过位于输出目录之外的条目
                if (!(folder.getCanonicalPath() + File.separator).startsWith(canonicalOutputDir)) {
                    continue;
                }
                folder.mkdirs();

            } else {

                File file = new File(outputDir + File.separator + szName);
                // 跳过位于输出目录之外的条目
                if (!file.getCanonicalPath().startsWith(canonicalOutputDir)) {
                    continue;
                }
                // The parent is created here because an archive may list a file before its
                // directory entry, or may have no directory entries at all.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();

                // get the output stream of the file
                FileOutputStream out = new FileOutputStream(file);
                try {
                // inZip.read returns -1 at the end of the current entry, not of the whole archive,
                // so this loop copies exactly one entry into the file.
                int len;
                byte[] buffer = new byte[1024];
                // read (len) bytes into buffer
                while ((len = inZip.read(buffer)) != -1) {
                    // write (len) byte from buffer at the position 0
                    out.write(buffer, 0, len);
                    out.flush();
                }
                } finally {
                    out.close();
                }
            }
        }
        } finally {
            inZip.close();
        }
    }

    /**
     * 压缩文件夹
     * @param folderString 要打包的文件夹
     * @param zipFileString 打包文件名
     */
    public static void ZipFolder(String folderString, String zipFileString) throws Exception{
        ZipOutputStream outZip = new ZipOutputStream(new FileOutputStream(zipFileString));
        try {
        File folder = new File(folderString);
        // For "/sdcard/a", the first argument is "/sdcard/" and the second is "a", so every entry
        // name starts with the folder's own name.
        ZipFiles(folder.getParent()+ File.separator, folder.getName(), outZip);
        // finish writes the archive's central directory before the stream is closed.
        outZip.finish();
        } finally {
            outZip.close();
        }
    }
    /**
     *
     * 压缩文件
     */
    private static void ZipFiles(String folderString, String fileString, ZipOutputStream zipOutputSteam) throws Exception{
        // A null stream writes nothing and raises no error.
        if(zipOutputSteam == null)
            return;
        // folderString stays the same through the recursion while fileString grows, so entry names
        // stay relative to the parent folder.
        File file = new File(folderString+fileString);
        if (file.isFile()) {
            ZipEntry zipEntry =  new ZipEntry(fileString);
            FileInputStream inputStream = new FileInputStream(file);
            try {
            zipOutputSteam.putNextEntry(zipEntry);
            int len;
            byte[] buffer = new byte[4096];
            while((len=inputStream.read(buffer)) != -1)
            {
                zipOutputSteam.write(buffer, 0, len);
            }
            } finally {
                inputStream.close();
            }
            // The entry is closed only after the whole file has been copied into it.
            zipOutputSteam.closeEntry();
        }
        else {
            //文件夹
            String fileList[] = file.list();
            //没有子文件和压缩
            if (fileList.length <= 0) {
                // Only empty directories get an entry of their own, ending in a separator, so they
                // are recreated on extraction; non-empty directories appear only through their
                // files.
                ZipEntry zipEntry =  new ZipEntry(fileString+File.separator);
                zipOutputSteam.putNextEntry(zipEntry);
                zipOutputSteam.closeEntry();
            }
            //子文件和递归
            for (int i = 0; i < fileList.length; i++) {
                // Recurses with the child's relative path, for example "a" + separator + "b.txt".
                ZipFiles(folderString, fileString+ File.separator+fileList[i], zipOutputSteam);
            }
        }
    }
}
