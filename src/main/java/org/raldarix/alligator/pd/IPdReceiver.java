/*
 * Binding forwards each Pd event sent to a subscribed name through these callbacks.
 */
package org.raldarix.alligator.pd;

public interface IPdReceiver {
	void addBang();

	void addFloat(float x);

	void addSymbol(String symbol);

	void addList(Object[] list);

	void addMessage(String symbol, Object[] list);
}
