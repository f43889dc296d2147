package com.melrara.browser.adblock;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Request filtering with EasyList rules. parseRules reads a list into two groups: index 0 the
 * blocking rules, index 1 the exceptions ("@@"); each rule is {regex, options}. Element-hiding
 * rules and comments are skipped.
 */
public final class AdFilterEngine {

    public ArrayList<List<String[]>> parseRules(InputStream in) throws IOException {
        List<String[]> block = new ArrayList<>();
        List<String[]> allow = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("!") || line.startsWith("[")
                    || line.contains("##") || line.contains("#@#") || line.contains("#?#")) {
                continue;
            }
            List<String[]> target = block;
            if (line.startsWith("@@")) {
                target = allow;
                line = line.substring(2);
            }
            String options = "";
            int dollar = line.lastIndexOf('$');
            if (dollar >= 0) {
                options = line.substring(dollar + 1).toLowerCase(Locale.ROOT);
                line = line.substring(0, dollar);
            }
            if (line.isEmpty()) {
                continue;
            }
            target.add(new String[]{toRegex(line), options});
        }
        ArrayList<List<String[]>> rules = new ArrayList<>();
        rules.add(block);
        rules.add(allow);
        return rules;
    }

    /**
     * True when a blocking rule matches the request and no exception does.
     */
    public static boolean matches(String pageDomain, String url, boolean thirdparty,
                                  ArrayList<List<String[]>> rules) {
        if (url == null || rules.isEmpty()) {
            return false;
        }
        if (rules.size() > 1 && anyMatch(rules.get(1), pageDomain, url, thirdparty)) {
            return false;
        }
        return anyMatch(rules.get(0), pageDomain, url, thirdparty);
    }

    private static boolean anyMatch(List<String[]> list, String pageDomain, String url, boolean thirdparty) {
        for (String[] rule : list) {
            if (optionsApply(rule[1], pageDomain, thirdparty)
                    && Pattern.compile(rule[0], Pattern.CASE_INSENSITIVE).matcher(url).find()) {
                return true;
            }
        }
        return false;
    }

    private static boolean optionsApply(String options, String pageDomain, boolean thirdparty) {
        if (options.isEmpty()) {
            return true;
        }
        for (String option : options.split(",")) {
            if (option.equals("third-party") && !thirdparty) {
                return false;
            }
            if (option.equals("~third-party") && thirdparty) {
                return false;
            }
            if (option.startsWith("domain=")) {
                boolean included = false;
                boolean anyIncluded = false;
                for (String d : option.substring(7).split("\\|")) {
                    boolean not = d.startsWith("~");
                    String name = not ? d.substring(1) : d;
                    boolean onDomain = pageDomain != null
                            && (pageDomain.equals(name) || pageDomain.endsWith("." + name));
                    if (not && onDomain) {
                        return false;
                    }
                    if (!not) {
                        anyIncluded = true;
                        included |= onDomain;
                    }
                }
                if (anyIncluded && !included) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Adblock pattern to regex: "||" a domain anchor, "|" an edge anchor, "*" anything, "^" a
     * separator.
     */
    static String toRegex(String pattern) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        if (pattern.startsWith("||")) {
            sb.append("^[a-z][a-z0-9+.-]*://([^/?#]*\\.)?");
            i = 2;
        } else if (pattern.startsWith("|")) {
            sb.append('^');
            i = 1;
        }
        for (; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == '*') {
                sb.append(".*");
            } else if (c == '^') {
                sb.append("([^a-zA-Z0-9_.%-]|$)");
            } else if (c == '|' && i == pattern.length() - 1) {
                sb.append('$');
            } else if ("\\.+?()[]{}$|".indexOf(c) >= 0) {
                sb.append('\\').append(c);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
