// Stand-in for AndroidFilePicker's list item (me.rosuh:AndroidFilePicker, JitPack only, not served here).
package me.rosuh.filepicker.bean;

public class FileItemBeanImpl {
    public final String fileName;
    public final String filePath;
    public final boolean isDir;

    public FileItemBeanImpl(String fileName, String filePath, boolean isDir) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.isDir = isDir;
    }
}
