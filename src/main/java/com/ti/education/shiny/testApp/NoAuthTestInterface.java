package com.ti.education.shiny.testApp;

/**
 * Sample interface with no auth required to be allowed to invoke the service
 *
 */
public interface NoAuthTestInterface {

	/**
	 * suffix of the service URL
	 */
	String URL_SUFFIX = "/test";

	/**
	 * returns a String without any sense
	 * @return a String without any sense
	 */
	String getNameNoAuth();
}
