/*
 * Gzip-compresses and decompresses byte data in memory. compress wraps the array in byte-array
 * streams and hands them to compressStream, which copies the input in 1024-byte chunks through a
 * GZIPOutputStream. decompress reads a gzip stream back in the same chunk size and collects the
 * inflated bytes into a new array.
 */
package com.velnodor.event.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {
   public static void compressStream(InputStream in, OutputStream out) throws IOException {
      GZIPOutputStream gzip = new GZIPOutputStream(out);
      byte[] buf = new byte[1024];

      int num;
      while((num = in.read(buf, 0, buf.length)) != -1) {
         gzip.write(buf, 0, num);
      }

      // finish writes the remaining deflated data and the gzip trailer; close then also closes the
      // caller's output stream, so nothing can be written to it afterwards.
      gzip.finish();
      gzip.close();
   }

   public static byte[] compress(byte[] data) throws IOException {
      ByteArrayInputStream bai = new ByteArrayInputStream(data);
      ByteArrayOutputStream bao = new ByteArrayOutputStream();
      compressStream(bai, bao);
      // Read only after compressStream returns, because the trailer is written during finish.
      byte[] ret = bao.toByteArray();
      bao.close();
      bai.close();
      return ret;
   }

   // Returns null if the input is not valid gzip data.
   public static byte[] decompress(byte[] in) {
      byte[] ret = null;

      try {
         ByteArrayInputStream bai = new ByteArrayInputStream(in);
         GZIPInputStream gzip = new GZIPInputStream(bai);
         byte[] buf = new byte[1024];
         ByteArrayOutputStream bao = new ByteArrayOutputStream();

         int num;
         // Reads until the gzip stream reports its end; truncated or corrupt input throws and ends
         // in the catch.
         while((num = gzip.read(buf, 0, buf.length)) != -1) {
            bao.write(buf, 0, num);
         }

         ret = bao.toByteArray();
         bao.flush();
         bao.close();
         gzip.close();
         bai.close();
      } catch (Exception e) {
      }

      return ret;
   }
}
