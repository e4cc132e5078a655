package com.ti.education.shiny.networkinterfacesfinder;

import java.net.NetworkInterface;

/**
 *
 * Listener interface used for the INetInterfacesFinder
 *
 */
public interface INetworkInterfacesListener {

    /**
     * called when a NetworkInterface has been added.
     */
	void networkInterfaceAdded(NetworkInterface ni);

	/**
	 * called when a NetworkInterface has been removed.
	 */
	void networkInterfaceRemoved(NetworkInterface ni);

}
