package com.ti.education.shiny.networkinterfacesfinder;

import java.net.NetworkInterface;
import java.util.List;

/**
 * Interface used to implement a NetworkINterfaces finder so dependency injection can be used.
 * It abstracts the access to the current network interfaces list.
 * If necessary when needed different implementations can be defined
 *
 */
public interface INetInterfacesFinder {

	/**
	 * Implementation of this method should start all required processes to provide
	 * the list of the NetworkInterfaces ASAP.
	 */
	void start();

	/**
	 * Implementation of this method should stop all required processes.
	 */
	void stop();

	/**
	 * adss the required INetworkInterfacesListener to be notified when a NetworkInterface is added or removed.
	 * @param l
	 */
	void addINetworkInterfacesListener(INetworkInterfacesListener l);

	/**
	 * removes the required INetworkInterfacesListener to be notified when a NetworkInterface is added or removed.
	 * @param l
	 */
	void removeINetworkInterfacesListener(INetworkInterfacesListener l);

	/**
     * return the current NetworkInterfaces installed into the running device.
	 * @return a list of the NetworkInterface installed into the device
	 */
	List<NetworkInterface> getNetworksInterfaces();
}
