package com.lanrovan.android.monitorsdk.crash.file;

import java.io.File;
import java.util.Comparator;

/**
 * Orders report files oldest first.
 */
public class LastModifiedComparator implements Comparator<File> {
    @Override
    public int compare(File lhs, File rhs) {
        long l = lhs.lastModified();
        long r = rhs.lastModified();
        return l < r ? -1 : (l == r ? lhs.getName().compareTo(rhs.getName()) : 1);
    }
}
