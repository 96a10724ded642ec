/*
 * Converts ints and shorts to big-endian byte arrays and reverses byte order; callers combine the
 * two to get little-endian fields.
 */
package com.altevel.util;

public class ByteUtil {
    //int to byte
    public byte[]intToBytes( int value )
    {
        byte[] src = new byte[4];
        src[0] = (byte) ((value>>24) & 0xFF);
        src[1] = (byte) ((value>>16) & 0xFF);
        src[2] = (byte) ((value>>8)  & 0xFF);
        src[3] = (byte)  (value      & 0xFF);
        return src;
    }
    
    //反转字节顺序
    public byte[] reverseBytes(byte[] bytes, int len) {
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++) {
			// For len 2 and bytes {0x12, 0x34} the result is {0x34, 0x12}; len must not exceed
			// bytes.length.
			result[i] = bytes[len - i - 1];
		}
		return result;
    }
    
    //short to byte[]
    public byte[] shortToBytes(short n) {
		byte[] b = new byte[2];
		b[0] = (byte) ((n & 0xff00) >> 8);
		b[1] = (byte) (n & 0xff);
		return b;
	}


}
