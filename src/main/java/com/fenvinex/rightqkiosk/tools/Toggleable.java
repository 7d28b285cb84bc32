package com.fenvinex.rightqkiosk.tools;

/*
		 * Marker interface for toggleable views.
		 */

	public interface Toggleable {
}
