// Stand-in for happy-dns's DnsUdpResolver (not in the served 0.2.16): resolves through the host's resolver, never the named DNS server.
package com.qiniu.android.dns.dns;

public class DnsUdpResolver extends SystemResolver {

    public DnsUdpResolver(String server) {
        super(server);
    }
}
