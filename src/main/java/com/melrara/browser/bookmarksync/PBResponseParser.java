/*
 * Unpacks a raw reply body into a PBResponse. The body starts with a 4-byte big-endian prefix.
 * When the prefix is zero, a compress flag and a key byte follow; the rest is decrypted with the
 * app's server wrapper, gunzipped if flagged, and split into length-prefixed packets. The status
 * is -2 for short or undecryptable input, -1 for a non-zero prefix (with the remaining bytes), -3
 * for empty unzipped data or no usable packet, and 0 with the last complete packet's data
 * otherwise.
 */
package com.melrara.browser.bookmarksync;

import com.belvodor.net.DebugLog;
import com.elbebex.core.WkServerPBWrapper;
import com.elbebex.core.protobuf.PBResponse;
import com.elbebex.core.utils.GZipUtils;
import com.melrara.browser.BrowserApp;

public final class PBResponseParser {

	/**
	 * Parse protocol buffer response.
	 */
	public static PBResponse parseResponse(byte[] response) {
		// Four bytes or fewer cannot hold the prefix plus any data.
		if (response.length <= 4) {
			return new PBResponse(-2, null);
		}

		// Get preposition info.
		byte[] prepositionBuffData = new byte[4];
		System.arraycopy(response, 0, prepositionBuffData, 0, 4);
		int preposition = bytesToInt(prepositionBuffData);

		// A non-zero preposition: return the rest of the response as is.
		if (preposition != 0) {
			byte[] newResponse = new byte[response.length - 4];
			System.arraycopy(response, 4, newResponse, 0, newResponse.length);
			return new PBResponse(-1, newResponse);
		}

		// The header needs the prefix, the compress flag at index 4 and the key byte at index 5,
		// plus at least one data byte.
		if (response.length <= 6) {
			return new PBResponse(-2, null);
		}

		// Check compress and encrypt data, parse response header.
		boolean isCompress = response[4] == 1;
		byte protocolKey = response[5];

		byte[] encryptedBuff = new byte[response.length - 6];
		System.arraycopy(response, 6, encryptedBuff, 0, encryptedBuff.length);

		WkServerPBWrapper serverWrapper = BrowserApp.getServerWrapper();
		// The single key byte becomes a one-character string decoded with the platform default
		// charset.
		byte[] result = serverWrapper.decrypt(encryptedBuff,
				new String(new byte[] { protocolKey }), false, false);

		if (result == null || result.length == 0) {
			return new PBResponse(-2, null);
		}

		// Unzip if necessary.
		if (isCompress) {
			result = GZipUtils.unGZip(result);
		}

		if (result == null || result.length == 0) {
			return new PBResponse(-3, null);
		}

		// Packets count.
		int packetsCount = result[0];

		// Loop for packets.
		PBResponse pbResponse = new PBResponse(-3, null);

		// Index of current packet.
		int start = 1;
		// packetsCount is a signed byte, so a first byte above 127 is negative and the loop is
		// skipped, leaving -3; each packet is a 4-byte id, a 4-byte length, then the data.
		for (int i = 0; i < packetsCount; ++i) {
			if (result.length - start < 8) {
				return pbResponse;
			}
			byte[] pacPidBuff = new byte[4];
			System.arraycopy(result, start, pacPidBuff, 0, 4);
			start += 4;

			byte[] pacLengthBuff = new byte[4];
			System.arraycopy(result, start, pacLengthBuff, 0, 4);
			start += 4;

			int length = bytesToInt(pacLengthBuff);
			// A length that runs past the buffer stops parsing and returns the previous packet, or
			// -3 if this was the first one.
			if (length < 0 || length > result.length - start) {
				return pbResponse;
			}
			byte[] packetData;
			try {
				packetData = new byte[length];
			} catch (OutOfMemoryError e) {
				return pbResponse;
			}
			System.arraycopy(result, start, packetData, 0, packetData.length);
			start += packetData.length;

			// The packet id is only logged; a later packet overwrites the response, so only the
			// last one is kept.
			DebugLog.debug("response pid:" + bytesToInt(pacPidBuff));
			pbResponse = new PBResponse(0, packetData);
		}

		return pbResponse;
	}

	private static int bytesToInt(byte[] b) {
		// Big-endian, so bytes 00 00 01 02 give 258.
		return (b[0] & 0xff) << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8
				| b[3] & 0xff;
	}
}
