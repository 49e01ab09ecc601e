/*
 * Holds a seven-field configuration record of ints and longs. It is filled from a TProtocol stream
 * by r or from a JSONObject by readJson, and written back out by the two c overloads. Both readers
 * assign a field only when the input carries it, then mark that field's slot in setFlags, so
 * absent fields keep the constructor defaults. Both writers emit every field whatever the flags
 * say, and equality compares the seven values alone.
 */
package com.google.android.gms.cover.model;

import com.google.android.gms.common.thrift.TBase;
import com.google.android.gms.common.thrift.TException;
import com.google.android.gms.common.thrift.protocol.TField;
import com.google.android.gms.common.thrift.protocol.TProtocol;
import com.google.android.gms.common.thrift.protocol.TProtocolUtil;
import com.google.android.gms.common.thrift.protocol.TStruct;

import org.json.JSONObject;

public class PopWifiConfig implements TBase {

	private static final TStruct STRUCT_DESC = new TStruct("");
	/**
	 * The byte and short given here must agree with the literal case numbers and byte checks in r,
	 * which repeat them rather than reading these constants, so a change here needs the same
	 * change there.
	 */
	private static final TField ENABLE_FIELD = new TField("enable", (byte)8, (short)1);
	private static final TField HOW_LONG_AFTER_UNLOCK_SHOW_FIELD = new TField("how_long_after_unlock_show", (byte)10, (short)2);
	private static final TField SHOW_MODE_FIELD = new TField("show_mode", (byte)8, (short)3);
	private static final TField SHOW_INTERVAL_FIELD = new TField("show_interval", (byte)10, (short)4);
	private static final TField SHOW_LIMIT_DAILY_FIELD = new TField("show_limit_daily", (byte)8, (short)5);
	private static final TField CLOSE_BTN_DELAY_FIELD = new TField("close_btn_delay", (byte)10, (short)6);
	private static final TField BASED_ON_AD_CACHE_FIELD = new TField("based_on_ad_cache", (byte)8, (short)7);
	private int enable;
	private long howLongAfterUnlockShow;
	private int showMode;
	private long showInterval;
	private int showLimitDaily;
	private long closeBtnDelay;
	private int basedOnAdCache;
	/**
	 * Slot i belongs to the field declared i-th, counting from zero (setShowModeSet writes slot
	 * 2). Only r and readJson set slots true, and apart from the copy constructor nothing in this
	 * class reads them.
	 */
	private boolean[] setFlags = new boolean[7];
	
	/**
	 * These defaults stay in force for any field the input omits; e.g. after readJson on an object
	 * holding only show_mode, showInterval is still 1800000 and showLimitDaily still 3.
	 */
	public PopWifiConfig() {
		enable = 0;
		howLongAfterUnlockShow = 3000L;
		showMode = 1;
		showInterval = 1800000L;
		showLimitDaily = 3;
		closeBtnDelay = 0L;
		basedOnAdCache = 1;
	}
	
	public PopWifiConfig(PopWifiConfig other) {
		// Both arrays have seven slots, so every flag is carried over along with every value.
		System.arraycopy(other.setFlags, 0, setFlags, 0, other.setFlags.length);
        this.enable = other.enable;
        this.howLongAfterUnlockShow = other.howLongAfterUnlockShow;
        this.showMode = other.showMode;
        this.showInterval = other.showInterval;
        this.showLimitDaily = other.showLimitDaily;
        this.closeBtnDelay = other.closeBtnDelay;
        this.basedOnAdCache = other.basedOnAdCache;
	}
	
	public int getEnable() {
		return enable;
	}
	
	public void setEnableSet(boolean set) {
		setFlags[0] = set;
	}
	
	public long getHowLongAfterUnlockShow() {
		return howLongAfterUnlockShow;
	}
	
	public void setHowLongAfterUnlockShowSet(boolean set) {
		setFlags[1] = set;
	}
	
	public int getShowMode() {
		return showMode;
	}
	
	public void setShowModeSet(boolean set) {
		setFlags[2] = set;
	}
	
	public long getShowInterval() {
		return showInterval;
	}
	
