package com.ti.education.shiny.networkinterfacesfinder.dummy;

import com.ti.education.shiny.networkinterfacesfinder.INetInterfacesFinder;
import com.ti.education.shiny.networkinterfacesfinder.INetworkInterfacesListener;

import java.net.NetworkInterface;
import java.util.List;

/**
 * Dummy implementation of the {@link INetInterfacesFinder}. It exposes the no op.
 * It can be used as a temporary place holder to not break the compilation during the
 * development process and to test different impl classes without touching manually files.
 *
 */
public class DummyINetInterfacesFinder implements INetInterfacesFinder {

	/**
	 * creates a new instance
	 */
	public DummyINetInterfacesFinder(){
		//noop
	}

	/**
	 * {@inheritDoc}}
	 */
	@Override
	public void start() {
		//noop
	}

	/**
	 * {@inheritDoc}}
	 */
	@Override
	public void stop() {
		//noop
	}

	/**
	 * {@inheritDoc}}
	 */
	@Override
	public void addINetworkInterfacesListener(INetworkInterfacesListener l) {
		//noop
	}

	/**
	 * {@inheritDoc}}
	 */
	@Override
	public void removeINetworkInterfacesListener(INetworkInterfacesListener l) {
		//noop
	}

	/**
	 * {@inheritDoc}}
	 */
	@Override
	public List<NetworkInterface> getNetworksInterfaces() {
		//noop
		return null;
	}

}
