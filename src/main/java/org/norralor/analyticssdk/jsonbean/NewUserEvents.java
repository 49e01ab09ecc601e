/*
 * Groups one Info snapshot with a list of NewUserEvent records.
 */
package org.norralor.analyticssdk.jsonbean;

import java.util.List;

public class NewUserEvents {

	public Info g_info;// Info
	public List<NewUserEvent> g_event; // NewUserEvent列表
	
}
