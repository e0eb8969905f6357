/*
 * Callback receiving a wheel view with its previous and new values.
 */
package com.obmeria.www.widget.wheel;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
