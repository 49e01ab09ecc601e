/*
 * Holds a configuration record of five numeric fields plus an optional url string. It is read from
 * a TProtocol stream by r or from a JSONObject by readJson, and written by the two c overloads.
 * Readers assign only the fields present in the input and set a setFlags slot for each numeric
 * one; url instead counts as present when it is non-null. Writers always emit the numeric fields
 * but emit url only when it is non-null, and equality treats two null urls as equal.
 */
package com.google.android.gms.cover.model;

import com.google.android.gms.common.thrift.TBase;
import com.google.android.gms.common.thrift.TException;
import com.google.android.gms.common.thrift.protocol.TField;
import com.google.android.gms.common.thrift.protocol.TProtocol;
import com.google.android.gms.common.thrift.protocol.TProtocolUtil;
import com.google.android.gms.common.thrift.protocol.TStruct;

import org.json.JSONObject;

public class WebHLGConfig implements TBase {

	private static final TStruct STRUCT_DESC = new TStruct("");
	private static final TField HLG_H5_ENABLE_FIELD = new TField("hlg_h5_enable", (byte)8, (short)1);
	private static final TField SHOW_TYPE_FIELD = new TField("show_type", (byte)8, (short)2);
	/**
	 * url is the only field listed with byte 11 and the only one without a setFlags slot.
	 */
	private static final TField URL_FIELD = new TField("url", (byte)11, (short)3);
	private static final TField SHOW_INTERVAL_FIELD = new TField("show_interval", (byte)10, (short)4);
	private static final TField SHOW_RATE_FIELD = new TField("show_rate", (byte)8, (short)5);
	private static final TField SHOW_LIMIT_FIELD = new TField("show_limit", (byte)8, (short)6);
	private int hlgH5Enable;
	private int showType;
	private String url;
	private long showInterval;
	private int showRate;
	private int showLimit;
	/**
	 * One slot per numeric field in declaration order, skipping url; showInterval, field number 4,
	 * uses slot 2 and showLimit, field number 6, uses slot 4.
	 */
	private boolean[] setFlags = new boolean[5];
	
	/**
	 * url is left null, so a fresh instance omits it from both writers. showRate stays 75 and
	 * showLimit stays 4 until input overrides them.
	 */
	public WebHLGConfig() {
		hlgH5Enable = 0;
		showType = 0;
		showInterval = 1800000L;
		showRate = 75;
		showLimit = 4;
	}
	
	public WebHLGConfig(WebHLGConfig other) {
		System.arraycopy(other.setFlags, 0, this.setFlags, 0, other.setFlags.length);
		this.hlgH5Enable = other.hlgH5Enable;
		this.showType = other.showType;
		// Strings are immutable, so sharing the reference gives the copy the same url. A null url
		// stays null either way.
		if (other.hasUrl())
			this.url = other.url;
		this.showInterval = other.showInterval;
		this.showRate = other.showRate;
		this.showLimit = other.showLimit;
	}
	
	public int getHlgH5Enable() {
		return hlgH5Enable;
	}
	
	public void setHlgH5EnableSet(boolean set) {
		this.setFlags[0] = set;
	}
	
	public int getShowType() {
		return showType;
	}
	
	public void setShowTypeSet(boolean set) {
		this.setFlags[1] = set;
	}
	
	public String getUrl() {
		return url;
	}
	
	/**
	 * There is no setter for url, so only r or readJson can make this true.
	 */
	public boolean hasUrl() {
		return url != null;
	}
	
	public long getShowInterval() {
		return showInterval;
	}
	
	public void setShowIntervalSet(boolean set) {
		this.setFlags[2] = set;
	}
	
	public int getShowRate() {
		return showRate;
	}
	
	public void setShowRateSet(boolean set) {
		this.setFlags[3] = set;
	}
	
	public int getShowLimit() {
		return showLimit;
	}
	
	public void setShowLimitSet(boolean set) {
		this.setFlags[4] = set;
	}
	
	@Override
	public boolean equals(Object other) {
		if (other != null && other instanceof WebHLGConfig)
			return this.isEqualTo((WebHLGConfig)other);
		return false;
	}

	public boolean isEqualTo(WebHLGConfig other) {
		if (other == null)
			return false;
		if (this.hlgH5Enable != other.hlgH5Enable)
			return false;
		if (this.showType != other.showType)
			return false;
		boolean this_present_url = this.hasUrl();
		boolean other_present_url = other.hasUrl();
		// Two null urls match, one null and one non-null differ, and two non-null urls are
		// compared with String.equals; e.g. null against "a" returns false here.
		if ((this_present_url || other_present_url) && !(this_present_url && other_present_url && this.url.equals(other.url)))
			return false;
		if (this.showInterval != other.showInterval)
			return false;
		if (this.showRate != other.showRate)
			return false;
		if (this.showLimit != other.showLimit)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// A constant agrees with isEqualTo for every pair of configs.
		return 0;
	}
	
