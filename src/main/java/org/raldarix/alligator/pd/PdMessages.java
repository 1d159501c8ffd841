/*
 * Holds the receiver names and message selectors that the Java side shares with the Pd patch.
 * Binding and the sample group fragments send these strings to Pd or match incoming ones against
 * them, so changing a value changes what is sent or matched.
 */
package org.raldarix.alligator.pd;

/**
 * <p>This enum only holds Pd related messages once.</p>
 * <p>Messages that come from Pd are prefixed with RECEIVE_.</p>
 */

public enum PdMessages {
	/**
	 * The empty constant list leaves the enum with no instances, so it serves only as a holder of
	 * constants.
	 */
	;

	public static final String LOAD_SAMPLES = "load-samples";
	public static final String RECORD = "rec";

	/**
	 * Matched in SampleGroupFragment.addMessage to flash the group's background at each loop
	 * start.
	 */
	public static final String RECEIVE_LOOP_START = "loop-start";
	public static final String RECEIVE_RECORDING_CHUNK = "recording-chunk";
	public static final String RECEIVE_RECORDING_FORCE_STOP = "force-stop";
	public static final String RECEIVE_METROBANG = "metrobang";
	public static final String BPM = "bpm";

	public static final String METRO_ON = "metro-on";

	public static final String RECORD_SESSION = "record-session";

	public static final String RANDOM_SEED = "rand-seed";

	//Sample Groups:
	public static final String RANDOM_SAMPLE = "random";
	/**
	 * Sent by Binding.resetSampleGroup with argument 1.
	 */
	public static final String RESET_SAMPLES = "reset";
	public static final String GET_SAMPLE_INFO = "sample";
	public static final String ARRAY_SAMPLE_SUFFIX = "-sample";

	public static final String BREAK = "break";


	//Delayed (Next beat)
	public static final String MSG_DELAYED = "delayed";

	//Samples:
	public static final String RELATIVE_SPEED = "speed";

	//Session:
	public static final String ARRAY_SESSION_L_PREFIX = "session-l-";
	public static final String ARRAY_SESSION_R_PREFIX = "session-r-";

	//Panning:
	public static final String PANNING = "pan";
	//Volume:
	public static final String VOLUME = "vol";

	//Pitch:
	public static final String PITCH = "pitch";

	//Selector (sel):
	public static final String SELECT_SAMPLE_INDEX = "sel";
}
