/*
 * Carries a token, its topics string and the client-side time, with all three filled in one step
 * by newReportToken.
 */
package org.norralor.analyticssdk.jsonbean;

public class ReportToken {

	public String g_token;
	public String g_topics;
	public Long g_client_time;//java long范围是[-9223372036854775808,9223372036854775807]
	
	public static ReportToken newReportToken(String token,String topics,long clientTime){
		ReportToken t = new ReportToken();
		t.g_token = token;
		t.g_topics = topics;
		t.g_client_time = clientTime;
		return t;
	}
}
