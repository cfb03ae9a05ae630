package com.pritaren.log;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import com.google.gson.JsonParser;

public class UUIDFetcher {
	/**
	 * Asks the profile lookup service (system property profiles.url, Minecraft's by default) for
	 * the account with this name. Gives null when there is none and throws on any other failure.
	 */
	public static UUID getUUIDOf(String name) throws Exception {
		String base = System.getProperty("profiles.url", "https://api.mojang.com/users/profiles/minecraft/");
		HttpURLConnection con = (HttpURLConnection) new URL(base + name).openConnection();
		int code = con.getResponseCode();
		if (code == 204 || code == 404) {
			return null;
		}
		String id = JsonParser.parseReader(new InputStreamReader(con.getInputStream(), "UTF-8")).getAsJsonObject().get("id").getAsString();
		return new UUID(Long.parseUnsignedLong(id.substring(0, 16), 16), Long.parseUnsignedLong(id.substring(16), 16));
	}
}
