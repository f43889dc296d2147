/*
 * Holds a named group of files; the file list starts empty rather than null.
 */
package com.melrara.browser.activity.filemanager.image.model;

import com.melrara.browser.activity.filemanager.FileInfo;

import java.util.ArrayList;
import java.util.List;

public final class FileGroup {

    public String name;
    public List<FileInfo> files = new ArrayList<>();

}
