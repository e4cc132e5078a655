/*
 * Describes an advertised service: qualified type, names, port, weight, priority, description, ID,
 * attribute keys.
 */
package com.ti.education.shiny.network.services;

public interface INetworkService {
	public static final String REAL_NAME_ATTR_KEY = "service.realname";
	public static final String DESC_ATTR_KEY = "service.description";
	String getFullQualifiedServiceType();
	String getServiceName();
	String getServiceDisplayName();
	int getPort();
	int getWeight();
	int getPriority();
	String getDesc();
	String getID();
}
