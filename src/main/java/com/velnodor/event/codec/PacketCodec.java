/*
 * Builds and parses framed binary packets. encode takes a key and IV from the KeyHolder singleton
 * and serializes the IV and task bodies with big-endian length prefixes. It gzip-compresses that
 * when possible, encrypts it with ByteCipher and puts a flag byte and the length-prefixed key in
 * front. parse reads a four-byte header, and only a zero header leads to decryption, optional
 * decompression and extraction of body items.
 */
package com.velnodor.event.codec;

import com.velnodor.event.protocol.ByteCipher;
import com.velnodor.event.protocol.KeyHolder;
import com.velnodor.event.protocol.ParseResult;

public class PacketCodec {
   /**
    * Reads the first four bytes big-endian; masking with 255 stops sign extension, e.g.
    * {0,0,1,0xFF} gives 256 + 255 = 511.
    */
   public static int bytesToInt(byte[] byteNum) {
      int num = (byteNum[0] & 255) << 24;
      num |= (byteNum[1] & 255) << 16;
      num |= (byteNum[2] & 255) << 8;
      num |= byteNum[3] & 255;
      return num;
   }

   /**
    * Inverse of bytesToInt, most significant byte first, so 511 becomes {0,0,1,-1}.
    */
   public static byte[] intToBytes(int num) {
      byte[] bytes = new byte[]{(byte)(num >> 24 & 255), (byte)(num >> 16 & 255), (byte)(num >> 8 & 255), (byte)(num & 255)};
      return bytes;
   }

   /**
    * taskId must parse as an int, or Integer.parseInt throws NumberFormatException.
    */
   public static byte[] encode(String eventId, String taskId, byte[] body) {
      return buildPacket(eventId, KeyHolder.getInstance().getKey(eventId), KeyHolder.getInstance().getIv(), new String[]{taskId}, new byte[][]{body});
   }

   private static byte[] buildPacket(String eventId, byte[] key, byte[] iv, String[] taskIdArr, byte[]... body) {
      // Compression runs on the plain body and encryption on its result; the key is written
      // unencrypted in front of the payload.
      byte[] data = tryCompress(buildBody(iv, taskIdArr, body));
      byte[] signData = ByteCipher.encrypt(data);
      byte[] packetData = wrapPayload(key, signData);
      return packetData;
   }

   // Layout: flag byte 0, key length (4 bytes), key, payload.
   private static byte[] wrapPayload(byte[] key, byte[] payload) {
      // 4 for the key length plus 1 for the flag byte; a 16-byte key and 40-byte payload give 61
      // bytes.
      byte[] packetData = new byte[4 + 1 + key.length + payload.length];
      packetData[0] = 0;
      byte[] keyLenData = intToBytes(key.length);
      System.arraycopy(keyLenData, 0, packetData, 1, keyLenData.length);
      int offset = 1 + keyLenData.length;
      System.arraycopy(key, 0, packetData, offset, key.length);
      offset += key.length;
      System.arraycopy(payload, 0, packetData, offset, payload.length);
      return packetData;
   }

