/*
 * Checks IOHelper's copying, listing, directory and path helpers on a temporary folder and on the
 * APK's assets. A path that starts with assets/ is read from the assets, not from the disk.
 */
package jp.ixdaro.Yggdrasil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The assets are the demo's, packed from stubs/assets. */
public class IOHelperTest extends AppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void copiesFromDiskAndFromTheAssets() throws Exception {
        File disk = folder.newFile("a.txt");
        Files.write(disk.toPath(), "disk".getBytes("UTF-8"));
        IOHelper.copyFile(disk.getPath(), folder.getRoot() + "/b.txt");
        assertEquals("disk", read(new File(folder.getRoot(), "b.txt")));

        IOHelper.copyFile("assets/data/hello.txt", folder.getRoot() + "/c.txt");
        assertEquals("hello from the APK\n", read(new File(folder.getRoot(), "c.txt")));
        // Only the leading assets/ is taken as the marker: assets/data/assets/nested.txt must read
        // data/assets/nested.txt from the APK.
        IOHelper.copyFile("assets/data/assets/nested.txt", folder.getRoot() + "/d.txt");
        assertEquals("nested assets folder\n", read(new File(folder.getRoot(), "d.txt")));
    }

    @Test
    public void listsOnDiskAndInTheAssetsWithAndWithoutExtension() throws Exception {
        String root = folder.getRoot().getPath();
        folder.newFile("x.TXT");
        folder.newFile("y.json");
        String[] all = IOHelper.getFilesIn(root);
        // Sorted so the check does not depend on the listing's order.
        Arrays.sort(all);
        assertArrayEquals(new String[] {root + "/x.TXT", root + "/y.json"}, all);
        // The extension filter ignores case: .txt matches x.TXT here, and .JSON matches stage.json
        // below. Disk results are full paths, while asset results are relative to the assets.
        assertArrayEquals(new String[] {root + "/x.TXT"}, IOHelper.getFilesIn(root, ".txt"));
        // A missing folder gives an empty array, not null, with or without a filter.
        assertEquals(0, IOHelper.getFilesIn(root + "/none").length);
        assertEquals(0, IOHelper.getFilesIn(root + "/none", ".txt").length);

        assertTrue(Arrays.asList(IOHelper.getFilesInAssets("data")).containsAll(Arrays.asList("data/hello.txt", "data/stage.json")));
        assertArrayEquals(new String[] {"data/stage.json"}, IOHelper.getFilesInAssets("data", ".JSON"));
    }

    @Test
    public void directoriesAreCreatedCheckedAndRemoved() throws Exception {
        String dir = folder.getRoot() + "/x/y";
        IOHelper.createDirectory(dir);
        assertTrue(IOHelper.existsDirectory(dir));
        File file = new File(dir, "a.txt");
        assertTrue(file.createNewFile());
        // A path to a file does not count as a directory.
        assertFalse(IOHelper.existsDirectory(file.getPath()));
        // x still holds y and a.txt, so removal is expected to delete the whole subtree.
        IOHelper.removeDirectory(folder.getRoot() + "/x");
        assertFalse(new File(folder.getRoot(), "x").exists());
    }

    @Test
    public void pathPartsFollowTheirComments() {
        assertEquals("/a", IOHelper.getDirectory("/a/b.tar.gz"));
        // No slash means no directory part, and the answer is null rather than an empty string.
        assertNull(IOHelper.getDirectory("a.txt"));
        assertEquals("b.tar.gz", IOHelper.getFilename("/a/b.tar.gz"));
        // The extension starts at the last dot: b.tar.gz gives b.tar and .bashrc gives an empty
        // name, but a dot at the very end, as in file., is not cut off.
        assertEquals("b.tar", IOHelper.getFilenameWithoutExtension("/a/b.tar.gz"));
        assertEquals("", IOHelper.getFilenameWithoutExtension(".bashrc"));
        assertEquals("file.", IOHelper.getFilenameWithoutExtension("file."));
    }
}
