// Stand-in for the obfuscated analytics SDK's channel setter (called as com.a.a.a_2.a(channel)):
// records "channel:<value>" in g.EVENTS and does nothing else.
package com.a.a;

public class a_2 {
    public static void a(String channel) {
        g.record("channel:" + channel);
    }
}
