package com.ti.education.shiny.testApp;

/**
 * Sample interface with auth required to be allowed to invoke the service
 *
 */
public interface AuthTestInterface {

	/**
	 * suffix of the service URL
	 */
	String URL_SUFFIX = "/test";

	/**
	 * returns a String without any sense
	 * @return a String without any sense
	 */
	String getNameAuth();

}
