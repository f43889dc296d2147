package com.melrara.browser.adblock;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Reads an EasyList-style rules file and matches request URLs against it.
 * parseRules gives two lists: [0] blocking rules, [1] exception rules ("@@").
 * Each rule is {regex, third-party flag ("1" only third-party, "0" only first-party, "" any),
 * domains ("a.com|~b.com", "" any)}. Element-hiding rules ("##") are not request rules and are skipped.
 */
public class AdFilterEngine {

    private static final Map<String, Pattern> patterns = new ConcurrentHashMap<>();

    public ArrayList<List<String[]>> parseRules(InputStream is) throws IOException {
        List<String[]> block = new ArrayList<>();
        List<String[]> allow = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("!") || line.startsWith("[") || line.contains("##")
                    || line.contains("#@#") || line.contains("#?#")) {
                continue;
            }
            List<String[]> target = block;
            if (line.startsWith("@@")) {
                target = allow;
                line = line.substring(2);
            }
            String third = "";
            String domains = "";
            int dollar = line.lastIndexOf('$');
            if (dollar >= 0) {
                for (String option : line.substring(dollar + 1).split(",")) {
                    if (option.equals("third-party")) {
                        third = "1";
                    } else if (option.equals("~third-party")) {
                        third = "0";
                    } else if (option.startsWith("domain=")) {
                        domains = option.substring(7);
                    }
                }
                line = line.substring(0, dollar);
            }
            if (line.isEmpty()) {
                continue;
            }
            target.add(new String[]{toRegex(line), third, domains});
        }
        ArrayList<List<String[]>> rules = new ArrayList<>();
        rules.add(block);
        rules.add(allow);
        return rules;
    }

    public static boolean matches(String pageDomain, String url, boolean thirdparty, ArrayList<List<String[]>> rules) {
        if (url == null || rules == null || rules.isEmpty()) {
            return false;
        }
        if (rules.size() > 1 && find(rules.get(1), pageDomain, url, thirdparty)) {
            return false;
        }
        return find(rules.get(0), pageDomain, url, thirdparty);
    }

    private static boolean find(List<String[]> list, String pageDomain, String url, boolean thirdparty) {
        for (String[] rule : list) {
            if ((rule[1].equals("1") && !thirdparty) || (rule[1].equals("0") && thirdparty)) {
                continue;
            }
            if (!rule[2].isEmpty() && !domainApplies(rule[2], pageDomain)) {
                continue;
            }
            Pattern p = patterns.get(rule[0]);
            if (p == null) {
                p = Pattern.compile(rule[0], Pattern.CASE_INSENSITIVE);
                patterns.put(rule[0], p);
            }
            if (p.matcher(url).find()) {
                return true;
            }
        }
        return false;
    }

    private static boolean domainApplies(String domains, String pageDomain) {
        if (pageDomain == null) {
            pageDomain = "";
        }
        boolean hasInclude = false;
        boolean included = false;
        for (String d : domains.split("\\|")) {
            boolean not = d.startsWith("~");
            String name = not ? d.substring(1) : d;
            boolean hit = pageDomain.equals(name) || pageDomain.endsWith("." + name);
            if (not && hit) {
                return false;
            }
            if (!not) {
                hasInclude = true;
                included |= hit;
            }
        }
        return !hasInclude || included;
    }

    private static String toRegex(String rule) {
        if (rule.length() > 2 && rule.startsWith("/") && rule.endsWith("/")) {
            return rule.substring(1, rule.length() - 1);
        }
        StringBuilder sb = new StringBuilder();
        int start = 0;
        if (rule.startsWith("||")) {
            sb.append("^[a-z][a-z0-9+.-]*://([^/?#]*\\.)?");
            start = 2;
        } else if (rule.startsWith("|")) {
            sb.append('^');
            start = 1;
        }
        int end = rule.length();
        boolean anchorEnd = end > start && rule.charAt(end - 1) == '|';
        if (anchorEnd) {
            end--;
        }
        for (int i = start; i < end; i++) {
            char c = rule.charAt(i);
            if (c == '*') {
                sb.append(".*");
            } else if (c == '^') {
                sb.append("([^a-zA-Z0-9_.%-]|$)");
            } else if ("\\.+?()[]{}$|".indexOf(c) >= 0) {
                sb.append('\\').append(c);
            } else {
                sb.append(c);
            }
        }
        if (anchorEnd) {
            sb.append('$');
        }
        return sb.toString();
    }
}
