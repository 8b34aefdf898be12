// Stand-in for Arrow (com.fernandocejas.arrow): the string helper the project calls.
package com.fernandocejas.arrow.strings;

public final class Strings {

    private Strings() {
    }

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.length() == 0;
    }
}
