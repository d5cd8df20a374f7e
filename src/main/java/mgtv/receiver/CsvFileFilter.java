/*
 * Accepts only regular files whose names start with "qt.csv.", the same files that clearLogs
 * removes by regex.
 */
package mgtv.receiver;

import java.io.File;
import java.io.FileFilter;

final class CsvFileFilter implements FileFilter {

    @Override
    public final boolean accept(File pathname) {
        String name = pathname.getName();
        return (pathname.isFile() && name.startsWith("qt.csv."));
    }
}
