/*
 * Holds the state behind a WireGuard boost screen. It loads server details and a node list, plus
 * the client address and private key, from MMKV caches or else from two signed HTTP calls, and it
 * collects the installed apps whose traffic goes through the tunnel. initServer, initClient and
 * initPackages fill server, nodes, client and pkgs on the IO dispatcher. toogle and switchNode
 * then build an Interface from client and pkgs and a Peer from server and the selected node, and
 * pass both to TunnelManager. All three init calls must finish first, because toogle returns
 * without acting while either part is missing.
 */
package com.sy277.wireguard.model

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import com.sy277.app.model.UserInfoModel
import com.sy277.app.open.OpenViewModel
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.http.HttpHelper
import com.sy277.wireguard.BoostActivity
import com.sy277.wireguard.tunnel.TunnelManager
import com.sy277.wireguard.utils.IpUtils
import com.tencent.mmkv.MMKV
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.InetEndpoint
import com.wireguard.config.InetNetwork
import com.wireguard.config.Interface
import com.wireguard.config.Peer
import com.wireguard.crypto.Key
import java.io.IOException
import java.net.InetAddress
import kotlin.time.Clock
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

class WgViewModel: OpenViewModel() {
    /**
     * Mirrors whether the tunnel is up; initServer reads it from TunnelManager, toogle flips it
     * and switchNode clears it.
     */
    val isOpend = mutableStateOf(false)
    /**
     * Set to true by every failed server or client fetch, and back to false only after a
     * successful node fetch.
     */
    val isMainTain = mutableStateOf(false)

    val server: MutableState<WgServers?> = mutableStateOf(null)
    val client: MutableState<WgClient?> = mutableStateOf(null)

    val isGameInstalled: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Set once the cache load or a fetch has finished, whether it succeeded or not; it stays false
     * if doServerRequest returns for lack of user auth.
     */
    val serverInited: MutableState<Boolean> = mutableStateOf(false)

    val nodes: SnapshotStateList<VpnNode> = mutableStateListOf()
    /**
     * Guarded by its own lock because getFilteredUserApps replaces it on an IO thread while
     * prepareClientInterface reads it.
     */
    private val pkgs: MutableList<String> = mutableListOf()
    /**
     * Built only once; later changes to pkgs or client do not rebuild it.
     */
    private lateinit var clientInterface: Interface
    private lateinit var serverPeer: Peer

    /**
     * Index into nodes; after a fetch, entry 0 is the fastest-node copy, so the default picks the
     * lowest-latency node.
     */
    val selected = mutableIntStateOf(0)

    fun initServer(){
        viewModelScope.launch(Dispatchers.IO) {
            // The tunnel state is synced before the early return, so isOpend is refreshed on every
            // call, even when server data is already loaded.
            val state = TunnelManager.getInstance()?.getTunnelState() ?: Tunnel.State.DOWN
            withContext(Dispatchers.Main){
                isOpend.value = state == Tunnel.State.UP
            }

            if(server.value != null) return@launch

            // The "{}" fallback parses to a cache with default fields, so a missing entry takes
            // the same path as an invalid one.
            val serverCacheString = MMKV.defaultMMKV().decodeString("CACHE_WGServer","{}")?:"{}"
            val cache = handleServerCache(serverCacheString)
            val isCacheValied = cache.isCacheValied()
            if(isCacheValied){
                server.value = WgServers(port = cache.port, pubKey = cache.pubKey)
                serverInited.value = true
                nodes.clear()
                nodes.addAll(cache.list)
                return@launch
            }
            doServerRequest()
        }
    }

    fun initClient(){
        viewModelScope.launch(Dispatchers.IO) {
            if(client.value != null) return@launch

            val clientCacheString = MMKV.defaultMMKV().decodeString("CACHE_WGClient","{}")?:"{}"
            val cache  = handleClientCache(clientCacheString)
            val isCacheValied = cache.isCacheValied()
            if(isCacheValied){
                client.value = WgClient(cIp = cache.ip, cPriKey = cache.priKey)
                return@launch
            }
            doClientRequest()
        }
    }

