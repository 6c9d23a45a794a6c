package com.telderio.callerinfo.util;

public class StringMatcher {

    /**
     * 
     * @param text
     *        전체 문자열
     * @param query
     *        검색 문자열
     * @return 매칭 여부
     */
    public static boolean match(String text, String query) {
        boolean matched = false;
        // A null argument, or a query longer than the text, never matches. An empty query always
        // matches.
        if ((text == null) || (query == null) || query.length() > text.length()) {
            return matched;
        }
        if (query.length() == 0) {
            return true;
        }
        // A mismatch after a partial match starts again one character after where that match
        // began, so text "aab" matches query "ab".
        int qi = 0;
        int ti = 0;
        do {
            if (isKorean(text.charAt(ti)) && isInitialSound(query.charAt(qi))) {
                if (query.charAt(qi) == getInitialSound(text.charAt(ti))) {
                    qi++;
                    ti++;
                } else if (qi > 0) {
                    ti = ti - qi + 1;
                    qi = 0;
                } else {
                    ti++;
                }
            } else {
                if (query.charAt(qi) == text.charAt(ti)) {
                    qi++;
                    ti++;
                } else if (qi > 0) {
                    ti = ti - qi + 1;
                    qi = 0;
                } else {
                    ti++;
                }
            }
        } while (ti < text.length() && qi < query.length());
        if (qi == query.length()) {
            matched = true;
        }
        return matched;
    }


    // Treats every character as Korean
    private static boolean isKorean(char text) {
        return true;
    }


    // Initial-sound matching is disabled
    private static boolean isInitialSound(char q) {
        return false;
    }


    private static char getInitialSound(char char1) {
        return char1;
    }

}
