package com.ti.education.shiny;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class ShinyServiceUtils {

	private static final int HEX_RADIX = 16;
	private static final int MULTI_DIGIT = 16;
	private static final int BYTE_MASK = 0xFF;
	private static final String UTF_8 = "UTF-8";
	private static final Logger LOGGER = Logger.getLogger(ShinyServiceUtils.class.getName());

	private ShinyServiceUtils() {
		// prevent instantiation
	}

	/**
	 * Extracts a client ID from passed parameters.
	 * @return the last "/"-separated token of the path, or an empty string if there is none.
	 */
	public static String getUserElectronicIDfromArgs(String path) {
		// "a/b/" gives "b" because split drops trailing empties; "" and "/" give ""; null throws.
		String result = "";
		String[] tokens = path.split("/");
		if (tokens.length > 0) {
			result = tokens[tokens.length-1];
		}
		return result;
	}

	/**
	 * Converts to bytes the provided clientId
	 * @param id	clientID
	 * @return an array of bytes representing the clientID passed
	 */
	public static byte[] fromClientIDAsString(String id) {
		byte[] result = new byte[0];
		if (id != null) {
			// Two hex digits per byte: "0aFF" gives {0x0a, (byte)0xFF}; an odd trailing character
			// is ignored, and non-hex input throws NumberFormatException.
			result = new byte[id.length()/2];
			for (int i=0 ; i<result.length ; i++) {
				result[i] = (byte) Integer.parseInt(id.substring(i*2, i*2+2),HEX_RADIX);
			}
		}
		return result;
	}

	/**
	 * Converts to String the provided clientId
	 * @param bytes	clientID as bytes
	 * @return a String representing the clientID passed
	 */
	public static String fromClientIDAsBytes(byte[] bytes) {

		StringBuffer result = new StringBuffer();
		for (int i=0; i<bytes.length; i++) {
			// Pads to two lowercase digits per byte, so {10, -1} gives "0aff", the inverse of
			// fromClientIDAsString.
			if ((bytes[i]&BYTE_MASK)<MULTI_DIGIT) {
				result.append('0');
			}
			result.append(Integer.toHexString(bytes[i]&BYTE_MASK));
		}
		return result.toString();
	}

	/**
	 * Retrieves the first IpV4 InetAddress of the provided NetworkInterface
	 * @param ni NetworkInterface
	 * @return an array holding the first IpV4 InetAddress of the given NetworkInterface; empty if none found or if the NetworkInterface is null
	 */
	public static InetAddress[] getInetAddressFromInterface(NetworkInterface ni){
		List<InetAddress> inetAddressList = fromNetworkInterface(ni);
		return inetAddressList.toArray(new InetAddress[inetAddressList.size()]);
	}

	/**
	 * Retrieves the first IpV4 InetAddress of the provided NetworkInterface
	 * @param ni NetworkInterface
	 * @return a list holding the first IpV4 InetAddress of the given NetworkInterface; empty if none found or if the NetworkInterface is null
	 */
	public static List<InetAddress> fromNetworkInterface(NetworkInterface ni) {
		List<InetAddress> inetAddressList = new LinkedList<InetAddress>();
		if (ni != null) {
			Enumeration<InetAddress> ienum = ni.getInetAddresses();
			if (ienum != null) {
				while (ienum.hasMoreElements()) {
					InetAddress a = ienum.nextElement();
					if (a instanceof Inet4Address) {
						inetAddressList.add(a);
						// Stops at the first IPv4 address, so the list holds at most one element.
						break;
					}
				}
			}
		}
		return inetAddressList;
	}

	/**
	 * URL-encodes the value in UTF-8; returns the original value if encoding fails.
	 */
	public static String encode(String value){
		String result = value;
		try{
			// Form encoding: "a b/c" becomes "a+b%2Fc".
			result = URLEncoder.encode(value, UTF_8);
		}catch(UnsupportedEncodingException e){
			LOGGER.log(Level.WARNING, "Exception while encoding the string: " + value + ". Returning the original string" + e.getMessage());
		}
		return result;
	}

	public static String decode(String value){
		String result = value;
		try{
			// "+" decodes to a space; malformed % escapes throw IllegalArgumentException, which is
			// not caught here.
			result = URLDecoder.decode(value, UTF_8);
		}catch(UnsupportedEncodingException e){
			LOGGER.log(Level.WARNING, "Exception while decoding the string: " + value + ". Returning the original string" + e.getMessage());
		}
		return result;
	}

}
