package com.ti.education.shiny;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.education.shiny.network.interfaces.IShinyNetworkInterface;
import com.ti.education.shiny.networkinterfacesfinder.INetInterfacesFinder;
import com.ti.education.shiny.networkinterfacesfinder.dummy.DummyINetInterfacesFinder;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.LinkedList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ShinyTest {

	/**
	 * Each callback is stored in a list, so tests can check that the same instances pass through
	 * added, removed and closed.
	 */
	private static class RecordingShiny extends Shiny {
		final List<IShinyNetworkInterface> added = new LinkedList<IShinyNetworkInterface>();
		final List<IShinyNetworkInterface> removed = new LinkedList<IShinyNetworkInterface>();
		final List<IShinyNetworkInterface> closed = new LinkedList<IShinyNetworkInterface>();

		RecordingShiny(boolean useLocalhost){
			super("test", useLocalhost, 10, 10);
		}

		@Override
		protected INetInterfacesFinder createINetInterfacesFinder(int finderTimeout){
			// The dummy finder is swapped in, and the tests feed interfaces by calling
			// networkInterfaceAdded and networkInterfaceRemoved themselves.
			return new DummyINetInterfacesFinder();
		}

		@Override
		protected String getShinyRole(){
			return "test";
		}

		@Override
		protected IShinyNetworkInterface createFromInetAddress(InetAddress address){
			return new IShinyNetworkInterface() {
				@Override
				public void close(){
					// This stores this exact anonymous object, whose equals is identity, so
					// matching against added shows the same instance was closed.
					closed.add(this);
				}
			};
		}

		@Override
		protected void handleNewShinyNetworkInterfaceAdded(IShinyNetworkInterface isni){
			added.add(isni);
		}

		@Override
		protected void handleNewShinyNetworkInterfaceRemoved(IShinyNetworkInterface isni){
			removed.add(isni);
		}
	}

	/**
	 * NetworkInterface.getByInetAddress returns null if no interface holds 127.0.0.1.
	 */
	static NetworkInterface loopback() throws IOException {
		return NetworkInterface.getByInetAddress(InetAddress.getByName("127.0.0.1"));
	}

	@Test
	void loopbackIsFilteredUnlessUseLocalhost() throws IOException {
		RecordingShiny shiny = new RecordingShiny(false);
		shiny.networkInterfaceAdded(loopback());
		// When useLocalhost is false, the loopback gets no callback and is not counted.
		assertTrue(shiny.added.isEmpty());
		assertEquals(0, shiny.getShinyNetworkInterfacesCount());
	}

	@Test
	void removedInterfaceIsHandedOnAndClosed() throws IOException {
		RecordingShiny shiny = new RecordingShiny(true);
		shiny.networkInterfaceAdded(loopback());
		assertEquals(1, shiny.added.size());
		// A new lookup is passed here, so removal must find the stored interface by equality, not
		// by reference.
		shiny.networkInterfaceRemoved(loopback());
		assertEquals(shiny.added, shiny.removed);
		assertEquals(shiny.added, shiny.closed);
		assertEquals(0, shiny.getShinyNetworkInterfacesCount());
	}

	@Test
	void stopClosesEveryAddedInterface() throws Exception {
		RecordingShiny shiny = new RecordingShiny(true);
		shiny.start();
		assertTrue(shiny.started());
		shiny.networkInterfaceAdded(loopback());
		// stop must also close interfaces still held, not only stop the node.
		shiny.stop();
		assertFalse(shiny.started());
		assertEquals(1, shiny.closed.size());
		assertEquals(shiny.added, shiny.closed);
		assertEquals(0, shiny.getShinyNetworkInterfacesCount());
	}

	@Test
	void nullInterfaceIsRefused(){
		assertThrows(IllegalArgumentException.class, () -> new RecordingShiny(true).shinyNetworkInterfaceAdded(null));
	}

	@Test
	void fullQualifiedServiceType(){
		// The type is wrapped as _type._tcp.local. and keeps the trailing dot.
		assertEquals("_x._tcp.local.", Shiny.toFullQualifiedServiceType("x"));
		assertThrows(IllegalArgumentException.class, () -> Shiny.toFullQualifiedServiceType(null));
	}
}
