// Part of the stand-in for happy-dns's DohResolver and DnsUdpResolver (not in the served 0.2.16): both resolve through the host's own resolver.
package com.qiniu.android.dns.dns;

import com.qiniu.android.dns.Domain;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.Record;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

abstract class SystemResolver implements IResolver {
    private static final int TTL_SECONDS = 600;

    /** The server the app names; the host's resolver is asked instead, so no query goes to it. */
    final String server;

    SystemResolver(String server) {
        this.server = server;
    }

    @Override
    public Record[] resolve(Domain domain, NetworkInfo info) throws IOException {
        InetAddress[] addresses = InetAddress.getAllByName(domain.domain);
        List<Record> records = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        for (InetAddress address : addresses) {
            if (address instanceof Inet4Address) {
                records.add(new Record(address.getHostAddress(), Record.TYPE_A, TTL_SECONDS, now, Record.Source.System));
            }
        }
        return records.toArray(new Record[0]);
    }
}
