/*
 * Told about a mini game's launch; the game overrides what it wants to hear.
 */
package com.common.game;

public interface GameLaunchCallback {
}
