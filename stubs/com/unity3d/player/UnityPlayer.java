package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Unity engine: prints each message the game's scripts would get, and keeps it. */
public class UnityPlayer {
	public static final List<String> messages = new ArrayList<>();

	/**
	 * Unity calls the GameObject's method; this stub only prints and records.
	 */
	public static void UnitySendMessage(String gameObject, String method, String text) {
		String message = gameObject + ": " + method + " " + text;
		System.out.println(message);
		messages.add(message);
	}
}
