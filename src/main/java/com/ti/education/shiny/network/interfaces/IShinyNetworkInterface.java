/*
 * Per-address handle that Shiny closes on removal and on stop.
 */
package com.ti.education.shiny.network.interfaces;

public interface IShinyNetworkInterface {
	public void close();
}
