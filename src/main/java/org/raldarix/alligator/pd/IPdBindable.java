/*
 * Lets components take the shared Binding, orientation readings and an enabled flag.
 */
package org.raldarix.alligator.pd;

public interface IPdBindable {
	void setPdBinding(Binding binding);

	void setOrientation(float[] orientation, int axisSwap);

	void setEnabled(boolean isEnabled);
}