    private fun prepareClientInterface(){
        // joinToString() uses ", " as its separator, giving the comma-separated form that
        // parseIncludedApplications reads.
        val included = synchronized(pkgs) { pkgs.joinToString( ) }
        if(::clientInterface.isInitialized || included.isEmpty()) return
        val priKey = client.value?.cPriKey?:return
        val ip = client.value?.cIp?:return
        val ipStr = if(ip.contains("/32")) ip else "$ip/32"

        clientInterface = Interface.Builder()
            .parseIncludedApplications(included)
            .addAddress(InetNetwork.parse(ipStr))
            .setMtu(1420)
            .addDnsServer(InetAddress.getByName("223.5.5.5"))
            .parsePrivateKey(priKey)
            .build()
    }

    private fun prepareServerPeer(force: Boolean = false){
        if(!force && ::serverPeer.isInitialized) return
        // Returns without building when selected is out of range, for example when selected is 3
        // and nodes has 3 entries.
        if(nodes.isEmpty() || nodes.size <= selected.intValue) return
        val pubKey = server.value?.pubKey ?: return
        val port = server.value?.port ?: return
        val pickedNode = nodes[selected.intValue]
        // The two /1 ranges together cover the whole IPv4 space, so all IPv4 traffic from the
        // included apps goes through this peer.
        serverPeer = Peer.Builder()
            .addAllowedIps(mutableListOf(InetNetwork.parse("0.0.0.0/1"),InetNetwork.parse("128.0.0.0/1")))
            .setPublicKey(Key.fromBase64(pubKey))
            .setEndpoint(InetEndpoint.parse("${pickedNode.ip}:$port"))
            .build()
    }

    fun toogle(activity: BoostActivity){
        prepareClientInterface()

        prepareServerPeer()

        // If either part could not be built, the state is left unchanged instead of being flipped.
        if(!::clientInterface.isInitialized || !::serverPeer.isInitialized) return

        if(isOpend.value) TunnelManager.getInstance()?.stopBackend()
        else{
            TunnelManager.getInstance()?.prepare(clientInterface,serverPeer)
            activity.prepare()
        }

        // Flipped after the call whether or not TunnelManager.getInstance() returned an instance.
        isOpend.value = !isOpend.value
    }

    fun switchNode(index: Int){
        if(isOpend.value) TunnelManager.getInstance()?.stopBackend()
        isOpend.value = false
        selected.intValue = index
        prepareClientInterface()
        // force rebuilds the peer even if one exists, so the new endpoint uses the newly selected
        // node's ip.
        prepareServerPeer(force = true)
        if(!::clientInterface.isInitialized || !::serverPeer.isInitialized) return
        TunnelManager.getInstance()?.change(clientInterface,serverPeer)
    }

    private fun getFilteredUserApps(context: Context){
        val pm = context.packageManager
        val found = mutableListOf<String>()
        val flags = PackageManager.GET_META_DATA
        val installedPackages = pm.getInstalledApplications(flags)

        // non-system apps whose last package segment contains one of these markers
        for (packageInfo in installedPackages) {
            if ((packageInfo.flags and ApplicationInfo.FLAG_SYSTEM) == 0) {
                val packageName = packageInfo.packageName
                // Matches on the last package segment only; for example "x.y.demou2" has the last
                // segment "demou2", which contains "u2", so it is kept when it is not a system
                // app.
                if(packageName.substringAfterLast(".").contains("277")
                    || packageName.substringAfterLast(".").contains("u2")
                    || packageName.substringAfterLast(".").contains("yq")
                    || packageName.substringAfterLast(".").contains("youqu")
                    || packageName.substringAfterLast(".").contains("qy")) {
                    found.add(packageName)
                }
            }
        }

        // A fixed entry is added before the app's own package is removed, so pkgs is empty only
        // when that entry is the app's own package.
        found.add("com.quark.browser")
        found.remove(context.packageName)
        synchronized(pkgs) {
            pkgs.clear()
            pkgs.addAll(found)
        }
    }

