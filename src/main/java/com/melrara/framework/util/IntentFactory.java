/*
 * Builds Intents that open or share downloaded files, and picks a unique file name to save under.
 * createOpenFileIntent first settles on a MIME type: the one passed in, else one sniffed from the
 * file's content, else one looked up by extension. It then sends images to an in-app photo viewer
 * along with the other images in the list, HTML to the in-app browser, video and audio to the
 * in-app player, and .txt or .text plain text to HwTxtPlayActivity. Anything else gets an
 * ACTION_VIEW intent with a file or FileProvider URI. createShareFileIntent builds the matching
 * ACTION_SEND intent. getUniqueName counts files with the same base name to add a "(n)" suffix.
 */
package com.melrara.framework.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.bifan.txtreaderlib.ui.HwTxtPlayActivity;
import com.melrara.framework.download.db.DownloadTask;
import com.melrara.framework.download.mime.sniffer.MimeSniffer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class IntentFactory {

    private static final List<String> previewMimeTypes = new ArrayList<String>() {{
        add("image/jpeg");
        add("text/html");
        add("video/mp4");
    }};

    /**
     * 构建图片预览的Intent，列表中的图片文件作为可浏览的图片
     */
    private static Intent buildImagePreviewIntent(Context context, String filePath,
                                                  List<DownloadTask> dataList) {
        // The action is limited to this app's package, so only an in-app activity that handles it
        // can receive it.
        Intent intent = new Intent("com.melrara.browser.media.photo");
        intent.setPackage(context.getPackageName());
        intent.putExtra("path", filePath);
        ArrayList<String> imagelist = new ArrayList<>();
        // Each task's file is checked by its content, not its name, and matching paths are kept in
        // dataList order.
        for (DownloadTask task : dataList) {
            File file = new File(task.getFilePath());
            String mimeType = MimeSniffer.detectMimeType(file);
            if (mimeType != null && mimeType.contains("image")) {
                imagelist.add(task.getFilePath());
            }
        }
        // curIndex is where filePath sits in the image list. For [a, b, c] and b it is 1; if
        // filePath is not in the list, it equals the list size, for example 3.
        int count = 0;
        for (String s : imagelist) {
            if (s.equals(filePath)) {
                break;
            }
            count += 1;
        }
        intent.putExtra("curIndex", count);
        intent.putStringArrayListExtra("imagelist", imagelist);
        return intent;
    }

    private static Intent buildMediaPlayIntent(Context context, String filePath, String type) {
        Intent intent = new Intent();
        ComponentName component = new ComponentName(context.getPackageName(),
                "com.melrara.browser.VideoPlay.VideoPlayerActivity");
        intent.setComponent(component);
        intent.putExtra("file", filePath);

        try {
            String name = "";
            String path = filePath;
            if (filePath != null) {
                // 47 is the character code of '/', so the name is whatever follows the last slash:
                // "/sdcard/a.mp4" gives "a.mp4". With no slash, lastIndexOf returns -1 and the
                // whole path is used.
                int end = filePath.lastIndexOf(47);
                name = path.substring(end + 1);
            }

            if (TextUtils.isEmpty(name)) {
                name = "";
            }
            intent.putExtra("name", name);
        } catch (Exception e) {
            intent.putExtra("name", "");
        }

        intent.putExtra("type", type);
        return intent;
    }

    public static Intent createOpenFileIntent(Context context, String filePath, String mimeType,
                                               List<DownloadTask> dataList) {
        Intent intent = new Intent();
        File file = new File(filePath);

        // The extension lookup runs only when both the caller and content sniffing give nothing. A
        // path with no '.' is looked up whole, because lastIndexOf returns -1.
        if(TextUtils.isEmpty(mimeType)){
            mimeType = MimeSniffer.detectMimeType(file);
            if(TextUtils.isEmpty(mimeType)){
                try {
                    int end = filePath.lastIndexOf('.');
                    String extension = filePath.substring(end + 1);
                    if(!TextUtils.isEmpty(extension)) {
                        mimeType = MimeTypes.getMimeType(extension);
                    }else{
                        mimeType = "";
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
        // The checks run in order and use contains, so the first match wins. "image/png" goes to
        // the preview, and "application/xhtml+xml" goes to the browser because it contains "html".
        if(mimeType!=null && mimeType.contains("image/")){
            return buildImagePreviewIntent(context,filePath,dataList);
        }
        if(mimeType!=null && mimeType.contains("html")){
            Intent htmlIntent = new Intent();
            htmlIntent.setComponent(new ComponentName(context.getPackageName(),
                "com.melrara.browser.activity.BrowserActivity"));
            htmlIntent.setData(Uri.fromFile(new File(filePath)));
            return htmlIntent;
        }
        if(mimeType!=null && mimeType.contains("video/")){
            return buildMediaPlayIntent(context,filePath,"video");
        }
        if(mimeType!=null && mimeType.contains("audio/")){
            return buildMediaPlayIntent(context,filePath,"audio");
        }
        // Plain text goes to the in-app reader only with a .txt or .text extension, in any case;
        // other plain-text files fall through to the generic viewer.
        if(mimeType!=null && (mimeType.equalsIgnoreCase("text/plain")
                ||mimeType.equalsIgnoreCase("application/x-txt-compressed"))){
            int end = filePath.lastIndexOf('.');
            String extension = filePath.substring(end + 1);
            if(!TextUtils.isEmpty(extension)) {
                if(extension.equalsIgnoreCase("txt")||extension.equalsIgnoreCase("text")) {
                    Intent textIntent = new Intent();
                    textIntent.putExtra("FilePath", filePath);
                    textIntent.putExtra("FileName", "");
                    textIntent.setClass(context, HwTxtPlayActivity.class);
                    return textIntent;
                }
            }
        }

        // A wildcard type is replaced by an extension lookup so the external app receives a
        // specific type.
        if (mimeType.equals("*/*")) {

            mimeType = MimeTypes.getMimeType(filePath.substring(filePath.lastIndexOf('.') + 1));
        }

        // NEW_TASK lets this intent start from a context that is not an activity, and the read
        // grant lets the receiving app open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_VIEW);

        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(context,context.getPackageName() + ".provider",file);
        }

        intent.setDataAndType(uri, mimeType);
        Logger.debug("mime "+String.valueOf(mimeType));
        return intent;
    }

    public static Intent createShareFileIntent(Context context, String filePath) {
        Intent intent = new Intent();
        File file = new File(filePath);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_SEND);

        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(context,context.getPackageName() + ".provider",file);
        }
        // The type stays generic and the file travels as the EXTRA_STREAM URI, using the same URI
        // choice as the open intent.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        return intent;
    }

    public static String getUniqueName(String saveFolder,String saveName) {

        // If the folder or the name is empty, saveName is returned unchanged.
        if (TextUtils.isEmpty(saveFolder) || TextUtils.isEmpty(saveName)) {
            return saveName;
        }
        int suffixNumber = 0;
        String newfileName = removeExtension(saveName);
        File file = new File(saveFolder);
        // This counts the plain files whose name without extension matches. With "a.apk" and
        // "a.zip" present, saving "a.apk" gives 2 and returns "a.apk(2)", with the suffix placed
        // after the extension.
        if (file.exists() && file.isDirectory()) {
            File files[] = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (!files[i].isDirectory()) {
                    if (newfileName.equals(removeExtension(files[i].getName()))) {
                        suffixNumber++;
                    }
                }

            }
        }
        if (suffixNumber != 0) {
            saveName += "(" + suffixNumber + ")";
        }
        return saveName;
    }

    private static String removeExtension(String filename) {
        final int dot = filename.lastIndexOf(".");
        // Only the text after the last dot is cut: "x.tar.gz" becomes "x.tar", ".hidden" becomes
        // "", and a name with no dot stays whole.
        if (dot >= 0 && dot < filename.length()) {
            filename = filename.substring(0, dot);
        }
        return filename;
    }
}
