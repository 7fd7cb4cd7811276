/*
 * An OkHttp Dns that resolves host names through a DnsManager built from configured DNS-over-HTTPS
 * URLs and IPv4 UDP servers, plus the Android system resolver. It falls back to OkHttp's system
 * lookup, and it caches each host's result for the life of the instance. getInstance keeps one
 * shared instance keyed by the server list it was built from. lookup checks the cache, then
 * queries records and turns each record value into addresses, then falls back if nothing came
 * back.
 */
package cn.cj.dl.net;

import android.content.Context;
import android.util.Log;

import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.Record;
import com.qiniu.android.dns.dns.DnsUdpResolver;
import com.qiniu.android.dns.dns.DohResolver;
import com.qiniu.android.dns.local.AndroidDnsServer;

import java.util.concurrent.ConcurrentHashMap;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class DlHttpDns implements Dns {
    private final DnsManager manager;
    private static DlHttpDns instance;
    /**
     * Holds a copy of the list the current instance was built from.
     */
    private static List<String> instanceDns;

    /**
     * 缓存解析过的域名
     */
    private ConcurrentHashMap<String, ArrayList<InetAddress>> mCache = new ConcurrentHashMap<>();

    /**
     * A fixed NetworkInfo is passed rather than one read from the device's current network.
     */
    private DlHttpDns(IResolver[] resolvers) {
        NetworkInfo info = NetworkInfo.normal;
        manager = new DnsManager(info, resolvers);
    }

    /**
     * DoH entries start with "https://", plain IPv4 entries use UDP; the system resolver is appended last.
     */
    public static DlHttpDns getInstance(Context context, List<String> dns) {
        // The instance is built again only for a list other than the one it was built from. A call
        // that yields no usable resolver keeps the earlier instance (or null), and the next call
        // tries again.
        synchronized (DlHttpDns.class) {
            synchronized (DlHttpDns.class) {
                // List.equals compares entries in order, so the same servers in a different order
                // still rebuild the instance and drop its cache.
                if (instance == null || !dns.equals(instanceDns)) {
                    List<IResolver> list = new ArrayList<>();
                    try {
                        //支持几个dns
                        for (String one : dns) {
                            if (one.startsWith("https://")) {
                                list.add(new DohResolver(one));
                            } else if (one.matches("^((25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9]?[0-9])\\.){3}(25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9]?[0-9])$")) {
                                list.add(new DnsUdpResolver(one));
                            }
                        }
                        // With a null context only the configured resolvers are used.
                        if (context != null) {
                            list.add(AndroidDnsServer.defaultResolver(context));
                        }
                    } catch (Exception ignored) {
                    }
                    if (!list.isEmpty()) {
                        Log.e("DNSDL","dns list size : " + list.size());
                        IResolver[] re = new IResolver[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            re[i] = list.get(i);
                        }
                        instance = new DlHttpDns(re);
                        // The list is copied so that later changes to the caller's list still
                        // count as a different list.
                        instanceDns = new ArrayList<>(dns);
                    }
                }
                return instance;
            }
        }
    }

    @Override
    public List<InetAddress> lookup(String s) throws UnknownHostException {
        Log.e("DNSDL","dns lookup : ");
        // Cached entries never expire. An empty cached list counts as a miss and is resolved
        // again.
        if (mCache.containsKey(s)) {
            ArrayList<InetAddress> addresses = mCache.get(s);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses;
            }
        }
        //dns优先使用
        ArrayList<InetAddress> adds = new ArrayList<>();
        if (manager != null) {
            try {
                // Any exception from the query or from address parsing is swallowed, leaving adds
                // empty or partly filled.
                Record[] records = manager.queryRecords(s);
                if (records != null && records.length > 0) {
                    int len = records.length;
                    for (int i = 0; i < len; i++) {
                        // getAllByName parses an address literal directly; any other value is
                        // resolved by the platform resolver.
                        InetAddress[] tmp = InetAddress.getAllByName(records[i].value);
                        for (InetAddress one : tmp) {
                            if (one != null) {
                                adds.add(one);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        if (adds.isEmpty()) {
            // If the system lookup throws UnknownHostException, it goes to the caller and nothing
            // is cached.
            adds.addAll(Dns.SYSTEM.lookup(s));
        }
        // Results from the system fallback are cached too, so later lookups of this host skip the
        // DnsManager.
        mCache.put(s, adds);
        return adds;
    }
}
