package com.zero.flutter_adspark;

public final class R {
    private R() {
    }
}
