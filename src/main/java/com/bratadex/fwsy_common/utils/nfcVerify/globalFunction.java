/*
 * Converts between byte arrays and hex strings, and reverses byte arrays.
 */
package com.bratadex.fwsy_common.utils.nfcVerify;

public class globalFunction {
	public String ByteArrayToHexString(byte[] bytes) // 字节数组转换为16进制字符串
	{
		StringBuilder sb = new StringBuilder(bytes.length * 3);

		for (byte b : bytes) {

			// Two uppercase hex chars per byte, e.g. {0x0A, -1} gives "0AFF".
			sb.append(String.format("%02x",new Integer(b & 0xff)).toUpperCase());

		}

		return sb.toString();
	}
	public byte[] HexStringToByteArray(String hexString)// 16进制数字字符串转字节数组
	{
		// Null or blank input gives an empty array; an odd trailing char is dropped.
		if(hexString==null||hexString.trim().equals("")){return new byte[0];}
		byte[] byteArray = new byte[hexString.length() / 2];

		for (int i = 0; i < byteArray.length; i++) {
			byteArray[i] = (byte) Integer.parseInt(hexString.substring(2 * i,
					2 * i + 2),16);
		}
		return byteArray;
	}
	public byte[] InvertArray(byte[] source) {
		byte[] temp = new byte[source.length];
		for (int i = 0; i < source.length; i++)
		{
			// Fills a new array in reverse order and leaves the source unchanged.
			temp[i] = source[source.length - i - 1];
		}
		return temp;
	}

}
