// Stand-in for happy-dns's DohResolver (not in the served 0.2.16): resolves through the host's resolver, never the named DoH server.
package com.qiniu.android.dns.dns;

public class DohResolver extends SystemResolver {

    public DohResolver(String server) {
        super(server);
    }
}
