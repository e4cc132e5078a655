/*
 * Starts a real NetworkInterfacesFinderThread built with 20 and waits up to five seconds for a
 * listener to see the loopback interface added. It then checks that loopback is in the finder's
 * list and that stop returns in time.
 */
package com.ti.education.shiny.networkinterfacesfinder.desktop;

import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.education.shiny.networkinterfacesfinder.INetworkInterfacesListener;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class NetworkInterfacesFinderThreadTest {

	@Test
	void threadFindsLoopbackAndStops() throws Exception {
		final NetworkInterface lo = NetworkInterface.getByInetAddress(InetAddress.getByName("127.0.0.1"));
		final CountDownLatch loopbackAdded = new CountDownLatch(1);
		final NetworkInterfacesFinderThread finder = new NetworkInterfacesFinderThread(20);
		finder.addINetworkInterfacesListener(new INetworkInterfacesListener() {
			@Override
			public void networkInterfaceAdded(NetworkInterface ni){
				// Other interfaces on the host are reported too, so only loopback counts the latch
				// down.
				if ( lo.equals(ni) ) {
					loopbackAdded.countDown();
				}
			}

			@Override
			public void networkInterfaceRemoved(NetworkInterface ni){
			}
		});
		finder.start();
		assertTrue(loopbackAdded.await(5, TimeUnit.SECONDS));
		assertTrue(finder.getNetworksInterfaces().contains(lo));
		// stop runs on another thread and fails the test after five seconds, so a stop that hangs
		// cannot block the run.
		assertTimeoutPreemptively(Duration.ofSeconds(5), finder::stop);
	}
}
