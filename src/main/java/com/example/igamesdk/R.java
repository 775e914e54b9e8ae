package com.example.igamesdk;

public final class R {
    /** Private constructor to disallow creation of instances of this class */
    private R() {}
}