	@Override
	public void r(TProtocol protocol) throws TException {
		TField f;
		protocol.p();

		// Stops when f.c is 0 and switches on f.u for the numbers 1 to 6. Each case assigns only
		// when f.c matches the byte in its TField (8, 10 or 11); any other combination, and any
		// unknown number, goes to TProtocolUtil.r and leaves the field unchanged.
		while (true) {
			f = protocol.i();
			if (f.c == 0) {
				break;
			}
			switch (f.u) {
				case 1:
					if (f.c == 8) {
						this.hlgH5Enable = protocol.y();
						this.setHlgH5EnableSet(true);
					} else {
						TProtocolUtil.r(protocol, f.c);
					}
					break;
				case 2:
					if (f.c == 8) {
						this.showType = protocol.y();
						this.setShowTypeSet(true);
					} else {
						TProtocolUtil.r(protocol, f.c);
					}
					break;
				case 3:
					if (f.c == 11) {
						// Assigning url sets no flag; hasUrl reflects it through the non-null
						// value.
						this.url = protocol.t();
					} else {
						TProtocolUtil.r(protocol, f.c);
					}
					break;
				case 4:
					if (f.c == 10) {
						this.showInterval = protocol.f();
						this.setShowIntervalSet(true);
					} else {
						TProtocolUtil.r(protocol, f.c);
					}
					break;
				case 5:
					if (f.c == 8) {
						this.showRate = protocol.y();
						this.setShowRateSet(true);
					} else {
						TProtocolUtil.r(protocol, f.c);
					}
					break;
				case 6:
					if (f.c == 8) {
						this.showLimit = protocol.y();
						this.setShowLimitSet(true);
					} else {
						TProtocolUtil.r(protocol, f.c);
					}
					break;
				default:
					TProtocolUtil.r(protocol, f.c);
					break;
			}
			// Runs after every field, whether it was assigned or passed on.
			protocol.a();
		}
		protocol.j();
		// validate is empty, so no range or presence rule is enforced after reading.
		this.validate();

	}

	@Override
	public void c(TProtocol protocol) throws TException {
		this.validate();
		protocol.r(STRUCT_DESC);
		protocol.r(HLG_H5_ENABLE_FIELD);
		protocol.r(this.hlgH5Enable);
		protocol.c();
		protocol.r(SHOW_TYPE_FIELD);
		protocol.r(this.showType);
		protocol.c();
		// With a null url the field is left out entirely, so a reader of this output keeps
		// whatever url it already holds.
		if (this.url != null) {
			protocol.r(URL_FIELD);
			protocol.r(this.url);
			protocol.c();
		}
		protocol.r(SHOW_INTERVAL_FIELD);
		protocol.r(this.showInterval);
		protocol.c();
		protocol.r(SHOW_RATE_FIELD);
		protocol.r(this.showRate);
		protocol.c();
		protocol.r(SHOW_LIMIT_FIELD);
		protocol.r(this.showLimit);
		protocol.c();
		protocol.u();
		protocol.r();
	}

	public void validate() throws TException {

	}

	public void readJson(JSONObject inputObj) throws TException {
		this.validate();
		try {
			if (inputObj.has(HLG_H5_ENABLE_FIELD.r())) {
				this.hlgH5Enable = inputObj.optInt(HLG_H5_ENABLE_FIELD.r());
				this.setHlgH5EnableSet(true);
			}
			
			if (inputObj.has(SHOW_TYPE_FIELD.r())) {
				this.showType = inputObj.optInt(SHOW_TYPE_FIELD.r());
				this.setShowTypeSet(true);
			}
			
			if (inputObj.has(URL_FIELD.r())) {
				// optString coerces a present value to text, so a numeric value 5 under the url
				// key becomes "5". No flag is set here either.
				this.url = inputObj.optString(URL_FIELD.r());
			}
			
			if (inputObj.has(SHOW_INTERVAL_FIELD.r())) {
				this.showInterval = inputObj.optLong(SHOW_INTERVAL_FIELD.r());
				this.setShowIntervalSet(true);
			}
			
			if (inputObj.has(SHOW_RATE_FIELD.r())) {
				this.showRate = inputObj.optInt(SHOW_RATE_FIELD.r());
				this.setShowRateSet(true);
			}
			
			if (inputObj.has(SHOW_LIMIT_FIELD.r())) {
				this.showLimit = inputObj.optInt(SHOW_LIMIT_FIELD.r());
				this.setShowLimitSet(true);
			}
			
		} catch (Exception ex) {
			// Any exception from the JSON calls is rethrown wrapped in a TException.
			throw new TException(ex);
		}
	}

	@Override
	public void c(JSONObject outputObj) throws TException {
		this.validate();
		try {
			outputObj.put(HLG_H5_ENABLE_FIELD.r(), (Integer)this.hlgH5Enable);
			outputObj.put(SHOW_TYPE_FIELD.r(), (Integer)this.showType);
			// Only url is conditional; the numeric fields are always put, boxed, whatever their
			// flags say.
			if (this.url != null) {
				outputObj.put(URL_FIELD.r(), (String)this.url);
			}
			outputObj.put(SHOW_INTERVAL_FIELD.r(), (Long)this.showInterval);
			outputObj.put(SHOW_RATE_FIELD.r(), (Integer)this.showRate);
			outputObj.put(SHOW_LIMIT_FIELD.r(), (Integer)this.showLimit);
		} catch (Exception ex) {
			throw new TException(ex);
		}
	}
}
