/*
 * Immutable bundle of four game settings fixed at construction; LJSDK fills it from ljsdk.cfg,
 * whose appVersion key lands in appversion.
 */
package com.zenranex.official.sdk.common;

/**
 * The game's settings that Locojoyplatform.initial() takes.
 */
public class AppInfo {

	private String gameId;
	private String gameKey;
	private String channel;
	private String appversion;

	/**
	 * Values are kept exactly as given, nulls included.
	 */
	public AppInfo(String gameId, String gameKey, String channel, String appversion) {
		this.gameId = gameId;
		this.gameKey = gameKey;
		this.channel = channel;
		this.appversion = appversion;
	}

	public String getGameId() {
		return gameId;
	}

	public String getGameKey() {
		return gameKey;
	}

	public String getChannel() {
		return channel;
	}

	public String getAppversion() {
		return appversion;
	}
}
