/*
 * Contract that turns four string inputs into a string list and reports roles.
 */
package com.ti.education.shiny;

import java.util.List;

public interface IShinyAuthenticator {
	public List<String> authenticate(String phrase, String elUA, String location, String cpuID);
	public String[] getRoles();
}
