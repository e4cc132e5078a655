/*
 * Tests the listener bookkeeping of AbstractNetInterfacesFinder through a subclass whose start and
 * stop do nothing, so the list changes only through direct updateNetworkInterfacesList calls. The
 * expected events show that each update is compared with the previous list. An interface fires
 * added when it first appears, fires nothing when it is passed again, and fires removed when it
 * drops out. A listener removed before any update receives no events.
 */
package com.ti.education.shiny.networkinterfacesfinder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.junit.jupiter.api.Test;

class AbstractNetInterfacesFinderTest {

	private static class ListFinder extends AbstractNetInterfacesFinder {
		@Override
		public void start(){
		}

		@Override
		public void stop(){
		}
	}

	private static class RecordingListener implements INetworkInterfacesListener {
		final List<String> events = new LinkedList<String>();

		@Override
		public void networkInterfaceAdded(NetworkInterface ni){
			events.add("added " + ni.getName());
		}

		@Override
		public void networkInterfaceRemoved(NetworkInterface ni){
			events.add("removed " + ni.getName());
		}
	}

	@Test
	void updateFiresAddedThenRemoved() throws IOException {
		NetworkInterface lo = NetworkInterface.getByInetAddress(InetAddress.getByName("127.0.0.1"));
		ListFinder finder = new ListFinder();
		RecordingListener listener = new RecordingListener();
		RecordingListener quiet = new RecordingListener();
		finder.addINetworkInterfacesListener(listener);
		finder.addINetworkInterfacesListener(quiet);
		finder.removeINetworkInterfacesListener(quiet);

		finder.updateNetworkInterfacesList(Collections.singletonList(lo));
		// Passing the same list again must fire nothing, since the expected events hold a single
		// added.
		finder.updateNetworkInterfacesList(Collections.singletonList(lo));
		assertEquals(Collections.singletonList(lo), finder.getNetworksInterfaces());
		// An empty list must fire removed for loopback and leave the finder's list empty.
		finder.updateNetworkInterfacesList(Collections.<NetworkInterface>emptyList());

		assertEquals(Arrays.asList("added " + lo.getName(), "removed " + lo.getName()), listener.events);
		assertTrue(finder.getNetworksInterfaces().isEmpty());
		assertTrue(quiet.events.isEmpty());
	}
}
