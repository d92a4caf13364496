/*
 * An empty options object; FGwan passes a new one on every login.
 */
package com.melteren.multisdk.api;

public class LoginOptions {
}