	public void setShowIntervalSet(boolean set) {
		setFlags[3] = set;
	}
	
	public int getShowLimitDaily() {
		return showLimitDaily;
	}
	
	public void setShowLimitDailySet(boolean set) {
		setFlags[4] = set;
	}
	
	public long getCloseBtnDelay() {
		return closeBtnDelay;
	}
	
	public void setCloseBtnDelaySet(boolean set) {
		setFlags[5] = set;
	}
	
	public int getBasedOnAdCache() {
		return basedOnAdCache;
	}
	
	public void setBasedOnAdCacheSet(boolean set) {
		setFlags[6] = set;
	}
	
	@Override
	public boolean equals(Object other ) {
		// Subclass instances also pass the instanceof test and are then compared field by field.
		if (other != null && other instanceof PopWifiConfig)
			return this.isEqualTo((PopWifiConfig)other);
		return false;
	}

	/**
	 * Compares the seven values in declaration order and stops at the first difference. setFlags
	 * is not compared, so a config whose enable was read as 0 equals a fresh one whose enable
	 * defaulted to 0.
	 */
	public boolean isEqualTo(PopWifiConfig other) {
		if (other == null)
			return false;
		if (this.enable != other.enable)
			return false;
		if (this.howLongAfterUnlockShow != other.howLongAfterUnlockShow)
			return false;
		if (this.showMode != other.showMode)
			return false;
		if (this.showInterval != other.showInterval)
			return false;
		if (this.showLimitDaily != other.showLimitDaily)
			return false;
		if (this.closeBtnDelay != other.closeBtnDelay)
			return false;
		if (this.basedOnAdCache != other.basedOnAdCache)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// A constant keeps hashCode consistent with isEqualTo, because equal configs always get
		// equal hashes, but every instance lands in the same hash bucket.
		return 0;
	}
	
	@Override
	public void r(TProtocol protocol) throws TException {
		TField f;
		protocol.p();

		// Handles one field per pass until f.c is 0. The switch on f.u covers the numbers 1 to 7,
		// and each case assigns only when f.c equals the byte listed in the matching TField: 8 for
		// the int fields, 10 for the long ones.
		while (true) {
			f = protocol.i();
			if (f.c == 0) {
				break;
			}
			switch (f.u) {
				case 1:
					if (f.c == 8) {
						this.enable = protocol.y();
						this.setEnableSet(true);
					} else {
				          // On a byte mismatch the value goes to TProtocolUtil.r instead, so the
				          // field keeps its previous value and its flag is not set.
				          TProtocolUtil.r(protocol, f.c);
					}
					break;
				case 2:
					if (f.c == 10) {
						this.howLongAfterUnlockShow = protocol.f();
						this.setHowLongAfterUnlockShowSet(true);
					} else {
						TProtocolUtil.r(protocol, f.c);
					}
					break;
				case 3:
					if (f.c == 8) {
						this.showMode = protocol.y();
						this.setShowModeSet(true);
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
						this.showLimitDaily = protocol.y();
						this.setShowLimitDailySet(true);
					} else {
						TProtocolUtil.r(protocol, f.c);
					}
					break;
				case 6:
					if (f.c == 10) {
						this.closeBtnDelay = protocol.f();
						this.setCloseBtnDelaySet(true);
					} else {
						TProtocolUtil.r(protocol, f.c);
					}
					break;
				case 7:
					if (f.c == 8) {
						this.basedOnAdCache = protocol.y();
						this.setBasedOnAdCacheSet(true);
					} else {
						TProtocolUtil.r(protocol, f.c);
					}
					break;
				default:
					// Numbers outside 1 to 7 also go to TProtocolUtil.r, so extra fields in the
					// input do not end the loop.
					TProtocolUtil.r(protocol, f.c);
					break;
			}
			// Runs after every field, whether it was assigned or passed on.
			protocol.a();
		}
		protocol.j();
		// validate runs only after the loop ends; it checks nothing, so any value is accepted.
		this.validate();
	}

