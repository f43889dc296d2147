/*
 * String helpers for URLs. They pull hosts and base domains out of URLs by regex or java.net.URL,
 * guess a download file name from the URL path, tell search text from URL-like input, classify
 * http, gif and web URLs, and read a query parameter. All methods are static; the only shared data
 * are the compiled patterns and the domain suffix set.
 */
package com.melrara.browser.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.elbebex.webviewsdk.webview_compats.IURLUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UrlUtils {
	/**
	 * Case-insensitive; http, https and file need "://" while inline, data, about and javascript
	 * need only ":". Group 1 is the scheme and group 2 the rest. isSearchUrl treats any match as a
	 * URL.
	 */
	public static final Pattern URL_PATTERN = Pattern
			.compile("(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|javascript):)(.*)");

	private static final Pattern HTTP_PATTERN = Pattern
			.compile("^http://(.*?)$");
	private static final Pattern CONTENT_DISPOSITION_PATTERN = Pattern
			.compile(
					"attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$",
					Pattern.CASE_INSENSITIVE);

	/**
	 * Suffixes that getBaseDomain treats as the ending of a domain. Multi-part entries such as
	 * com.cn keep one label in front of them. As a set, the repeated com.hk counts once.
	 */
	private final static Set<String> TOP_LEVEL_DOMAINS = new HashSet<String>(
			Arrays.asList(new String(
					"com|org|net|gov|edu|co|tv|mobi|info|asia|xxx|onion|cn|com.cn|edu.cn|gov.cn|net.cn|org.cn|jp|kr|tw|com.hk|hk|com.hk|org.hk|se|com.se|org.se")
					.split("\\|")));
	/**
	 * Checks only digit counts, not the 0-255 range.
	 */
	private static Pattern IP_PATTERN = Pattern
			.compile("(\\d{1,3}\\.){3}(\\d{1,3})");

	public static String extractDomainName(String source) {
		String result = null;
		if (source == null) {
			return null;
		}
		Pattern pattern = Pattern
				.compile(
						"(?<=http://|\\.)[^.]*?\\.(com|cn|net|org|biz|info|cc|tv)",
						Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(source);

		while (matcher.find()) {
			result = matcher.group();
		}

		return result;
	}

	/**
	 * False when either extracted domain is null or empty.
	 */
	public static boolean isSameDomain(String url1, String url2) {
		boolean isSame = false;
		try {
			String host1 = extractDomainName(url1);
			String host2 = extractDomainName(url2);
			if (!TextUtils.isEmpty(host1) && !TextUtils.isEmpty(host2)
					&& host1.equals(host2)) {
				return true;
			}
		} catch (Exception e) {
			isSame = false;
		}
		return isSame;
	}

	public static String guessFileName(String url) {
		String contentDisposition = null;
		String mimeType = null;
		String filename = null;
		String extension = null;

		Log.d("URLUtil", "url:" + url + "contentDisposition:" + contentDisposition
				+ "mimeType:" + mimeType + "fileName" + filename
				+ "extension:" + extension);

		/* Get filename from URI */
		String decodedUrl = Uri.decode(url);
		if (decodedUrl != null) {
			int queryIndex = decodedUrl.indexOf('?');
			/* If there is a query string strip it */
			if (queryIndex > 0) {
				decodedUrl = decodedUrl.substring(0, queryIndex);
			}
			if (!decodedUrl.endsWith("/")) {
				/* Get last segment */
				int index = decodedUrl.lastIndexOf('/') + 1;
				if (index > 0) {
					filename = decodedUrl.substring(index);
				}
			}
		}

		if (filename == null) {
			filename = "downloadfile";
		}

		/* Split filename between base and extension */
		/* Add an extension if filename does not have one */
		int index = filename.indexOf('.');
		if (index < 0) {
			extension = ".bin";
		} else {
			extension = filename.substring(index);
			filename = filename.substring(0, index);
		}
		return filename + extension;
	}

	public static String getHost(String url) {
		// 获取主机地址 方法
		if (url == null || url.trim().equals(""))
			return "";
		String host = "";
		String regex = "(?<=//|)((\\w)+\\.)+\\w+";
		Pattern p = Pattern.compile(regex);
		Matcher matcher = p.matcher(url);
		if (matcher.find()) {
			host = matcher.group();
		}
		return host;
	}

	public static boolean isSearchUrl(String url) {
		String lowerCaseUrl = url;
		// Lower-cases only the scheme before the first ':', and only when it is all letters with
		// some upper case. So "HTTP:x" becomes "http:x" and the rest keeps its case.
		int index = url.indexOf(':');
		boolean asciiLowerCase = true;
		for (int i = 0; i < index; i++) {
			char ch = url.charAt(i);
			if (!Character.isLetter(ch)) {
				break;
			}
			asciiLowerCase &= Character.isLowerCase(ch);
			if (i == index - 1 && !asciiLowerCase) {
				lowerCaseUrl = url.substring(0, index).toLowerCase()
						+ url.substring(index);
			}
		}

		if (!lowerCaseUrl.startsWith("http://")
				&& !lowerCaseUrl.startsWith("https://")) {
			if (lowerCaseUrl.startsWith("http:")
					|| lowerCaseUrl.startsWith("https:")) {
				if (lowerCaseUrl.startsWith("http:/")
						|| lowerCaseUrl.startsWith("https:/")) {
					lowerCaseUrl = lowerCaseUrl.replaceFirst("/", "//");
				} else {
					lowerCaseUrl = lowerCaseUrl.replaceFirst(":", "://");
				}
			}
		}

		lowerCaseUrl = lowerCaseUrl.trim();
		if (TextUtils.isEmpty(lowerCaseUrl))
			return false;

		// Anything the platform web URL pattern or URL_PATTERN accepts counts as a URL; only
		// non-blank text matching neither counts as a search.
		Matcher matcher = Patterns.WEB_URL.matcher(lowerCaseUrl);
		if (matcher.matches())
			return false;

		matcher = URL_PATTERN.matcher(lowerCaseUrl);
		if (matcher.matches())
			return false;

		return true;
	}

	private static String getBaseDomain(URL url) {
		String baseDomain = url.getHost();
		if (baseDomain.endsWith(".")) {
			baseDomain = baseDomain.substring(0, baseDomain.length() - 1);
		}

		Matcher matcher = IP_PATTERN.matcher(baseDomain);
		if (matcher.matches()) {
			return baseDomain;
		}

		int periodIndex;
		do {
			periodIndex = baseDomain.indexOf('.');
			String part = baseDomain.substring(periodIndex + 1);
			if (TOP_LEVEL_DOMAINS.contains(part)) {
				return baseDomain;
			}
			baseDomain = part;
		} while (periodIndex >= 0);
		return baseDomain;
	}

	/** Retrieves the secLevelDomain of {@code url}.
	 * For example, "http://www.google.com" will return google.com
	 *
	 * @param url the URL to process
	 * @return the base domain
	 * @throws java.net.MalformedURLException */
	public static String getBaseDomain(String url)
			throws MalformedURLException {
		return getBaseDomain(new URL(url));
	}

	private static boolean isSameDomain(URL url1, URL url2) {
		String baseDomain1 = getBaseDomain(url1);
		String baseDomain2 = getBaseDomain(url2);
		return baseDomain1.equalsIgnoreCase(baseDomain2);
	}

	/**
	 * Throws MalformedURLException when either string cannot be parsed by java.net.URL.
	 */
	public static boolean isSameDomain2(String url1, String url2)
			throws MalformedURLException {
		return isSameDomain(new URL(url1), new URL(url2));
	}

	/** Checks to see if the url is an http url
	 *
	 * @param url url to be check
	 * @return true if http url */
	public static boolean isHttpUrl(final String url) {
		boolean isHttp = false;

		if (!TextUtils.isEmpty(url)) {
			if (url.toLowerCase().startsWith("http://")
					|| url.toLowerCase().startsWith("https://")) {
				isHttp = true;
			}
		}

		return isHttp;
	}

	/** Checks to see if the url is end of gif
	 *
	 * @param url url to be check
	 * @return true if gif url */
	public static boolean isGifUrl(final String url) {
		Boolean isGifUrl = false;
		if (!TextUtils.isEmpty(url)) {
			isGifUrl = url.toLowerCase().endsWith(".gif");
		}
		return isGifUrl;
	}

	public static boolean isWebUrl(final String url) {
		boolean isWebUrl = false;

		if (!TextUtils.isEmpty(url)) {
			String webUrl = url;
			if (!url.toLowerCase().startsWith("http://")
					&& !url.toLowerCase().startsWith("https://")
					&& !url.toLowerCase().startsWith("file://")) {
				webUrl = "http://" + url;
			}
			// A host must be found before IURLUtil.isValidUrl is asked; "localhost", having no
			// dot, yields an empty host and is rejected.
			if (getHost(webUrl).isEmpty() || getHost(webUrl).equals("")) {
				isWebUrl = false;
			} else {
				isWebUrl = IURLUtil.isValidUrl(webUrl);
			}

		}

		return isWebUrl;
	}

	public static String getQueryParam(String url, String param) {
		String res = "";
		// With no '?', index is -1 and the whole URL is split as the query. Pairs are matched with
		// contains, so the first pair containing param anywhere wins, with "param=" removed from
		// it.
		int index = url.indexOf("?");
		String query = url.substring(index + 1);
		String[] pairs = query.split("&");
		int count = pairs.length;
		for (int i = 0; i < count; i++) {
			if (pairs[i].contains(param)) {
				res = pairs[i].replace(param + "=", "");
				break;
			}
		}
		return res;
	}

}
