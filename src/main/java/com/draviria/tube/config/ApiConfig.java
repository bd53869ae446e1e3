package com.draviria.tube.config;

public class ApiConfig {

	/**
	 * A placeholder: replace it with the app's own YouTube Data API key.
	 */
	public static final String YOUTUBE_API_KEY = "REPLACE_WITH_YOUTUBE_API_KEY";
}
