/*
 * Serializes a 12-byte request: deviceId (4 bytes), channel (2), reserve (2) and mode (4), written
 * in that order. ByteUtil turns each value into big-endian bytes, and reversing them puts every
 * field in little-endian order.
 */
package com.altevel.bean;

import com.altevel.util.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class _TLV_V_VideoModeRequest implements Serializable{
	public int deviceId;
	public short channel;
	public short reserve;
	public int mode;

	/**
	 * 将结构体序列化出字节流
	 */
	public byte[] serialize() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(out);
		ByteUtil b = new ByteUtil();
		byte[] deviceIdBytes = b.intToBytes(deviceId);
		// Example: deviceId 1 gives 00 00 00 01 from intToBytes and 01 00 00 00 after reversing.
		dos.write(b.reverseBytes(deviceIdBytes, deviceIdBytes.length), 0,
				deviceIdBytes.length);
		byte[] channelBytes = b.shortToBytes(channel);
		dos.write(b.reverseBytes(channelBytes, channelBytes.length), 0,
				channelBytes.length);
		byte[] reserveBytes = b.shortToBytes(reserve);
		
		dos.write(b.reverseBytes(reserveBytes, reserveBytes.length), 0,
				reserveBytes.length);
		byte[] modeBytes = b.intToBytes(mode);
		dos.write(b.reverseBytes(modeBytes, modeBytes.length), 0,
				modeBytes.length);
		out.close();
		dos.close();
		return out.toByteArray();
	}

}
