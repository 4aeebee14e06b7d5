/*
 * Three widget display states, from nothing shown through indicator shown to panel open.
 */
package com.pollfish.constants;

public enum WidgetState {

	NOTHING_SHOWN, INDICATOR_SHOWN, PANEL_OPEN
}