	@Override
	public void c(TProtocol protocol) throws TException {
		// Writes all seven fields in number order, each between protocol.r of its TField and
		// protocol.c. setFlags is never checked, so defaults are written exactly like values that
		// were read.
		this.validate();
		protocol.r(STRUCT_DESC);
		protocol.r(ENABLE_FIELD);
		protocol.r(this.enable);
		protocol.c();
		protocol.r(HOW_LONG_AFTER_UNLOCK_SHOW_FIELD);
		protocol.r(this.howLongAfterUnlockShow);
		protocol.c();
		protocol.r(SHOW_MODE_FIELD);
		protocol.r(this.showMode);
		protocol.c();
		protocol.r(SHOW_INTERVAL_FIELD);
		protocol.r(this.showInterval);
		protocol.c();
		protocol.r(SHOW_LIMIT_DAILY_FIELD);
		protocol.r(this.showLimitDaily);
		protocol.c();
		protocol.r(CLOSE_BTN_DELAY_FIELD);
		protocol.r(this.closeBtnDelay);
		protocol.c();
		protocol.r(BASED_ON_AD_CACHE_FIELD);
		protocol.r(this.basedOnAdCache);
		protocol.c();
		protocol.u();
		protocol.r();
	}

	public void validate() throws TException {
		// nothing to check
	}

	public void readJson(JSONObject inputObj) throws TException {
		this.validate();
		try {
			// Each key is tested with has before it is read, so a missing key leaves both the
			// field and its flag untouched. optInt and optLong return 0 for a value that can't be
			// coerced to a number, so {"enable":"x"} sets enable to 0 and still marks it set.
			if (inputObj.has(ENABLE_FIELD.r())) {
				this.enable = inputObj.optInt(ENABLE_FIELD.r());
				this.setEnableSet(true);
			}
			
			if (inputObj.has(HOW_LONG_AFTER_UNLOCK_SHOW_FIELD.r())) {
				this.howLongAfterUnlockShow = inputObj.optLong(HOW_LONG_AFTER_UNLOCK_SHOW_FIELD.r());
				this.setHowLongAfterUnlockShowSet(true);
			}
			
			if (inputObj.has(SHOW_MODE_FIELD.r())) {
				this.showMode = inputObj.optInt(SHOW_MODE_FIELD.r());
				this.setShowModeSet(true);
			}
			
			if (inputObj.has(SHOW_INTERVAL_FIELD.r())) {
				this.showInterval = inputObj.optLong(SHOW_INTERVAL_FIELD.r());
				this.setShowIntervalSet(true);
			}
			
			if (inputObj.has(SHOW_LIMIT_DAILY_FIELD.r())) {
				this.showLimitDaily = inputObj.optInt(SHOW_LIMIT_DAILY_FIELD.r());
				this.setShowLimitDailySet(true);
			}
			
			if (inputObj.has(CLOSE_BTN_DELAY_FIELD.r())) {
				this.closeBtnDelay = inputObj.optLong(CLOSE_BTN_DELAY_FIELD.r());
				this.setCloseBtnDelaySet(true);
			}
			
			if (inputObj.has(BASED_ON_AD_CACHE_FIELD.r())) {
				this.basedOnAdCache = inputObj.optInt(BASED_ON_AD_CACHE_FIELD.r());
				this.setBasedOnAdCacheSet(true);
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
			// Every field is put, boxed to Integer or Long, whether or not its flag is set.
			outputObj.put(ENABLE_FIELD.r(), (Integer)this.enable);
			outputObj.put(HOW_LONG_AFTER_UNLOCK_SHOW_FIELD.r(), (Long)this.howLongAfterUnlockShow);
			outputObj.put(SHOW_MODE_FIELD.r(), (Integer)this.showMode);
			outputObj.put(SHOW_INTERVAL_FIELD.r(), (Long)this.showInterval);
			outputObj.put(SHOW_LIMIT_DAILY_FIELD.r(), (Integer)this.showLimitDaily);
			outputObj.put(CLOSE_BTN_DELAY_FIELD.r(), (Long)this.closeBtnDelay);
			outputObj.put(BASED_ON_AD_CACHE_FIELD.r(), (Integer)this.basedOnAdCache);
		} catch (Exception ex) {
			throw new TException(ex);
		}
	}
}
