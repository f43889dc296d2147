/*
 * Holds the community server address and the current user key, and decodes the binary replies that
 * the community requests get back. parseResponse reads a big-endian result code. For code 0 it
 * decrypts the body with a key byte taken from the reply, optionally un-gzips it and walks its
 * records. The resulting PBResponse has code 0 with the record bytes once a record is read, -1
 * with the raw trailing bytes for a nonzero server code, -2 for a short or undecryptable reply,
 * and -3 when no record could be read.
 */
package com.melrara.browser.community.request

import com.belvodor.net.DebugLog
import com.elbebex.core.protobuf.PBResponse
import com.elbebex.core.utils.GZipUtils
import com.melrara.browser.BrowserApp
import com.melrara.browser.activity.user.UserAccount
import com.melrara.browser.config.CommunityUrls

object CommunityServerClient {

    @JvmStatic
    var serverUrl: String = CommunityUrls.getCommunityUrl()
        private set

    @JvmStatic
    val userKey: String?
        get() = UserAccount.getUserId(BrowserApp.getAppContext())

    /**
     * Layout: 4-byte result code; on success a gzip flag byte, a key byte and the encrypted body,
     * whose first byte counts the following (pid, length, data) records.
     */
    @JvmStatic
    fun parseResponse(response: ByteArray): PBResponse {
        // Four bytes or fewer leave nothing after the result code, so the reply counts as empty.
        if (response.size <= 4) {
            return PBResponse(-2, null)
        }
        val resultCodeBytes = ByteArray(4)
        System.arraycopy(response, 0, resultCodeBytes, 0, 4)
        val result = bytesToInt(resultCodeBytes)
        if (result == 0) {
            if (response.size <= 6) {
                return PBResponse(-2, null)
            }
            val valid = response[4]
            val key = response[5]
            val data = ByteArray(response.size - 6)
            System.arraycopy(response, 6, data, 0, data.size)
            // The single key byte is decoded into a string with Kotlin's default UTF-8 charset
            // before it is handed to decrypt.
            var serverData = BrowserApp.getServerWrapper().decrypt(data, String(byteArrayOf(key)), false, false)
            if (serverData == null || serverData.size == 0) {
                return PBResponse(-2, null)
            }
            if (valid.toInt() == 1) {
                serverData = GZipUtils.unGZip(serverData)
            }
            if (serverData != null && serverData.size != 0) {
                var pbResponse: PBResponse
                // The count is a signed byte, so a first byte of 0x80 or above gives a negative
                // count, the loop does not run and the result stays -3.
                val dataCount: Int = serverData[0].toInt()
                var currentCursor = 1
                pbResponse = PBResponse(-3, null)
                for (i in 0 until dataCount) {
                    // Each record needs 8 bytes for its pid and length; fewer remaining bytes end
                    // the walk and keep the last record read.
                    if (serverData.size - currentCursor < 8) {
                        break
                    }
                    val pidBytes = ByteArray(4)
                    System.arraycopy(serverData, currentCursor, pidBytes, 0, 4)
                    currentCursor += 4
                    val lengthBytes = ByteArray(4)
                    System.arraycopy(serverData, currentCursor, lengthBytes, 0, 4)
                    currentCursor += 4
                    val contents: ByteArray
                    try {
                        val length = bytesToInt(lengthBytes)
                        // A negative length, or one longer than the bytes left, also ends the walk
                        // without reading past the array.
                        if (length < 0 || length > serverData.size - currentCursor) {
                            break
                        }
                        contents = ByteArray(length)
                    } catch (e: OutOfMemoryError) {
                        break
                    }
                    System.arraycopy(serverData, currentCursor, contents, 0, contents.size)
                    currentCursor += contents.size
                    val pid = bytesToInt(pidBytes)
                    DebugLog.log("response pid:" + pid)
                    // Each record replaces the previous result, so with two readable records only
                    // the second one's bytes are returned.
                    pbResponse = PBResponse(0, contents)
                }
                return pbResponse
            }
            return PBResponse(-3, null)
        }
        val serverData = ByteArray(response.size - 4)
        System.arraycopy(response, 4, serverData, 0, serverData.size)
        return PBResponse(-1, serverData)
    }

    // Big-endian 4-byte integer
    private fun bytesToInt(data: ByteArray): Int {
        return data[0].toInt() and 255 shl 24 or (data[1].toInt() and 255 shl 16) or (data[2].toInt() and 255 shl 8) or (data[3].toInt() and 255)
    }
}
