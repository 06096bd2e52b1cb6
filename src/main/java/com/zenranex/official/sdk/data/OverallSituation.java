/*
 * Lazily made, synchronized singleton holding the game id, key, channel, test flag and app version
 * that LJZenranexPlugin reads for each request.
 */
package com.zenranex.official.sdk.data;

/**
 * Process-wide settings of the SDK, filled by Locojoyplatform.initial().
 */
public class OverallSituation {

	private static OverallSituation instance = null;

	private String gameId;
	private String gameKey;
	private String channel;
	/**
	 * Boxed, so it stays null until setTest runs; readers compare it with Boolean.TRUE instead of
	 * unboxing it.
	 */
	private Boolean test;
	private String appversion;

	public static synchronized OverallSituation getInstance() {
		if (instance == null) {
			instance = new OverallSituation();
		}
		return instance;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameKey(String gameKey) {
		this.gameKey = gameKey;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getChannel() {
		return channel;
	}

	public void setTest(Boolean test) {
		this.test = test;
	}

	/**
	 * Returns null before setTest, which an unboxing caller would turn into a
	 * NullPointerException.
	 */
	public Boolean isTest() {
		return test;
	}

	public void setAppversion(String appversion) {
		this.appversion = appversion;
	}

	public String getAppversion() {
		return appversion;
	}
}
