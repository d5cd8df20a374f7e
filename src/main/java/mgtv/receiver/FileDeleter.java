package mgtv.receiver;

import java.io.File;

final class FileDeleter {

    private FileDeleter() {
    }

    /** Deletes a file, or a folder with all it holds. */
    static void delete(File file) {
        if (file == null || !file.exists()) return;
        File[] children = file.listFiles();
        if (children != null) {
            for (File c : children) delete(c);
        }
        file.delete();
    }

    /** Deletes the files in dir whose names match regex (and, when recursive, those of sub-folders). */
    static void delete(String regex, String dir, boolean recursive) {
        File[] files = new File(dir).listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                if (recursive) delete(regex, f.getAbsolutePath(), true);
            } else if (f.getName().matches(regex)) {
                f.delete();
            }
        }
    }
}