    fun initPackages(ctx: Context){
        viewModelScope.launch(Dispatchers.IO) {
            getFilteredUserApps(ctx)
            // Reads pkgs without its lock, after getFilteredUserApps has finished replacing it on
            // this coroutine.
            isGameInstalled.value = pkgs.isNotEmpty()
        }
    }

    /**
     * The keys read here must match the property names written by GlobalLenientParser in
     * doServerRequest. A missing field falls back to its default, and any parse error, including
     * one from a node, yields an empty WgServerCache().
     */
    private suspend fun handleServerCache(json: String): WgServerCache{
        try {
            val jo = JSONObject(json)
            val pubKey = jo.optString("pubKey","")
            val port = jo.optInt("port",0)
            val ts = jo.optLong("ts",0L)
            val list = arrayListOf<VpnNode>()
            val ja = jo.optJSONArray("list")
            ja?.let {
                for (i in 0 until ja.length()){
                    val joo = ja.getJSONObject(i)
                    val node = VpnNode.parseFromJSONObject(joo)
                    list.add(node)
                }
            }
            return WgServerCache(
                port = port, pubKey = pubKey, ts = ts, list = list
            )
        }catch (e: Exception){
            e.printStackTrace()
            return WgServerCache()
        }
    }

    /**
     * Same scheme as handleServerCache, read back from the cache written by doClientRequest.
     */
    private suspend fun handleClientCache(json: String): WgClientCache{
        try {
            val jo = JSONObject(json)
            val ip = jo.optString("ip","")
            val priKey = jo.optString("priKey","")
            val ts = jo.optLong("ts",0L)
            return WgClientCache(ip, priKey,ts)
        }catch (e: Exception){
            e.printStackTrace()
            return WgClientCache()
        }
    }

