/*
 * Stand-in for libpd's PdReceiver (the Pd engine cannot load its native library on this JVM): the
 * callbacks through which PdBase hands on what is sent to a subscribed name.
 */
package org.puredata.core;

public interface PdReceiver {
	void print(String s);

	void receiveBang(String source);

	void receiveFloat(String source, float x);

	void receiveSymbol(String source, String symbol);

	void receiveList(String source, Object... args);

	void receiveMessage(String source, String symbol, Object... args);
}
