package com.selrizo.hdwallpapers.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP access to the wallpapers API and its images.
 */
public class HttpManager {

	/**
	 * Reads the whole body of a GET of the given URL.
	 * @throws IOException when the server can't be reached or answers with an HTTP error
	 */
	public static byte[] get(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int read; (read = in.read(buffer)) != -1;) {
				out.write(buffer, 0, read);
			}
			in.close();
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Suffix of the next page: the second number of the last segment is the page, so
	 * "/random/41-1-0-0-2" gives "/random/41-2-0-0-2".
	 */
	public static String generateNextSufix(String urlSufix) {
		int slash = urlSufix.lastIndexOf('/');
		String[] numbers = urlSufix.substring(slash + 1).split("-");
		numbers[1] = String.valueOf(Integer.parseInt(numbers[1]) + 1);
		return urlSufix.substring(0, slash + 1) + String.join("-", numbers);
	}
}
