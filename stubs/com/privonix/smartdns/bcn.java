// Stand-in for the smart DNS SDK's switch, under the short name its caller uses: koj turns smart DNS lookups on or off.
package com.privonix.smartdns;

public class bcn {

    public static void koj(boolean enabled) {
        SmartDnsConfig.setEnabled(enabled);
    }
}
