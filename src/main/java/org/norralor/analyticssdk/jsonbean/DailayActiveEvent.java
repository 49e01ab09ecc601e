/*
 * Holds one daily-active record, an action label plus its timestamp, built through the static
 * newEvent factory.
 */
package org.norralor.analyticssdk.jsonbean;

public class DailayActiveEvent {
	public String g_act;
	public Long g_ts;
	
	
	public static DailayActiveEvent newEvent(String label, long timestamp){
		DailayActiveEvent e = new DailayActiveEvent();
		e.g_act = label;
		e.g_ts = timestamp;
		return e;
	}
}
