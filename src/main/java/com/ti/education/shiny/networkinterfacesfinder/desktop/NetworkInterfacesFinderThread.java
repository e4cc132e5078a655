package com.ti.education.shiny.networkinterfacesfinder.desktop;

import com.ti.education.shiny.ShinyServiceUtils;
import com.ti.education.shiny.networkinterfacesfinder.AbstractNetInterfacesFinder;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;

/**
 * Class to be used to find the NetworkInterfaces installed into a device Desktop
 * A new thread is created and it loops every netIntDelayReading time to detect the installed NetworkInterfaces
 * keeping only those that have addresses usable by the service.
 *
 */
public class NetworkInterfacesFinderThread extends AbstractNetInterfacesFinder implements Runnable {

	private final int		netIntDelayReading;
	private volatile boolean stopSearch;
	private Thread			netFinderThread;

	/**
	 * @param netIntDelayReading delay in milliseconds between two readings
	 */
	public NetworkInterfacesFinderThread(int netIntDelayReading) {
		this.netIntDelayReading=netIntDelayReading;
		stopSearch=false;
	}

	/**
     * {@inheritDoc}}
	 */
	@Override
	public void start() {
        // Only one polling thread runs at a time; a running one is stopped and joined first.
        if (null!=netFinderThread) {
            this.stop();
        }
		netFinderThread = new Thread(this);
		netFinderThread.setName("NetworkInterfacesFinderThread");
		//do it here to be sure that even if the thread will start immediately and the stopSearch
		//will be set immediately after the start call the program will stop.
		stopSearch=false;
		netFinderThread.start();
	}

	/**
     * {@inheritDoc}}
	 */
	@Override
	public void stop() {
		// join waits for the current round to finish, including a sleep of up to
		// netIntDelayReading ms. An interrupted join is ignored, and the thread reference is still
		// cleared.
		stopSearch=true;
		if (null!=netFinderThread) {
            try {
                netFinderThread.join();
            } catch (InterruptedException e) {
                //noop
            }
		}
		netFinderThread=null;
	}

	/**
	 * {@inheritDoc}}
	 */
	@Override
	public void run() {
		LOGGER.info("NetworkIntefacesFinder thread starting.");
		List<NetworkInterface> netIntList=new LinkedList<NetworkInterface>();
		List<NetworkInterface> netScopeList=new LinkedList<NetworkInterface>();

		// do-while makes at least one reading even if stop was requested before the thread ran.
		do {
			//refresh always the whole list to be sure that it is complete
			try {
				// On SocketException the previous reading is reused.
				netIntList=Collections.list(NetworkInterface.getNetworkInterfaces());
			} catch (SocketException e) {
				LOGGER.log(Level.WARNING,e.getMessage(),e);
			}

			netScopeList.clear();
			//keep only the interfaces that have addresses usable by the service
			for (NetworkInterface ni : netIntList) {
				// Only interfaces for which fromNetworkInterface returns a non-empty result are
				// kept.
				if (!ShinyServiceUtils.fromNetworkInterface(ni).isEmpty()) {
					netScopeList.add(ni);
				}
			}

			//notify the list of modifications
			updateNetworkInterfacesList(netScopeList);
			try {
				// An interrupt only cuts the sleep short; the loop ends only when stopSearch is
				// set.
				Thread.sleep(netIntDelayReading);
			} catch (InterruptedException e) {
				LOGGER.info("NetIntThread interrupted.");
			}

		} while (!stopSearch);
	}

}
