/*
 * Runs a Shiny node under the role "testApp" whose interface objects only wrap an address, and
 * logs each added, removed or closed interface to standard output by its host address. main starts
 * the node, blocks on one read from standard input, and then stops it.
 */
package com.ti.education.shiny.testApp;

import com.ti.education.shiny.Shiny;
import com.ti.education.shiny.ShinyInitException;
import com.ti.education.shiny.network.interfaces.IShinyNetworkInterface;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Sample app: a Shiny node that prints the network interfaces it is handed.
 * Arguments: [name [useLocalhost]]. Enter, or the end of the input, stops it.
 *
 */
public class ShinyTestApp extends Shiny {

	public ShinyTestApp(String name, boolean useLocalhost){
		super(name, useLocalhost, 1000, 1000);
	}

	@Override
	protected String getShinyRole(){
		return "testApp";
	}

	@Override
	protected IShinyNetworkInterface createFromInetAddress(final InetAddress address){
		// The wrapper keeps only the address, and its toString gives the host address text that
		// the added and removed lines print.
		return new IShinyNetworkInterface() {
			@Override
			public void close(){
				System.out.println("closed " + address.getHostAddress());
			}

			@Override
			public String toString(){
				return address.getHostAddress();
			}
		};
	}

	@Override
	protected void handleNewShinyNetworkInterfaceAdded(IShinyNetworkInterface isni){
		System.out.println("added " + isni);
	}

	@Override
	protected void handleNewShinyNetworkInterfaceRemoved(IShinyNetworkInterface isni){
		System.out.println("removed " + isni);
	}

	public static void main(String[] args) throws ShinyInitException, IOException {
		String name = args.length > 0 ? args[0] : "demo";
		// This is true only when a second argument exists and equals "true" ignoring case; a
		// missing argument or any other text gives false.
		boolean useLocalhost = args.length > 1 && Boolean.parseBoolean(args[1]);
		ShinyTestApp app = new ShinyTestApp(name, useLocalhost);
		app.start();
		System.in.read();
		app.stop();
	}
}
