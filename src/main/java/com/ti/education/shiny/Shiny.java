/*
 * Tracks the network interfaces a finder reports and keeps one subclass-built
 * IShinyNetworkInterface for the first IPv4 address of each interface. The constructor builds the
 * finder through an overridable factory, registers this object as its listener and sets log
 * levels. Add and remove callbacks resolve addresses through a per-address cache and then call
 * subclass hooks. SERVICES_AND_NETWORK_INTERFACES_LOCK serialises these batches with stop. stop
 * stops the finder, closes every listed interface and empties the list.
 */
package com.ti.education.shiny;

import com.ti.education.shiny.network.interfaces.IShinyNetworkInterface;
import com.ti.education.shiny.networkinterfacesfinder.INetInterfacesFinder;
import com.ti.education.shiny.networkinterfacesfinder.INetworkInterfacesListener;
import com.ti.education.shiny.networkinterfacesfinder.desktop.NetworkInterfacesFinderThread;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class Shiny implements INetworkInterfacesListener {

	/**
	 * MessageFormat fills {0}, so type "http" yields "_http._tcp.local.".
	 */
	protected static final String SERVICE_TYPE_PATTERN = "_{0}._tcp.local.";

	public static String toFullQualifiedServiceType(String type){
		if ( type == null ) {
			throw new IllegalArgumentException("type cannot be null !!!");
		}
		return MessageFormat.format(SERVICE_TYPE_PATTERN, type);

	}

	protected static final Logger LOGGER = Logger.getLogger("Shiny");
	public static final Logger JMDNS_LOGGER = Logger.getLogger("javax.jmdns");
	public static final Logger HESSIAN_LOGGER = Logger.getLogger("com.caucho.hessian");

	/**
	 * Rebuilt by initializeLoggerMap on every configureLogs call.
	 */
	private Map<Logger, Level> loggersMap = null;

	// shinyNetworkInterfaces holds the interfaces that have been added;
	// address2IShinyNetworkInterfaceMap caches the interface created for each InetAddress
	protected final Object SERVICES_AND_NETWORK_INTERFACES_LOCK = new Object();
	/**
	 * The synchronized wrapper covers only single calls, so stop iterates this list while holding
	 * SERVICES_AND_NETWORK_INTERFACES_LOCK.
	 */
	protected final List<IShinyNetworkInterface> shinyNetworkInterfaces = Collections.synchronizedList(new LinkedList<IShinyNetworkInterface>());
	/**
	 * Entries stay until inetAddressesRemoved drops them; stop clears only the list, not this map.
	 */
	private final Map<InetAddress, IShinyNetworkInterface> address2IShinyNetworkInterfaceMap = Collections.synchronizedMap(new HashMap<InetAddress, IShinyNetworkInterface>());

	private final int connectionTimeOutms;
	private final boolean useLocalhost;
	private final String name;
	private final INetInterfacesFinder netInterfacesFinder;
	/**
	 * Volatile so started() called from other threads sees the latest start or stop.
	 */
	private volatile boolean isStarted;
	/**
	 * Resolved lazily in filter; stays null and is retried on the next call if resolution fails.
	 */
	private InetAddress localHost;

	/**
	 * createINetInterfacesFinder runs inside this constructor, so an override runs before any
	 * subclass constructor body and cannot rely on subclass fields.
	 */
	public Shiny( String name, boolean useLocalhost, int finderTimeout, int connectionTimeOutms){
		this.name = name;
		this.useLocalhost = useLocalhost;
		this.connectionTimeOutms =  connectionTimeOutms;
		netInterfacesFinder = createINetInterfacesFinder(finderTimeout);
		netInterfacesFinder.addINetworkInterfacesListener(this);
		configureLogs();
	}

	// Starts the netInterfacesFinder and marks this Shiny as started
	public void start() throws ShinyInitException {
		LOGGER.log(Level.INFO, "Starting " + toString());
		if ( netInterfacesFinder != null ) {
			netInterfacesFinder.start();
		}
		isStarted = true;
	}

	// Stops the netInterfacesFinder and closes all added network interfaces
	public void stop(){
		// Cleared first so started() already reports false while shutdown proceeds.
		isStarted = false;
		LOGGER.log(Level.INFO, "Stopping " + toString());
		if ( netInterfacesFinder != null ){
			netInterfacesFinder.stop();
		}
		// Closing here does not call handleNewShinyNetworkInterfaceRemoved, and the address cache
		// keeps its entries.
		synchronized ( SERVICES_AND_NETWORK_INTERFACES_LOCK) {
			for ( IShinyNetworkInterface isni : shinyNetworkInterfaces ) {
				LOGGER.log(Level.INFO ,"closing network interface: " + isni.toString());
				isni.close();
			}
			shinyNetworkInterfaces.clear();
		}
		LOGGER.log(Level.INFO, "Stopped " + toString());
	}

	protected INetInterfacesFinder createINetInterfacesFinder(int finderTimeout){
		return new NetworkInterfacesFinderThread( finderTimeout );
	}

	protected abstract String getShinyRole();

	@Override
	public String toString(){
		return getName() + " Shiny " + getShinyRole();
	}

	public boolean isUsingLocalHost(){
		return useLocalhost;
	}

	protected boolean filter(InetAddress address){
		boolean filtered = true;
		if ( address != null ) {
			filtered = false;
			if ( localHost == null ) {
				try {
					localHost = InetAddress.getByName("localhost");
				} catch (UnknownHostException e) {
					LOGGER.log(Level.SEVERE, "Exception while creating JmDNS instance for LocalHost : " + e.getMessage() );
				}
			}
			if ( localHost != null && address.equals(localHost) && ! useLocalhost) {
				filtered = true;
			}
		}
		return filtered;
	}

	@Override
	public void networkInterfaceAdded(NetworkInterface ni){
		// Holds at most one address, the first IPv4 one, and is empty for a null interface or one
		// without IPv4, in which case nothing is added.
		List<InetAddress> addressList = ShinyServiceUtils.fromNetworkInterface(ni);
		// adding a shiny network interface for each InetAddress
		synchronized(SERVICES_AND_NETWORK_INTERFACES_LOCK){
			for (InetAddress address : addressList ){
				inetAddressesAdded(address);
			}
		}
	}

	/**
	 * An IOException from createFromInetAddress is logged and the address is skipped, and nothing
	 * is cached for it, so a later add retries creation.
	 */
	protected void inetAddressesAdded(InetAddress address){
		if ( filter(address) ) {
			LOGGER.log(Level.INFO ,"InetAddress filtered : " + address.getHostAddress());
		} else {
			try {
				shinyNetworkInterfaceAdded( getCachedIShinyNetworkInterface(address));
			} catch (IOException e) {
				LOGGER.log(Level.WARNING, "Exception while creating shinyNetworkInterface instance for addr " + address + " : "+ e.getMessage() );
			}
		}
	}

	protected int getShinyNetworkInterfacesCount(){
		return shinyNetworkInterfaces.size();
	}

	public INetInterfacesFinder getNetInterfacesFinder(){
		return netInterfacesFinder;
	}

	/**
	 * Check-then-put is not atomic; the callers in this class run it under
	 * SERVICES_AND_NETWORK_INTERFACES_LOCK.
	 */
	private IShinyNetworkInterface getCachedIShinyNetworkInterface(InetAddress address) throws IOException{
		IShinyNetworkInterface isni = address2IShinyNetworkInterfaceMap.get(address);
		if ( isni == null ) {
			isni = createFromInetAddress(address);
			address2IShinyNetworkInterfaceMap.put(address, isni);
		}
		return isni;
	}

	/**
	 * Must return non-null, because shinyNetworkInterfaceAdded throws IllegalArgumentException on
	 * null and the IOException handlers do not catch that.
	 */
	protected abstract IShinyNetworkInterface createFromInetAddress(InetAddress address) throws IOException;

	/**
	 * No duplicate check: adding the same cached instance twice puts it in the list twice, and one
	 * removal takes out only one copy.
	 */
	public void shinyNetworkInterfaceAdded(IShinyNetworkInterface isni) {
		if ( isni != null ) {
			LOGGER.log(Level.INFO, "Adding a new INetworkServiceInterface : " + isni);
			shinyNetworkInterfaces.add(isni);
			handleNewShinyNetworkInterfaceAdded(isni);
		} else {
			throw new IllegalArgumentException("shinyNetworkInterface cannot be null !!!! ");
		}
	}
	protected abstract void handleNewShinyNetworkInterfaceAdded(IShinyNetworkInterface isni);

	@Override
	public void networkInterfaceRemoved(NetworkInterface ni){
		// Yields the same single first-IPv4 address as on add, so removal finds the cache entry
		// created then.
		List<InetAddress> addressList = ShinyServiceUtils.fromNetworkInterface(ni);
		// removing the shiny network interface of each InetAddress
		synchronized(SERVICES_AND_NETWORK_INTERFACES_LOCK) {
			for (InetAddress address : addressList ){
				inetAddressesRemoved(address);
			}
		}
	}

	/**
	 * No filter is applied here. If the address was never cached, getCachedIShinyNetworkInterface
	 * creates a new instance. That instance is not in the list, so shinyNetworkInterfaceRemoved
	 * only logs a warning.
	 */
	protected void inetAddressesRemoved(InetAddress address){
		try {
			IShinyNetworkInterface cachedIShinyNetworkInterface = getCachedIShinyNetworkInterface(address);
			address2IShinyNetworkInterfaceMap.remove(address);
			shinyNetworkInterfaceRemoved(cachedIShinyNetworkInterface);
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "Exception while creating shinyNetworkInterface instance for addr " + address + " : "+ e.getMessage() );
		}
	}

	/**
	 * Order: remove from the list, run the subclass hook, then close, so the hook still sees an
	 * open interface.
	 */
	private void shinyNetworkInterfaceRemoved(IShinyNetworkInterface isni){
		if ( isni != null ) {
			if (shinyNetworkInterfaces.remove(isni)){
				handleNewShinyNetworkInterfaceRemoved(isni);
				isni.close();
				LOGGER.log(Level.INFO, isni + " has been removed and closed.");
			} else {
				LOGGER.log(Level.WARNING, isni + " cannot be removed as it has never been added");
			}
		} else {
			throw new IllegalArgumentException("shinyNetworkInterface cannot be null !!!! ");
		}
	}

	protected abstract void handleNewShinyNetworkInterfaceRemoved(IShinyNetworkInterface isni);

	public int getConnectionTimeOutms(){
		return connectionTimeOutms;
	}

	public boolean started(){
		return isStarted;
	}

	public String getName() {
		return name;
	}

	public void addINetworkInterfacesListener(INetworkInterfacesListener listener){
		netInterfacesFinder.addINetworkInterfacesListener(listener);
	}

	/**
	 * Logger levels belong to the named loggers, so these settings affect every user of
	 * "javax.jmdns" and "com.caucho.hessian" in the JVM.
	 */
	protected void configureLogs(){
		initializeLoggerMap();
		Iterator<Entry<Logger, Level>> iterator = loggersMap.entrySet().iterator();
		while ( iterator.hasNext() ) {
			Entry<Logger, Level> entry = iterator.next();
			entry.getKey().setLevel(entry.getValue());
		}
	}

	private void initializeLoggerMap() {
		loggersMap = new HashMap<Logger, Level>();
		loggersMap.put(JMDNS_LOGGER, Level.OFF);
		loggersMap.put(HESSIAN_LOGGER, Level.WARNING);
	}
}
