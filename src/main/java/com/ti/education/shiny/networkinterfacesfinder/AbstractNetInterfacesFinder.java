package com.ti.education.shiny.networkinterfacesfinder;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Abstract implementation of a NetworkInterfaces finder. It manages the listeners
 * and a list of the current Network Interfaces available.
 *
 */
public abstract class AbstractNetInterfacesFinder implements INetInterfacesFinder {

	protected static final Logger LOGGER = Logger.getLogger("NetworkInterfacesFinder");

	private final Object					lock		= new Object();
	private final List<INetworkInterfacesListener>	listeners 	= Collections.synchronizedList(new LinkedList<INetworkInterfacesListener>());
	private final List<NetworkInterface>			netList 	= Collections.synchronizedList(new LinkedList<NetworkInterface>());

	/**
	 * {@inheritDoc}}
	 */
	@Override
	public void addINetworkInterfacesListener(INetworkInterfacesListener l) {
		// Listener changes take the same lock as updates, so they wait until a running
		// notification round ends.
		synchronized(lock) {
			listeners.add(l);
		}
	}

	/**
	 * {@inheritDoc}}
	 */
	@Override
	public void removeINetworkInterfacesListener(INetworkInterfacesListener l) {
		synchronized(lock) {
			listeners.remove(l);
		}
	}

	/**
	 * creates a copy of the NetworkInferfaces list and returns it
	 */
	@Override
	public List<NetworkInterface> getNetworksInterfaces() {
		// This list is always replaced by the copy; the caller gets its own list, and changing it
		// does not touch netList.
		List<NetworkInterface> l = new LinkedList<NetworkInterface>();
		synchronized(lock) {
			//sync here to be sure that while creating the list is not modified
			l = createACopy(netList);
		}
		return l;
	}

	/**
	 * creates a new linked list and add all the elements present in the l parameter list
	 * @param l
	 * @return
	 */
    private List<NetworkInterface> createACopy(List<NetworkInterface> l) {
        List<NetworkInterface> ll = new LinkedList<NetworkInterface>();
        // A null input yields an empty list, not null.
        if (null!=l) {
            ll.addAll(l);
        }
        return ll;
    }

    /**
     * updates the current list of NetworkInterfaces with the provided list.
     * It removes from the current list the NetworkInterfaces that are not present in the provided list and addes to the
     * current list all the NetworkInterfaces present in the provided list and not present in the current list.
     * @param netIntList
     */
    protected void updateNetworkInterfacesList(List<NetworkInterface> netIntList) {
		NetworkInterface ni;

		// A null list changes nothing and fires no events.
		if (null!=netIntList) {
    		// Holding lock for the whole update keeps netList and notifications in step. Listeners
    		// run on the calling thread while lock is held.
    		synchronized(lock) {
    			Iterator<NetworkInterface> it = netIntList.iterator();
    			while(it.hasNext()) {
    				ni=it.next();
    				// contains() uses NetworkInterface.equals. Because netList is checked after
    				// each add, a duplicate in the input is added and reported only once.
    				if (!netList.contains(ni)) {
    					//present new network interface.
    					LOGGER.info("Adding to the list=> Name: " + getStringInfoNetworkInterfaces(ni) );
    					netList.add(ni);
    					fireNetworkInterfaceAdded(ni);
    				}
    			}
    			//copy of netList so i can clean the real one.
    			List<NetworkInterface> lCopy = createACopy(netList);
    			it = lCopy.iterator();
    			while(it.hasNext()) {
    				ni=it.next();
    				if (!netIntList.contains(ni)) {
    					//deleted a network interface
    					//remove it from the real netList
    					LOGGER.info("Removing from the list=> Name: " + getStringInfoNetworkInterfaces(ni));
    					netList.remove(ni);
    					fireNetworkInterfaceRemoved(ni);
    				}
    			}
    		}
		}
	}

    private void fireNetworkInterfaceAdded(NetworkInterface ni) {
    	for (INetworkInterfacesListener l : listeners) {
    		l.networkInterfaceAdded(ni);
    	}
    }

    private void fireNetworkInterfaceRemoved(NetworkInterface ni) {
    	for ( INetworkInterfacesListener l : listeners) {
    		l.networkInterfaceRemoved(ni);
    	}
    }

    private String getStringInfoNetworkInterfaces(NetworkInterface ni) {
        StringBuffer sb = new StringBuffer("DISPLAY_NAME: " + ni.getDisplayName() +
                ". NAME: " + ni.getName());
        for (InetAddress ia : Collections.list(ni.getInetAddresses())) {
            sb.append(". INETADDRESSS: " + ia);
        }
        return sb.toString();
    }
}
