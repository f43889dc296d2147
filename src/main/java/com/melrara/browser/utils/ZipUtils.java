/*
 * Extracts the entries of a zip file under a target directory, streaming each file through a 1 KB
 * buffer. The first entry name containing "../" stops extraction, and entries already written
 * stay. Directory names lose their trailing slash and are created with parents. Files get parent
 * folders and are overwritten if present. Streams close in finally blocks.
 */
package com.melrara.browser.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {

    /** 
     * 解压缩zip包 
     * @param fromInPath 原zip路径
     * @param toUnPath 解压目录
     * @throws Exception 
     */
    public static void unzip(String fromInPath, String toUnPath) throws Exception {
        
        ZipInputStream zin = new ZipInputStream(new FileInputStream(fromInPath));
        try {
        ZipEntry entry = null;
        while ((entry = zin.getNextEntry()) != null) {
            String fileName = entry.getName();
            if(fileName.contains("../")){
            	return;
            }
            if (entry.isDirectory()) {//是目录  
                fileName = fileName.substring(0, fileName.length() - 1);
                File directory = new File(toUnPath + File.separator + fileName);
                directory.mkdirs();                
            } else {//是文件 
                File file = new File(toUnPath + File.separator + fileName);
                if(!file.exists()) {
                	file.getParentFile().mkdirs();
                	file.createNewFile();
                }
                FileOutputStream out = new FileOutputStream(file);
                try {
                byte[] readByte = new byte[1024];
                int len = 0;
                // read returns -1 at the end of the current entry, so the outer loop then moves to
                // the next entry.
                while ((len = zin.read(readByte)) != -1) {
                    out.write(readByte, 0, len);
					out.flush();
                }
                } finally {
                out.close();
                }
            }

        }
        } finally {
        zin.close();
        }
    }

}