   // Layout: item count + 1, iv length, iv, then per item: task id, body length, body.
   private static byte[] buildBody(byte[] iv, String[] taskIdArr, byte[][] body) {
      // Stored in one byte, so more than 126 items wraps to a negative count.
      byte b = (byte)(body.length + 1);
      // The count byte, the 4-byte IV length and the IV; each item then adds a 4-byte task id and
      // a 4-byte body length.
      int ivLen = 4 + 1 + iv.length;
      int bodyLen = 0;

      for(byte[] bodyItem : body) {
         bodyLen += 4 + 4 + bodyItem.length;
      }

      int totalLen = ivLen + bodyLen;
      byte[] data = new byte[totalLen + 0];
      int pos = 0;
      data[pos] = b;
      ++pos;
      byte[] ivLenData = intToBytes(iv.length);
      System.arraycopy(ivLenData, 0, data, pos, ivLenData.length);
      pos += ivLenData.length;
      System.arraycopy(iv, 0, data, pos, iv.length);
      pos += iv.length;
      int i = 0;

      // Loops over taskIdArr but indexes body, so both must be the same length; a longer taskIdArr
      // throws on body[i].
      for(int l = taskIdArr.length; i < l; ++i) {
         // A task id of "42" is written as {0,0,0,42}.
         byte[] taskIdData = intToBytes(Integer.parseInt(taskIdArr[i]));
         System.arraycopy(taskIdData, 0, data, pos, taskIdData.length);
         pos += taskIdData.length;
         byte[] bitBody = body[i];
         byte[] bodyLenData = intToBytes(bitBody.length);
         System.arraycopy(bodyLenData, 0, data, pos, bodyLenData.length);
         pos += bodyLenData.length;
         System.arraycopy(body[i], 0, data, pos, body[i].length);
         pos += body[i].length;
      }

      return data;
   }

   // A non-zero header returns -1 with the remaining bytes; -2 means decryption failed, -3 decompression failed.
   public static ParseResult parse(byte[] packetData) {
      byte[] headerData = new byte[4];
      // Throws if packetData is shorter than four bytes.
      System.arraycopy(packetData, 0, headerData, 0, headerData.length);
      int type = bytesToInt(headerData);
      byte zipType;
      int pos;
      if (type == 0) {
         // A value of 1 means gzip; any other value leaves the decrypted bytes as they are.
         zipType = packetData[4];
         // Encrypted data starts at offset 6, so a 10-byte packet yields 4 bytes; fewer than 6
         // bytes throws NegativeArraySizeException.
         byte[] encData = new byte[packetData.length - 6];
         System.arraycopy(packetData, 6, encData, 0, encData.length);
         byte[] dzData = ByteCipher.decrypt(encData);
         ParseResult result;
         if (dzData != null && dzData.length != 0) {
            if (zipType == 1) {
               dzData = GzipUtil.decompress(dzData);
            }

            if (dzData != null && dzData.length != 0) {
               // A count of zero or less skips the loop and returns null; each item replaces
               // result, so only the last body is returned.
               byte num = dzData[0];
               pos = 1;
               result = null;

               for(int i = 0; i < num; ++i) {
                  byte[] taskIdData = new byte[4];
                  System.arraycopy(dzData, pos, taskIdData, 0, taskIdData.length);
                  pos += taskIdData.length;
                  byte[] bodyLenData = new byte[4];
                  System.arraycopy(dzData, pos, bodyLenData, 0, bodyLenData.length);
                  pos += bodyLenData.length;
                  int bodyLen = bytesToInt(bodyLenData);
                  // Checked before allocating; the task id and length copies above still throw if
                  // fewer than eight bytes remain.
                  if (bodyLen < 0 || bodyLen > dzData.length - pos) {
                     throw new IndexOutOfBoundsException("body length " + bodyLen + " exceeds remaining " + (dzData.length - pos));
                  }

                  byte[] bodyData = new byte[bodyLen];
                  System.arraycopy(dzData, pos, bodyData, 0, bodyData.length);
                  pos += bodyData.length;
                  result = new ParseResult(0, bodyData);
               }

               return result;
            } else {
               return new ParseResult(-3, (byte[])null);
            }
         } else {
            return new ParseResult(-2, (byte[])null);
         }
      } else {
         // The four header bytes are dropped and the rest is returned unparsed.
         byte[] keyData = new byte[packetData.length - 4];
         System.arraycopy(packetData, 4, keyData, 0, keyData.length);
         return new ParseResult(-1, keyData);
      }
   }

   // Falls back to the uncompressed data if compression fails.
   private static byte[] tryCompress(byte[] data) {
      byte[] compressData = data;

      try {
         compressData = GzipUtil.compress(data);
      } catch (Exception e) {
      }

      return compressData;
   }
}