    /**
     * The response of a blocking request, or null when it could not be sent or got an error
     * status; such a response is closed.
     */
    private fun execute(httpClient: OkHttpClient, request: Request): Response? {
        val response = try {
            httpClient.newCall(request).execute()
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        // On success the caller owns the response; the callers here read it with body.string(),
        // which closes the body.
        if (response.isSuccessful) return response
        response.close()
        return null
    }

    private suspend fun doServerRequest(){

        // With no logged-in user it returns before setting serverInited or isMainTain.
        val userAuth = UserInfoModel.getInstance().userAuth ?: return
        val uid = userAuth.uid
        val username = userAuth.username ?: ""
        val token = userAuth.token ?: ""
        val timestamp = Clock.System.now().toEpochMilliseconds()
        val httpClient = HttpHelper.getInstance().httpClient
        @OptIn(ExperimentalUuidApi::class)
        val uuid = Uuid.random().toHexString()
        val sign = calcSign(timestamp, uuid)
        val dataSource = "uid=$uid&username=$username&token=$token"
        // The user fields travel only inside the encrypted form field "data", built from the same
        // sign and uuid that are sent as headers.
        val enData = aesGcmEncrypt(dataSource,sign,uuid)
        val body = FormBody.Builder().add("data",enData).build()

        val request = Request.Builder()
            .addHeader("X-Request-Timestamp",timestamp.toString())
            .addHeader("X-Sign-Code",sign)
            .addHeader("X-Request-Uuid",uuid)
            .post(body)
            .url("https://open.vendor.example/accelerator/ips")
            .build()

        val response = execute(httpClient, request)
        if (response == null){
            serverInited.value = true
            isMainTain.value  = true
            return
        }
        val json = response.body!!.string()
        val wgServers = JsonResp(json).decodeWgNode()
        if(wgServers == null){
            serverInited.value = true
            isMainTain.value  = true
            return
        }
        server.value = wgServers

        // Numbering runs on across the four groups in a fixed order and counts only valid IPs,
        // while each name suffix uses the position within its group. For example, a tw list of
        // valid, invalid, valid gives nodes 1 and 2, named TaiWan-01 and TaiWan-03.
        val list: List<VpnNode> = kotlin.run {
            val tempList = mutableListOf<VpnNode>()
            var index = 1
            wgServers.tw.forEachIndexed { i, ip ->
                if(IpUtils.isIpValied(ip)){
                    tempList.add(VpnNode(index,ip,"TaiWan-${String.format("%02d",i+1)}","Taipei, TW", -1,"\uD83C\uDDF9\uD83C\uDDFC"))
                    index ++
                }
            }
            wgServers.ms.forEachIndexed { i, ip ->
                if(IpUtils.isIpValied(ip)){
                    tempList.add(VpnNode(index,ip,"Malaysia-${String.format("%02d",i+1)}","Kuala Lumpur, MY", -1,"\uD83C\uDDF2\uD83C\uDDFE"))
                    index ++
                }
            }
            wgServers.sg.forEachIndexed { i, ip ->
                if(IpUtils.isIpValied(ip)) {
                    tempList.add(VpnNode(index,ip,"Singapore-${String.format("%02d",i+1)}","Singapore, SG", -1,"\uD83C\uDDF8\uD83C\uDDEC"))
                    index ++
                }
            }
            wgServers.res.forEachIndexed { i, ip ->
                if(IpUtils.isIpValied(ip)) {
                    tempList.add(VpnNode(index,ip,"China-${String.format("%02d",i+1)}","China, CN", -1,"\uD83C\uDDE8\uD83C\uDDF3"))
                    index ++
                }
            }
            tempList
        }

        if(list.isEmpty()){
            serverInited.value = true
            isMainTain.value  = true
            return
        }

        val newList: List<VpnNode> = kotlin.run {
            val list2 = IpUtils.testIpLatency(list)
            // Unreachable nodes (ping -1) sort last, since false orders before true, and the rest
            // sort by rising ping.
            val tempList = list2.sortedWith(compareBy<VpnNode> { it.ping==-1 }.thenBy { it.ping }).toMutableList()
            // prepend an auto entry that mirrors the lowest-latency node
            tempList.add(0, tempList[0].copy(0,
                tempList[0].ip,"Fastest Node", "Auto Adapte", tempList[0].ping, "\uD83D\uDE80"
            ))
            tempList
        }

        // The cache stores the sorted list including the auto entry, so a valid cache restores the
        // same entries that nodes gets here.
        val cacheData = WgServerCache(
            port = wgServers.port,
            pubKey = wgServers.pubKey,
            list = newList,
            ts = Clock.System.now().toEpochMilliseconds()
        )
        MMKV.defaultMMKV().encode("CACHE_WGServer", GlobalLenientParser.json.encodeToString(cacheData))

        nodes.clear()
        nodes.addAll(newList)
        serverInited.value = true
        isMainTain.value  = false

    }

    /**
     * Sends a GET with the same signed headers but no user data, so it does not depend on login.
     */
    private suspend fun doClientRequest(){
        val timestamp = Clock.System.now().toEpochMilliseconds()
        val httpClient = HttpHelper.getInstance().httpClient
        @OptIn(ExperimentalUuidApi::class)
        val uuid = Uuid.random().toHexString()
        val sign = calcSign(timestamp, uuid)
        val request = Request.Builder()
            .addHeader("X-Request-Timestamp",timestamp.toString())
            .addHeader("X-Request-Uuid",uuid)
            .addHeader("X-Sign-Code",sign)
            .get()
            .url("https://open.vendor.example/accelerator/config")
            .build()

        val response = execute(httpClient, request)
        // Failures here set the same serverInited and isMainTain flags as the server fetch, so a
        // client failure also shows up as maintenance.
        if (response == null) {
            serverInited.value = true
            isMainTain.value  = true
            return
        }
        val jsonStr = response.body!!.string()
        val wgClient = JsonResp(jsonStr).decodeWgClient()
        if(wgClient == null){
            serverInited.value = true
            isMainTain.value  = true
            return
        }

        client.value = wgClient
        val cacheData = WgClientCache(
            ip = wgClient.cIp, priKey = wgClient.cPriKey, ts = Clock.System.now().toEpochMilliseconds()
        )
        MMKV.defaultMMKV().encode("CACHE_WGClient", GlobalLenientParser.json.encodeToString(cacheData))
    }

}
