/*
 * Builds a zip in a temporary folder with one file inside a subfolder and one at the root, but no
 * directory entries. After Decompress unpacks it into a new target directory, each file must exist
 * at its relative path with its bytes intact.
 */
package com.tallavex.tallavex.ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DecompressTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void filesInSubfoldersAreExtractedWithoutDirectoryEntries() throws Exception {
        File zip = folder.newFile("centers.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Only file entries are written. Decompress therefore has to create the "centers"
            // folder itself.
            for (String name : new String[]{"centers/centers.xml", "readme.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        // The target does not exist yet, and the path is given with a trailing slash.
        String target = folder.getRoot() + "/out/";
        new Decompress(zip.getPath(), target).unzip();
        // Each entry's content is its own name, so this checks both where the file landed and what
        // it holds.
        assertEquals("centers/centers.xml", new String(Files.readAllBytes(new File(target, "centers/centers.xml").toPath()), "UTF-8"));
        assertEquals("readme.txt", new String(Files.readAllBytes(new File(target, "readme.txt").toPath()), "UTF-8"));
    }
}
