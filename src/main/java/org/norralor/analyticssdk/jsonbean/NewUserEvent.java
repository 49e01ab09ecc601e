/*
 * Wraps a single new-user timestamp, created through the static newEvent factory.
 */
package org.norralor.analyticssdk.jsonbean;

public class NewUserEvent {
	public Long g_ts;

	public static NewUserEvent newEvent(long timestamp){
		NewUserEvent e = new NewUserEvent();
		e.g_ts = timestamp;
		return e;
	}
}
