/*
 * Supplies OkHttp with host-to-address lookups that try a configured list of public DNS resolvers
 * before falling back to the platform resolver. The constructor chooses the resolver order from
 * the default locale's country. lookup first checks the shared per-host cache in
 * BaseApplication.dns, and on a miss it queries the DnsManager. It then expands every record into
 * addresses and stores whatever it finds back into that cache.
 */
package com.sy277.http;

import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.Record;
import com.qiniu.android.dns.dns.DnsUdpResolver;
import com.qiniu.android.dns.dns.DohResolver;
import com.sy277.app.core.BaseApplication;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Dns;

public class HttpDns implements Dns {

    /**
     * Stays null if construction fails inside the try block; lookup then goes straight to the
     * system resolver.
     */
    private DnsManager dnsManager;

    public HttpDns() {
        String iso3;
        iso3 = Locale.getDefault().getISO3Country();
        // Only the exact three-letter code "CHN" selects the domestic-first order; every other
        // country gets the overseas-first order.
        boolean isCHN = "CHN".equals(iso3);
        try {
            //中国地区优先国内dns，其他地区优先海外dns
            if (isCHN) {
                // Both arrays hold the same resolvers and differ only in order, which sets which
                // resolver is preferred.
                dnsManager = new DnsManager(NetworkInfo.normal, new IResolver[]{
                        new DohResolver("https://doh.pub/dns-query"),
                        new DnsUdpResolver("119.29.29.29"),//腾讯dns

                        new DohResolver("https://dns.alidns.com/dns-query"),
                        new DnsUdpResolver("223.6.6.6"),//阿里dns
                        new DnsUdpResolver("223.5.5.5"),//阿里dns
                        new DnsUdpResolver("180.76.76.76"),//百度dns
                        new DnsUdpResolver("180.184.1.1"),//字节跳动dns
                        //海外ip
                        new DohResolver("https://dns.google/dns-query"),
                        new DnsUdpResolver("8.8.8.8"),
                        new DnsUdpResolver("8.8.4.4"),
                        new DohResolver("https://1.1.1.1/dns-query"),//cloudflare
                        new DnsUdpResolver("1.1.1.1"),
                });
            } else {
                //海外ip
                dnsManager = new DnsManager(NetworkInfo.normal, new IResolver[]{
                        new DohResolver("https://dns.google/dns-query"),
                        new DnsUdpResolver("8.8.8.8"),
                        new DnsUdpResolver("8.8.4.4"),
                        new DohResolver("https://1.1.1.1/dns-query"),//cloudflare
                        new DnsUdpResolver("1.1.1.1"),
                        new DohResolver("https://doh.pub/dns-query"),
                        new DnsUdpResolver("119.29.29.29"),//腾讯dns

                        new DohResolver("https://dns.alidns.com/dns-query"),
                        new DnsUdpResolver("223.6.6.6"),//阿里dns
                        new DnsUdpResolver("223.5.5.5"),//阿里dns
                        new DnsUdpResolver("180.76.76.76"),//百度dns
                        new DnsUdpResolver("180.184.1.1"),//字节跳动dns

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //解析获取域名对应的ip  首先从本地获取
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        ArrayList<InetAddress> result = null;
        if (BaseApplication.dns.containsKey(hostname)) {
            result = BaseApplication.dns.get(hostname);
        }
        // A hit returns the cached list object itself; an empty list or a null first element
        // counts as a miss and triggers a fresh query.
        if (result != null && result.size() > 0 && result.get(0) != null) {//存在就直接返回
            return result;
        }
        //不存在再去解析匹配 拿到所有ip
        result = new ArrayList<>();
        if (dnsManager != null) {
            try {
                // Any IOException thrown during the query or the expansion is caught below, so
                // addresses gathered before the failure are kept.
                Record[] records = dnsManager.queryRecords(hostname);
                if (records != null && records.length > 0) {
                    //循环取域名匹配的全部ip
                    for (Record record : records) {
                        // Each record's value is turned into addresses here. Null entries are
                        // skipped so that the cache check on a later call does not see a null
                        // head.
                        InetAddress[] inetAddress = InetAddress.getAllByName(record.value);
                        for (InetAddress IpItem : inetAddress
                        ) {
                            if (IpItem != null) {
                                result.add(IpItem);
                            }
                        }

                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // Suppose no resolver returns a record: the list is empty, so Dns.SYSTEM answers instead.
        // If that also fails, its UnknownHostException propagates and nothing is cached.
        if (result.size() == 0) result.addAll(SYSTEM.lookup(hostname));//ip没有用系统系统解析ip
        //并保存至application
        BaseApplication.dns.put(hostname, result);
        return result;
    }
}
