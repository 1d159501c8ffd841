/*
 * Stand-in for libpd's PdBase: libpd's native Pd engine cannot load on this JVM, so this is a plain
 * engine with no patch logic and no sound. What is sent to a subscribed name reaches the receiver
 * given to setReceiver, as Pd's [receive] does; numbers arrive as floats. Arrays are kept by name:
 * the message "resize N" to a name makes or resizes its array, and a list "onset v0 v1 ..." to it
 * writes values from the onset on. The audio calls keep only whether audio is open.
 */
package org.puredata.core;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PdBase {
	private static final Set<String> subscriptions = ConcurrentHashMap.newKeySet();
	private static final Map<String, float[]> arrays = new ConcurrentHashMap<>();
	private static volatile PdReceiver receiver;
	private static int nextPatchHandle = 1;
	private static boolean audioOpen;

	private PdBase() {
	}

	public static void setReceiver(PdReceiver newReceiver) {
		receiver = newReceiver;
	}

	public static int subscribe(String symbol) {
		subscriptions.add(symbol);
		return 0;
	}

	public static synchronized int openPatch(String path) throws IOException {
		if (!new File(path).isFile()) {
			throw new FileNotFoundException(path);
		}
		return nextPatchHandle++;
	}

	public static void closePatch(int handle) {
	}

	public static synchronized int openAudio(int inChannels, int outChannels, int sampleRate) {
		audioOpen = 0 <= inChannels && 0 <= outChannels && 0 < sampleRate;
		return audioOpen ? 0 : -1;
	}

	public static int computeAudio(boolean on) {
		return 0;
	}

	public static synchronized void closeAudio() {
		audioOpen = false;
	}

	/**
	 * No native audio device is known here, so no rate is suggested.
	 */
	public static int suggestSampleRate() {
		return -1;
	}

	public static int sendBang(String recv) {
		PdReceiver r = subscribed(recv);
		if (r != null) {
			r.receiveBang(recv);
		}
		return 0;
	}

	public static int sendFloat(String recv, float x) {
		PdReceiver r = subscribed(recv);
		if (r != null) {
			r.receiveFloat(recv, x);
		}
		return 0;
	}

	public static int sendSymbol(String recv, String symbol) {
		PdReceiver r = subscribed(recv);
		if (r != null) {
			r.receiveSymbol(recv, symbol);
		}
		return 0;
	}

	public static int sendList(String recv, Object... args) {
		Object[] atoms = atoms(args);
		float[] array = arrays.get(recv);
		if (array != null && 0 < atoms.length && atoms[0] instanceof Float) {
			int onset = Math.round((Float) atoms[0]);
			for (int i = 1; i < atoms.length && 0 <= onset + i - 1 && onset + i - 1 < array.length; i++) {
				if (atoms[i] instanceof Float) {
					array[onset + i - 1] = (Float) atoms[i];
				}
			}
		}
		PdReceiver r = subscribed(recv);
		if (r != null) {
			r.receiveList(recv, atoms);
		}
		return 0;
	}

	public static int sendMessage(String recv, String message, Object... args) {
		Object[] atoms = atoms(args);
		if ("resize".equals(message) && 1 == atoms.length && atoms[0] instanceof Float) {
			arrays.compute(recv, (name, old) -> Arrays.copyOf(old == null ? new float[0] : old,
					Math.max(1, Math.round((Float) atoms[0]))));
		}
		PdReceiver r = subscribed(recv);
		if (r != null) {
			r.receiveMessage(recv, message, atoms);
		}
		return 0;
	}

	/**
	 * The length of the array, or -1 when there is none by that name.
	 */
	public static int arraySize(String name) {
		float[] array = arrays.get(name);
		return array == null ? -1 : array.length;
	}

	/**
	 * Copies n values of the array src, from srcOffset on, into dest: 0 on success, -1 for a
	 * missing array, -2 when it is too short.
	 */
	public static int readArray(float[] dest, int destOffset, String src, int srcOffset, int n) {
		float[] array = arrays.get(src);
		if (array == null) {
			return -1;
		}
		if (srcOffset < 0 || n < 0 || array.length < srcOffset + n || dest.length < destOffset + n) {
			return -2;
		}
		System.arraycopy(array, srcOffset, dest, destOffset, n);
		return 0;
	}

	private static PdReceiver subscribed(String recv) {
		return subscriptions.contains(recv) ? receiver : null;
	}

	/**
	 * Pd knows floats and symbols: numbers become floats, everything else its text.
	 */
	private static Object[] atoms(Object[] args) {
		return Arrays.stream(args)
				.map(arg -> arg instanceof Number ? (Object) ((Number) arg).floatValue() : String.valueOf(arg))
				.toArray();
	}
}
