/*
 * Orders files with directories before plain files, then by name ignoring case, so a sorted list
 * shows folders first, each group alphabetical.
 */
package com.cynorel.whiteboardlib.Utils;

import java.io.File;
import java.util.Comparator;

public class FileComparator implements Comparator<File> {

    @Override
    public int compare(File lhs, File rhs) {
        if (lhs == rhs) {
            return 0;
        }
        if (lhs.isDirectory() && rhs.isFile()) {
            return -1;
        } else if (lhs.isFile() && rhs.isDirectory()) {
            return 1;
        }
        // Also reached when both are directories, both are files, or either is neither, since
        // isFile and isDirectory are then both false.
        return lhs.getName().compareToIgnoreCase(rhs.getName());
    }
}
