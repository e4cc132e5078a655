/*
 * Checks four ShinyServiceUtils conversions: hex client IDs to bytes and back, the last path token
 * as an electronic ID, form encoding with UTF-8, and the addresses of a network interface, each
 * with its null or empty case.
 */
package com.ti.education.shiny;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class ShinyServiceUtilsTest {

	@Test
	void clientIdRoundTrip(){
		byte[] bytes = ShinyServiceUtils.fromClientIDAsString("0a1bff");
		// The cast is needed because 0xff is out of byte range; the round trip then expects
		// lowercase hex.
		assertArrayEquals(new byte[]{0x0a, 0x1b, (byte) 0xff}, bytes);
		assertEquals("0a1bff", ShinyServiceUtils.fromClientIDAsBytes(bytes));
		// A null ID must give an empty array rather than throw.
		assertEquals(0, ShinyServiceUtils.fromClientIDAsString(null).length);
	}

	@Test
	void electronicIdIsLastTokenOfPath(){
		assertEquals("1234", ShinyServiceUtils.getUserElectronicIDfromArgs("/service/user/1234"));
		assertEquals("", ShinyServiceUtils.getUserElectronicIDfromArgs(""));
	}

	@Test
	void encodeThenDecode(){
		String value = "a b&c/\u00e9";
		String encoded = ShinyServiceUtils.encode(value);
		// A space becomes "+", and "é" becomes its two UTF-8 bytes, %C3%A9.
		assertEquals("a+b%26c%2F%C3%A9", encoded);
		assertEquals(value, ShinyServiceUtils.decode(encoded));
	}

	@Test
	void fromNetworkInterfaceGivesTheIpv4Address() throws IOException {
		assertEquals(Collections.singletonList(InetAddress.getByName("127.0.0.1")), ShinyServiceUtils.fromNetworkInterface(ShinyTest.loopback()));
		assertTrue(ShinyServiceUtils.fromNetworkInterface(null).isEmpty());
	}
}
