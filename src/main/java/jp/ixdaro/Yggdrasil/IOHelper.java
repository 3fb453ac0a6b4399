/*
 * Handles file work on two sources: paths beginning with "assets/" are read from the app's assets
 * through App.getInstance()'s AssetManager, and every other path is treated as a plain filesystem
 * path. Files can be copied, directories created, tested and removed recursively, and paths split
 * into directory, name and base name. Listings return absolute paths for the filesystem and paths
 * joined to the requested folder for assets, optionally filtered by a case-insensitive suffix. No
 * method here throws a checked exception: failures show up as empty arrays, null parents or files
 * that are missing.
 */
package jp.ixdaro.Yggdrasil;

import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * Static file helpers. A copy that fails after opening its target deletes the target, so callers
 * never find a partial or empty copy.
 */
public class IOHelper {

    /**
     * Called only from copyFile, after it has checked for the "assets/" prefix.
     */
    private static void copyFromAssets(String source, String target) {
        // Asset paths are relative to the assets root. Only the leading "assets/" is removed, so
        // "assets/img/assets/a.png" reads "img/assets/a.png".
        String assets_file = source.substring("assets/".length());

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try{
            // An IOException after the target is opened deletes it, so no partial or empty copy is left.
            try {
                AssetManager assetManager = App.getInstance().getAssets();
                inputStream = new BufferedInputStream(assetManager.open(assets_file));
                outputStream = new BufferedOutputStream(new FileOutputStream(target));
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                while (true) {
                    int readBytes = inputStream.read(buffer);
                    if (readBytes <= 0) {
                        break;
                    }
                    outputStream.write(buffer, 0, readBytes);
                }
                // Flushing inside the try means a write error from the buffer is caught here,
                // where it still deletes the target.
                outputStream.flush();
            } catch (IOException ioException) {
                // The failure is not reported to the caller; if it happened before the target was
                // opened, an existing target file is left as it was.
                if (outputStream != null) new File(target).delete();
            }
        } finally {
            // Each stream is closed in its own try, so a failure to close the input still lets the
            // output be closed.
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException ioException) {
            }
            try {
                if (outputStream != null) outputStream.close();
            } catch (IOException ioException) {
            }
        }
    }

    /**
     * Only the "assets/" prefix chooses the asset path; everything else, including relative paths,
     * is opened as a file.
     */
    public static void copyFile(String from, String to) {
        if (from.startsWith("assets/")) {
            copyFromAssets(from, to);
            return;
        }

        FileChannel source = null;
        FileChannel destination = null;
        try{
            try {
                source = new FileInputStream(from).getChannel();
                // Opening the output stream truncates an existing file at to, before any bytes are
                // copied.
                destination = new FileOutputStream(to).getChannel();
                // A short transfer (e.g. a full disk) is a failed copy too.
                if (source.transferTo(0, source.size(), destination) < source.size()) throw new IOException("partial copy");
            } catch (IOException ioException) {
                if (destination != null) new File(to).delete();
            }
        } finally {
            try {
                if (source != null) source.close();
            }catch (IOException ioException) {
            }
            try {
                if (destination != null) destination.close();
            }catch (IOException ioException) {
            }
        }
    }

    public static void createDirectory(String path) {
        File dir = new File(path);
        // Creates any missing parent directories too; a path that already exists is not an error.
        dir.mkdirs();
    }

    public static boolean existsDirectory(String path) {
        // False for a plain file at this path.
        return new File(path).isDirectory();
    }

    public static String getDirectory(String path) {
        // Null when the path has no parent part: "dir/a.txt" gives "dir", while "a.txt" gives
        // null.
        return new File(path).getParent();
    }

    public static String getFilename(String path) {
        return new File(path).getName();
    }

    public static String getFilenameWithoutExtension(String path) {
        String filename = new File(path).getName();
        // Removes only the last extension: "a.tar.gz" gives "a.tar", "a." stays unchanged, and
        // ".bashrc" becomes "".
        return filename.replaceFirst("[.][^.]+$", "");
    }

    public static String[] getFilesIn(String path) {
        // listFiles returns null for a path that is not a directory or cannot be read, which
        // becomes an empty array here.
        File[] files = new File(path).listFiles();

        if (files == null) {
            return new String[0];
        }

        String[] filepaths = new String[files.length];

        for (int i = 0; i < filepaths.length; i++) {
            // Absolute paths, in the order listFiles gives them, which is not sorted.
            filepaths[i] = files[i].getAbsolutePath();
        }

        return filepaths;
    }

    public static String[] getFilesInAssets(String path) {
        AssetManager assets = App.getInstance().getAssets();
        try {
            // list returns bare names, and each is joined to path: "img" with "a.png" gives
            // "img/a.png".
            String[] list = assets.list(path);
            List<String> filelist = new ArrayList<String>();
            for (String filename : list) {
                filelist.add(new File(path, filename).getPath());
            }
            return filelist.toArray(new String[list.length]);
        } catch (IOException ioException) {
            return new String[0];
        }
    }

    public static void removeDirectory(String path) {
        removeDirectory(new File(path));
    }

    private static void removeDirectory(File dir) {
        // A path that does not exist is a no-op.
        if (dir.exists() == false) return;

        // A plain file is deleted here; the directory branch below is then skipped because it no
        // longer exists.
        if (dir.isFile()){
            dir.delete();
        }

        if (dir.isDirectory()) {
            File[] files = dir.listFiles();

            // listFiles returns null for a directory that cannot be listed; its contents are left in place.
            if (files != null) for (File file : files) {
                removeDirectory(file) ;
            }

            // Deletes the directory last, after its contents; if anything inside could not be
            // removed, this delete fails without any error.
            dir.delete() ;
        }
    }

    /**
     * A case-insensitive suffix match on the whole name: "png" also matches "x.apng", while ".png"
     * does not.
     */
    public static String[] getFilesIn(String path, final String extension) {
        File[] files = new File(path).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                String lowerName = name.toLowerCase();
                String lowerExtension = extension.toLowerCase();

                if (lowerName.endsWith(lowerExtension)) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        if (files == null) {
            return new String[0];
        }

        String[] filepaths = new String[files.length];

        for (int i = 0; i < filepaths.length; i++) {
            filepaths[i] = files[i].getAbsolutePath();
        }

        return filepaths;
    }

    public static String[] getFilesInAssets(String path, final String extension) {
        // Filters the joined asset paths using the same case-insensitive suffix rule as the
        // filesystem version.
        String[] filenames = getFilesInAssets(path);
        List<String> filenameList = new ArrayList<String>();
        for (String filename : filenames) {
            String lowerName = filename.toLowerCase();
            String lowerExtension = extension.toLowerCase();
            if (lowerName.endsWith(lowerExtension)) {
                filenameList.add(filename);
            }
        }

        return filenameList.toArray(new String[filenameList.size()]);
    }
}
