package com.melrara.framework.download.mime.sniffer;

import android.text.TextUtils;

import com.melrara.framework.util.Logger;
import com.melrara.framework.download.mime.MimeCategory;
import com.melrara.framework.download.mime.Other;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class MimeSniffer {

    /**
     * Pairs of uppercase hex header prefix and extension. They are checked in order and the first
     * one found in the header hex wins, so a prefix must come before any shorter prefix it
     * contains.
     */
    private static String[][] signatures = (new String[][]{
            {"FFD8FF", "jpg"}, {"89504E47", "png"}, {"47494638", "gif"}, {"49492A00", "tif"},
            {"424D", "bmp"}, {"41433130", "dwg"}, {"38425053", "psd"}, {"7B5C727466", "rtf"},
            {"3C3F786D6C", "xml"}, {"68746D6C3E", "html"}, {"44656C69766572792D646174653A", "eml"},
            {"D0CF11E0", "doc"}, {"5374616E64617264204A", "mdb"}, {"252150532D41646F6265", "ps"},
            {"255044462D312E", "pdf"}, {"504B0304", "zip"}, {"52617221", "rar"}, {"57415645", "wav"},
            {"41564920", "avi"}, {"2E524D46", "rm"}, {"000001BA", "mpg"}, {"000001B3", "mpg"},
            {"0000002066", "mp4"}, {"0000001C66", "mp4"}, {"6D6F6F76", "mov"}, {"3026B2758E66CF11", "asf"},
            {"4D546864", "mid"},
            {"1F8B08", "gz"},
            {"46726F","html"}
    });


    /**
     * Detects the MIME type of a file from its header bytes, falling back to its file name.
     */
    public static String detectMimeType(File file) {
        // File does not exist
        if (!file.exists())
            return null;

        String mime = null;
        // Hex of the header bytes, or null if the file can't be read.
        String type = readFileHeader(file.getAbsolutePath());

        Logger.debug("type "+type);
        if (TextUtils.isEmpty(type) || type.replace("0", "").isEmpty()) {
            // No usable header, fall back to the file name
            mime = MimeCategoryRegistry.InstanceHolder.getInstance().resolveMimeType(null, file.getAbsolutePath());
            Logger.debug("Get mime from fileName " + mime);
        } else {
            String extension = null;
            if (!TextUtils.isEmpty(type)) {
                for (int i = 0; i < signatures.length; i++) {
                    // Uses contains, not startsWith, so a signature may match at any position
                    // within the header hex.
                    if (type.contains(signatures[i][0])) {
                        Logger.debug("extension "+signatures[i][1]);
                        extension = signatures[i][1];
                        break;
                    }

                }
            }
            MimeCategory type1 = null;
            if (!TextUtils.isEmpty(extension) && !TextUtils.isEmpty(extension.trim())) {
                type1 = MimeCategoryRegistry.InstanceHolder.getInstance().findByMimeOrExtension(null,extension);
            }
            if (type1 == null || type1 instanceof Other) {
                mime = null;
            } else {
                mime = type1.parseMimeByExtension(extension);
                if (TextUtils.isEmpty(mime)) {
                    // Used when the extension has no mime mapped in that category.
                    mime = type1.getSpecialTagDefaultMime();
                }
            }
            Logger.debug("Get mime from header " + mime);

        }

        if (TextUtils.isEmpty(mime)) {
            // Default, can support any type
            mime = "*/*";
            Logger.debug("Use default");
        }

        return mime;
    }


    private static String readFileHeader(String filePath) {
        if (TextUtils.isEmpty(filePath)) return null;
        String type = null;
        File file = new File(filePath);
        if (!file.exists() || file.isDirectory()) return null;
        FileInputStream is = null;
        try {
            is = new FileInputStream(filePath);
            // Files shorter than the header leave zero bytes at the end, e.g. a two-byte file FF
            // D8 reads as "FFD8" followed by zeros.
            byte[] b = new byte[headerLength()];
            is.read(b, 0, b.length);
            type = bytesToHex(b);
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.error(e);
                }
            }
        }
        return type;
    }

    private static int headerLength() {
        int max = 0;
        for (String[] signature : signatures) {
            max = Math.max(max, signature[0].length());
        }
        return (max + 1) / 2;
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        // Converts every byte of the array, two characters each.
        for (int i = 0; i < bytes.length; i++) {
            // Pads single hex digits, so byte 0x0A becomes "0A" and every byte takes two
            // characters.
            if (Integer.toHexString(bytes[i] & 0xFF).toUpperCase().length() < 2) {
                builder.append(0);
            }
            builder.append(Integer.toHexString(bytes[i] & 0xFF).toUpperCase());
        }
        return builder.toString();
    }
}
