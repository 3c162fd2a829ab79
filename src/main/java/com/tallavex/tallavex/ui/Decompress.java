/*
 * Extracts every entry of a zip file into a target directory, creating that directory when
 * constructed and subdirectories as entries need them. Entries whose canonical path falls outside
 * the target are skipped, and any exception is logged and ends the extraction.
 */
package com.tallavex.tallavex.ui;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Decompress {
    private String _zipFile;
    private String _location;

    public Decompress(String zipFile, String location) {
        _zipFile = zipFile;
        _location = location;

        // An empty name makes _dirChecker create the target directory itself.
        _dirChecker("");
    }

    public void unzip() {
        try {
            FileInputStream fin = new FileInputStream(_zipFile);
            ZipInputStream zin = new ZipInputStream(fin);
            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {
                Log.v("Decompress", "Unzipping " + ze.getName());

                // Skip entries whose path would escape the target directory
                String entryPath = new File(_location + ze.getName()).getCanonicalPath();
                // _location is joined to entry names by plain concatenation, so it must end with a
                // separator: "/out" plus "a.txt" gives "/outa.txt", which fails this test and is
                // skipped.
                if (!entryPath.startsWith(new File(_location).getCanonicalPath() + File.separator)) {
                    continue;
                }

                if (ze.isDirectory()) {
                    _dirChecker(ze.getName());
                } else {

                    // The parent directory is made here too, for archives without directory entries.
                    new File(entryPath).getParentFile().mkdirs();
                    FileOutputStream fout = new FileOutputStream(_location + ze.getName());

                    // Copies one byte per read call until the entry's end, marked by -1.
                    for (int c = zin.read(); c != -1; c = zin.read()) {
                        fout.write(c);
                    }

                    zin.closeEntry();
                    fout.close();

                }

            }
            zin.close();
        } catch (Exception e) {
            Log.e("Decompress", "unzip", e);
        }

    }

    private void _dirChecker(String dir) {
        File f = new File(_location + dir);

        if (!f.isDirectory()) {
            f.mkdirs();
        }
    }
}
