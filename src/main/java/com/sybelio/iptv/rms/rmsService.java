/*
 * Starts a CWMP management agent. init keeps the caller's handler and, when the stored
 * cwmp:cpe_oui is empty, seeds the local key-value store. It then creates and initialises a
 * CWMPProxy and pushes several dozen node values into it, taken from AppUtils.queryByKey lookups,
 * StaticConst fields or fixed literals. Finally it passes the XML data model held in device to
 * CWMPProxy.start. A few keys are also written back through AppUtils.updateDB, so each call
 * changes stored state such as the first-boot flag and the uptime counter. All state is static and
 * shared by every caller of init.
 */
package com.sybelio.iptv.rms;

import com.sybelio.iptv.cache.StaticConst;
import com.sybelio.iptv.util.AppUtils;
import com.sybelio.iptv.util.IptvHandler;

/**
 * Holds only static members, so one agent setup exists per class loader, and a second call to init
 * replaces the stored handler and proxy.
 */
public class rmsService {

	/**
	 * XML data model handed to CWMPProxy.start at the end of init. Each object element nests
	 * parameters; a param carries get_func and optional set_func names, and rw="1" or noti_rw="1"
	 * flags. The RouteHops object uses an {i} child as a per-entry template and names a
	 * refresh_func. The inform section lists one param with an empty name, and the rpc section is
	 * empty. Node keys later passed to setNodeValue, such as "LAN:MACAddress", use an Object:Param
	 * form that echoes names in this model.
	 */
	private static String device="<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
		"<cwmp>\n   "+
		"<model>\n       "+
		"<object name=\"Device\">\n           "+
		"<param name=\"DeviceSummary\" get_func=\"cpe_get_d_devicesummary\"/>\n           "+
		"<param name=\"DeviceType\" get_func=\"cpe_get_d_devicetype\"/>\n           "+
		"<param name=\"STBID\" get_func=\"cpe_get_d_stbid\"/>\n           "+
		"<object name=\"DeviceInfo\">\n               "+
		"<param name=\"Manufacturer\" get_func=\"cpe_get_igd_di_manufacturer\"/>\n               "+
		"<param name=\"ManufacturerOUI\" get_func=\"cpe_get_igd_di_manufactureroui\"/>\n               "+
		"<param name=\"HardwareVersion\" get_func=\"cpe_get_igd_di_hardwareversion\"/>\n               "+
		"<param name=\"SoftwareVersion\" get_func=\"cpe_get_igd_di_softwareversion\"/>\n               "+
		"<param name=\"AdditionalHardwareVersion\" get_func=\"cpe_get_d_di_additionalhardwareversion\"/>\n               "+
		"<param name=\"AdditionalSoftwareVersion\" get_func=\"cpe_get_d_di_additionalsoftwareversion\"/>\n               "+
		"<param name=\"ModelName\" get_func=\"cpe_get_d_di_modelname\"/>\n               "+
		"<param name=\"ModelID\" get_func=\"cpe_get_d_di_modelid\"/>\n               "+
		"<param name=\"Description\" get_func=\"cpe_get_d_di_description\"/>\n               "+
		"<param name=\"ProductClass\" get_func=\"cpe_get_igd_di_productclass\"/>\n               "+
		"<param name=\"SerialNumber\" get_func=\"cpe_get_igd_di_serialnumber\"/>\n               "+
		"<param name=\"EnabledOption\" get_func=\"cpe_get_igd_di_enabledoptions\"/>\n               "+
		"<param name=\"ProvisioningCode\" rw=\"1\" get_func=\"cpe_get_igd_di_provisioningcode\" set_func=\"cpe_set_igd_di_provisioningcode\"/>\n               "+
		"<param name=\"DeviceStatus\" get_func=\"cpe_get_igd_di_devicestatus\"/>\n               "+
		"<param name=\"UpTime\" get_func=\"cpe_get_d_di_uptime\"/>\n               "+
		"<param name=\"FirstUseDate\" get_func=\"cpe_get_d_di_firstusedate\"/>\n               "+
		"<param name=\"DeviceLog\" get_func=\"cpe_get_d_di_devicelog\"/>\n               "+
		"<object name=\"SoftwareVersionList\">\n                   "+
		"<param name=\"systemVersion\"  get_func=\"cpe_get_value_s\" />\n                   "+
		"<param name=\"tmVersion\"  get_func=\"cpe_get_value_s\" />\n                   "+
		"<param name=\"iptvVersion\" get_func=\"cpe_get_value_s\" />\n                   "+
		"<param name=\"imsVersion\"  get_func=\"cpe_get_value_s\" />\n                   "+
		"<param name=\"launcherVersion\"  get_func=\"cpe_get_value_s\" />\n                   "+
		"<param name=\"dlnaVersion\"  get_func=\"cpe_get_value_s\" />\n               "+
		"</object>\n           "+
		"</object>\n           "+
		"<object name=\"X_00E0FC\">\n               "+
		"<param name=\"IsEncryptMark\" get_func=\"cpe_get_value_s\"/>\n               "+
		"<object name=\"PlayDiagnostics\">\n                   "+
		"<param name=\"PlayURL\" get_func=\"cpe_get_value_s\" set_func=\"cpe_set_value_s\"/>\n                   "+
		"<param name=\"PlayState\" get_func=\"cpe_get_value_s\"/>\n               "+
		"</object>\n               "+
		"<object name=\"LogParaConfiguration\">\n                   "+
		"<param name=\"LogLevel\" get_func=\"cpe_get_value_s\" set_func=\"cpe_set_value_s\"/>\n                   "+
		"<param name=\"LogType\" get_func=\"cpe_get_value_s\" set_func=\"cpe_set_value_s\"/>\n                   "+
		"<param name=\"LogOutPutType\" get_func=\"cpe_get_value_s\" set_func=\"cpe_set_value_s\"/>\n                   "+
		"<param name=\"SyslogStartTime\" get_func=\"cpe_get_value_s\" set_func=\"cpe_set_value_s\"/>\n                   "+
		"<param name=\"SyslogContinueTime\" get_func=\"cpe_get_value_s\" set_func=\"cpe_set_value_s\"/>\n                   "+
		"<param name=\"SyslogServer\" get_func=\"cpe_get_value_s\" set_func=\"cpe_set_value_s\"/>\n               "+
		"</object>\n           "+
		"</object>\n           "+
		"<object name=\"ManagementServer\">\n               "+
		"<param name=\"ConnectionRequestURL\" get_func=\"cpe_get_igd_ms_connectionrequesturl\"/>\n               "+
		"<param name=\"ConnectionRequestUsername\" rw=\"1\" noti_rw=\"1\" get_func=\"cpe_get_value_s\" set_func=\"cpe_set_value_s\"/>\n               "+
		"<param name=\"ConnectionRequestPassword\" rw=\"1\" noti_rw=\"1\" get_func=\"cpe_get_value_s\" set_func=\"cpe_set_value_s\"/>\n               "+
		"<param name=\"UserName\" rw=\"1\" noti_rw=\"1\" get_func=\"cpe_get_value_s\" set_func=\"cpe_set_value_s\"/>\n               "+
		"<param name=\"Username\" rw=\"1\" noti_rw=\"1\" get_func=\"cpe_get_value_s\" set_func=\"cpe_set_value_s\"/>\n               "+
		"<param name=\"Password\" rw=\"1\" noti_rw=\"1\" get_func=\"cpe_get_igd_ms_password\" set_func=\"cpe_set_igd_ms_password\"/>\n               "+
		"<param name=\"URL\" noti_rw=\"1\" rw=\"1\" get_func=\"cpe_get_d_ms_url\" set_func=\"cpe_set_d_ms_url\"/>\n               "+
		"<param name=\"URLBackup\" noti_rw=\"1\" rw=\"1\" get_func=\"cpe_get_d_ms_urlbackup\" set_func=\"cpe_set_d_ms_urlbackup\"/>\n               "+
		"<param name=\"UpgradesManaged\" rw=\"1\" noti_rw=\"1\" type=\"s\" get_func=\"cpe_get_value_s\" set_func=\"cpe_set_value_s\"/>\n               "+
		"<param name=\"PeriodicInformEnable\" rw=\"1\" noti_rw=\"1\" type=\"s\" get_func=\"cpe_get_value_s\" set_func=\"cpe_set_value_s\"/>\n               "+
		"<param name=\"PeriodicInformInterval\" rw=\"1\" noti_rw=\"1\" get_func=\"cpe_get_value_s\" set_func=\"cpe_set_value_s\"/>\n               "+
		"<param name=\"PeriodicInformTime\" rw=\"1\" type=\"s\" get_func=\"cpe_get_value_s\" set_func=\"cpe_set_value_s\"/>\n               "+
		"<param name=\"ParameterKey\" get_func=\"cpe_get_value_s\" set_func=\"cpe_set_value_s\"/>\n               "+
		"<param name=\"UDPConnectionRequestAddress\" get_func=\"cpe_get_d_ms_udpconnectionrequestaddress\" set_func=\"\"/>\n               "+
		"<param name=\"UDPConnectionRequestAddressNotificationLimit\" get_func=\"cpe_get_d_ms_udpranl\" set_func=\"cpe_set_d_ms_udpranl\"/>\n               "+
		"<param name=\"STUNEnable\" rw=\"1\" type=\"s\" get_func=\"cpe_get_value_s\" set_func=\"cpe_set_value_s\"/>\n               "+
		"<param name=\"STUNServerAddress\" rw=\"1\" get_func=\"cpe_get_value_s\" set_func=\"cpe_set_value_s\"/>\n               "+
		"<param name=\"STUNServerPort\" rw=\"1\" get_func=\"cpe_get_value_s\" set_func=\"cpe_set_value_s\"/>\n               "+
		"<param name=\"STUNUsername\" rw=\"1\" get_func=\"cpe_get_value_s\" set_func=\"cpe_set_value_s\"/>\n               "+
		"<param name=\"STUNPassword\" rw=\"1\" get_func=\"cpe_get_d_ms_stunpassword\" set_func=\"cpe_set_d_ms_stunpassword\"/>\n               "+
		"<param name=\"STUNMaximumKeepAlivePeriod\" rw=\"1\" type=\"s\" get_func=\"cpe_get_d_ms_stunmaximumkeepaliveperiod\" set_func=\"cpe_set_d_ms_stunmaximumkeepaliveperiod\"/>\n               "+
		"<param name=\"STUNMinimumKeepAlivePeriod\" rw=\"1\" type=\"s\" get_func=\"cpe_get_d_ms_stunminimumkeepaliveperiod\" set_func=\"cpe_set_d_ms_stunminimumkeepaliveperiod\"/>\n               "+
		"<param name=\"NATDetected\" type=\"s\" get_func=\"cpe_get_d_ms_natdetected\" set_func=\"\"/>\n               "+
		"<param name=\"KickURL\" type=\"s\" get_func=\"cpe_get_d_ms_kickurl\" />\n               "+
		"<param name=\"DownloadProgressURL\" type=\"s\" get_func=\"cpe_get_d_ms_downloadprogressurll\" />\n           "+
		"</object>\n           "+
		"<object name=\"Config\">\n               "+
		"<param name=\"PersistentData\" rw=\"1\" get_func=\"cpe_get_c_persistentdata\" set_func=\"cpe_set_c_persistentdata\"/>\n               "+
		"<param name=\"ConfigFile\" rw=\"1\" get_func=\"cpe_get_c_configfile\" set_func=\"cpe_set_c_configfile\"/>\n           "+
		"</object>\n           " +
		"<object name=\"GatewayInfo\">\n               "+
		"<param name=\"ManufacturerOUI\" rw=\"1\" get_func=\"cpe_get_g_manufactureroui\" set_func=\"cpe_set_g_manufactureroui\"/>\n               "+
		"<param name=\"ProductClass\" rw=\"1\" get_func=\"cpe_get_g_productclass\" set_func=\"cpe_set_g_productclass\"/>\n               "+
		"<param name=\"SerialNumber\" rw=\"1\" get_func=\"cpe_get_g_serialnumber\" set_func=\"cpe_set_g_serialnumber\"/>\n           "+
		"</object>\n           "+
		"<object name=\"Time\">\n               "+
		"<param name=\"NTPServer1\" rw=\"1\" type=\"s\" get_func=\"cpe_get_d_t_ntpserver1\" set_func=\"cpe_set_d_t_ntpserver1\"/>\n               "+
		"<param name=\"NTPServer2\" rw=\"1\" type=\"s\" get_func=\"cpe_get_d_t_ntpserver2\" set_func=\"cpe_set_d_t_ntpserver2\"/>\n               "+
		"<param name=\"CurrentLocalTime\" rw=\"1\" get_func=\"cpe_get_d_t_currtime\" set_func=\"cpe_set_d_t_currtime\"/>\n               "+
		"<param name=\"LocalTimeZone\" rw=\"1\" get_func=\"cpe_get_d_t_timezone\" set_func=\"cpe_set_d_t_timezone\"/>\n           "+
		"</object>\n           "+
		"<object name=\"UserInterface\">\n               "+
		"<param name=\"AvailableLanguages\" get_func=\"cpe_get_d_uf_avalanguages\"/>\n               "+
		"<param name=\"CurrentLanguage\"  rw=\"1\" get_func=\"cpe_get_d_uf_curlanguages\" set_func=\"cpe_set_d_uf_curlanguages\"/>\n               "+
		"<object name=\"Logo\">\n                   "+
		"<param name=\"StartPicURL\" set_func=\"cpe_set_value_s\"/>\n                   "+
		"<param name=\"StartPicURL_Enable\"  rw=\"1\" get_func=\"cpe_get_value_s\" set_func=\"cpe_set_value_s\"/>\n                   "+
		"<param name=\"StartPicURL_Result\"  rw=\"1\" get_func=\"cpe_get_value_s\" set_func=\"cpe_set_value_s\"/>\n                   "+
		"<param name=\"StartPicURL_Time\"  rw=\"1\" get_func=\"cpe_get_value_s\" set_func=\"cpe_set_value_s\"/>\n                   "+
		"<param name=\"AuthenticatePicURL\" set_func=\"cpe_set_value_s\"/>\n                   "+
		"<param name=\"AuthenticatePicURL_Enable\"  rw=\"1\" get_func=\"cpe_get_value_s\" set_func=\"cpe_set_value_s\"/>\n                   "+
		"<param name=\"AuthenticatePicURL_Result\"  rw=\"1\" get_func=\"cpe_get_value_s\" set_func=\"cpe_set_value_s\"/>\n                   "+
		"<param name=\"AuthenticatePicURL_Time\"  rw=\"1\" get_func=\"cpe_get_value_s\" set_func=\"cpe_set_value_s\"/>\n                   "+
		"<param name=\"BootPicURL\" set_func=\"cpe_set_value_s\"/>\n                   <param name=\"BootPicURL_Enable\"  rw=\"1\" get_func=\"cpe_get_value_s\" set_func=\"cpe_set_value_s\"/>\n                   "+
		"<param name=\"BootPicURL_Result\"  rw=\"1\" get_func=\"cpe_get_value_s\" set_func=\"cpe_set_value_s\"/>\n               "+
		"</object>\n           "+
		"</object>\n           " +
		"<object name=\"LAN\">\n               "+
		"<param name=\"AddressingType\" rw=\"1\" get_func=\"cpe_get_d_lan_addressingtype\" set_func=\"cpe_set_d_lan_addressingtype\"/>\n               "+
		"<param name=\"DNSServers\" rw=\"1\" get_func=\"cpe_get_d_lan_dnsserver\" set_func=\"cpe_set_d_lan_dnsserver\"/>\n               "+
		"<param name=\"DefaultGateway\" rw=\"1\" get_func=\"cpe_get_d_lan_defgateway\" set_func=\"cpe_set_d_lan_defgateway\"/>\n               "+
		"<param name=\"MACAddress\" get_func=\"cpe_get_d_lan_macaddress\"/>\n               "+
		"<param name=\"IPAddress\" rw=\"1\" get_func=\"cpe_get_d_lan_ipaddress\"  set_func=\"cpe_set_d_lan_ipaddress\"/>\n               "+
		"<param name=\"SubnetMask\" rw=\"1\" get_func=\"cpe_get_d_lan_netmask\" set_func=\"cpe_set_d_lan_netmask\"/>\n               <param name=\"IsSupportIPV6\" get_func=\"cpe_get_d_lan_supportipv6\"/>\n               "+
		"<object name=\"IPPingDiagnostics\">\n                   "+
		"<param name=\"DiagnosticsState\" rw=\"1\" get_func=\"cpe_get_d_lan_ping_DiagnosticsState\" set_func=\"cpe_set_d_lan_ping_DiagnosticsState\"/>\n                   "+
		"<param name=\"Host\" rw=\"1\" get_func=\"cpe_get_d_lan_ping_Host\" set_func=\"cpe_set_d_lan_ping_Host\"/>\n                   "+
		"<param name=\"NumberOfRepetitions\" rw=\"1\" get_func=\"cpe_get_d_lan_ping_NumberOfRepetitions\" set_func=\"cpe_set_d_lan_ping_NumberOfRepetitions\"/>\n                   "+
		"<param name=\"Timeout\" rw=\"1\" get_func=\"cpe_get_d_lan_ping_Timeout\" set_func=\"cpe_set_d_lan_ping_Timeout\"/>\n                   "+
		"<param name=\"DataBlockSize\" rw=\"1\" get_func=\"cpe_get_d_lan_ping_DataBlockSize\" set_func=\"cpe_set_d_lan_ping_DataBlockSize\"/>\n                   "+
		"<param name=\"DSCP\" rw=\"1\" get_func=\"cpe_get_d_lan_ping_DSCP\" set_func=\"cpe_set_d_lan_ping_DSCP\"/>\n                   "+
		"<param name=\"SuccessCount\" get_func=\"cpe_get_d_lan_ping_SuccessCount\"/>\n                   <param name=\"FailureCount\" get_func=\"cpe_get_d_lan_ping_FailureCount\"/>\n                   "+
		"<param name=\"AverageResponseTime\" get_func=\"cpe_get_d_lan_ping_AverageResponseTime\"/>\n                   <param name=\"MinimumResponseTime\" get_func=\"cpe_get_d_lan_ping_MinimumResponseTime\"/>\n                   <param name=\"MaximumResponseTime\" get_func=\"cpe_get_d_lan_ping_MaximumResponseTime\"/>\n               "+
		"</object>\n               "+
		"<object name=\"TraceRouteDiagnostics\">\n                   "+
		"<param name=\"DiagnosticsState\" rw=\"1\" get_func=\"cpe_get_d_lan_TR_DiagnosticsState\" set_func=\"cpe_set_d_lan_TR_DiagnosticsState\"/>\n                   "+
		"<param name=\"Host\" rw=\"1\" get_func=\"cpe_get_d_lan_TR_Host\" set_func=\"cpe_set_d_lan_TR_Host\"/>\n                   "+
		"<param name=\"MaxHopCount\" rw=\"1\" get_func=\"cpe_get_d_lan_TR_MaxHopCount\" set_func=\"cpe_set_d_lan_TR_MaxHopCount\"/>\n                   "+
		"<param name=\"Timeout\" rw=\"1\" get_func=\"cpe_get_d_lan_TR_Timeout\" set_func=\"cpe_set_d_lan_TR_Timeout\"/>\n                   "+
		"<param name=\"DataBlockSize\" rw=\"1\" get_func=\"cpe_get_d_lan_TR_DataBlockSize\" set_func=\"cpe_set_d_lan_TR_DataBlockSize\"/>\n                   "+
		"<param name=\"DSCP\" rw=\"1\" get_func=\"cpe_get_d_lan_TR_DSCP\" set_func=\"cpe_set_d_lan_TR_DSCP\"/>\n                   "+
		"<param name=\"ResponseTime\" rw=\"0\" get_func=\"cpe_get_d_lan_TR_ResponseTime\" set_func=\"\"/>\n                   "+
		"<param name=\"NumberOfRouteHops\" rw=\"0\" get_func=\"cpe_get_d_lan_TR_NumberOfRouteHops\" set_func=\"\"/>\n                   "+
		"<object name=\"RouteHops\" rw=\"1\" refresh_func=\"cpe_refresh_igd_TraceRouteDiagnostics_RouteHops\">\n                       "+
		"<object name=\"{i}\">\n                           <param name=\"HopHost\"/>\n                       </object>\n                   </object>\n               </object>\n               "+
		"<object name=\"Stats\">\n                   <param name=\"ConnectionUpTime\" get_func=\"cpe_get_d_lan_s_connectionuptime\"/>\n                   "+
		"<param name=\"TotalBytesSent\" get_func=\"cpe_get_d_lan_s_totalbytessent\"/>\n                   "+
		"<param name=\"TotalBytesReceived\" get_func=\"cpe_get_d_lan_s_totalbytesreceived\"/>\n                   "+
		"<param name=\"TotalPacketsSent\" get_func=\"cpe_get_d_lan_s_totalpacketssent\"/>\n                   "+
		"<param name=\"TotalPacketsReceived\" get_func=\"cpe_get_d_lan_s_totalpacketsreceived\"/>\n               "+
		"</object>\n           "+
		"</object>\n           "+
		"<object name=\"STBService\">\n               "+
		"<param name=\"StreamingControlProtocols\" get_func=\"cpe_get_d_stb_stmcoprts\"/>\n               "+
		"<param name=\"StreamingTransportProtocols\" get_func=\"cpe_get_d_stb_stmtraprts\"/>\n               "+
		"<param name=\"StreamingTransportControlProtocols\" get_func=\"cpe_get_d_stb_stmtracoprts\"/>\n               "+
		"<param name=\"DownloadTransportProtocols\" get_func=\"cpe_get_d_stb_downloadprotcols\"/>\n               "+
		"<param name=\"MultiplexTypes\" get_func=\"cpe_get_d_stb_multiplextypes\"/>\n               "+
		"<param name=\"MaxDejitteringBufferSize\" get_func=\"cpe_get_d_stb_maxdjbuffer\"/>\n               "+
		"<param name=\"AudioStandards\" get_func=\"cpe_get_d_stb_autostands\"/>\n               "+
		"<param name=\"VideoStandards\" get_func=\"cpe_get_d_stb_videostands\"/>\n           "+
		"</object>\n           "+
		"<object name=\"X_CU_STB\">\n               "+
		"<object name=\"STBInfo\">\n                   "+
		"<param name=\"STBID\" get_func=\"cpe_get_d_cu_stb_stbid\"/>\n                   "+
		"<param name=\"PhyMemSize\" get_func=\"cpe_get_d_cu_stb_PhyMemSize\"/>\n                   "+
		"<param name=\"StorageSize\" get_func=\"cpe_get_d_cu_stb_StorageSize\"/>\n                   "+
		"<param name=\"UpgradeURL\" get_func=\"cpe_get_value_s\" set_func=\"cpe_set_value_s\"/>\n                   "+
		"<param name=\"BrowserURL1\" get_func=\"cpe_get_value_s\" set_func=\"cpe_set_value_s\"/>\n                   "+
		"<param name=\"BrowserURL2\" get_func=\"cpe_get_d_cu_stb_browserurl2\" set_func=\"cpe_set_d_cu_stb_browserurl2\"/>\n                   "+
		"<param name=\"BrowserTagURL\" get_func=\"cpe_get_d_cu_stb_browsertagurl\" set_func=\"cpe_set_d_cu_stb_browsertagurl\"/>\n                   "+
		"<param name=\"UserProvince\" get_func=\"cpe_get_d_cu_stb_userprovince\"/>\n                   "+
		"<param name=\"Platform\" rw=\"1\" get_func=\"cpe_get_d_cu_stb_Platform\" set_func=\"cpe_set_d_cu_stb_Platform\"/>\n               "+
		"</object>\n               "+
		"<object name=\"StatisticConfiguration\">\n                   "+
		"<param name=\"LogServerUrl\" rw=\"1\" get_func=\"cpe_get_d_cu_sc_logserverurl\" set_func=\"cpe_set_d_cu_sc_logserverurl\"/> \n               "+
		"</object>\n               "+
		"<object name=\"AuthServiceInfo\">\n                   "+
		"<param name=\"UserID\" rw=\"1\" get_func=\"cpe_get_d_cu_seri_userid\" set_func=\"cpe_set_d_cu_seri_userid\"/>\n                   "+
		"<param name=\"UserIDPassword\" rw=\"1\" get_func=\"cpe_get_d_cu_seri_passwd\" set_func=\"cpe_set_d_cu_seri_passwd\"/>\n                   "+
		"<param name=\"PPPOEEnable\" rw=\"1\" get_func=\"cpe_get_d_cu_pppoeen\" set_func=\"cpe_set_d_cu_pppoeen\"/>\n                   "+
		"<param name=\"PPPOEID\" rw=\"1\" get_func=\"cpe_get_d_cu_seri_pppoeid\" set_func=\"cpe_set_d_cu_seri_pppoeid\"/>\n                   "+
		"<param name=\"IPOEID\" rw=\"1\" get_func=\"cpe_get_d_cu_seri_ipoeid\" set_func=\"cpe_set_d_cu_seri_ipoeid\"/>\n                   "+
		"<param name=\"IPOEPassword\" rw=\"1\" get_func=\"cpe_get_d_cu_seri_ipoepwd\" set_func=\"cpe_set_d_cu_seri_ipoepwd\"/>\n                   "+
		"<param name=\"AuthURL\" rw=\"1\" get_func=\"cpe_get_d_cu_seri_authurl\" set_func=\"cpe_set_d_cu_seri_authurl\"/>\n                   <param name=\"PPPOEPassword\" rw=\"1\" get_func=\"cpe_get_d_cu_seri_pppoepwd\" set_func=\"cpe_set_d_cu_seri_pppoepwd\"/>\n                   "+
		"<param name=\"Activate\" rw=\"1\" get_func=\"cpe_get_value_s\" set_func=\"cpe_set_value_s\"/>\n               "+
		"</object>\n           "+
		"</object>\n       "+
		"</object>\n   "+
		"</model>\n   "+
		"<inform>\n       "+
		"<paramlist>\n           <param name=\"\"/>\n       "+
		"</paramlist>\n   "+
		"</inform>\n   "+
		"<rpc>\n   "+
		"</rpc>\n"+
		"</cwmp>\n";
	
	
	//是否测试
	private static boolean isTest = false;
	
	/**
	 * Log tag passed to AppUtils.debugLog; the first log call in init appends "-1" to tell it
	 * apart.
	 */
	private static String TAG ="baimengrms";
	
	/**
	 * Public so other code can reach the handler; within this class it is assigned only by init
	 * and is used there to post the delayed first-boot message.
	 */
	public static IptvHandler mHandler;
	
	/**
	 * Receives the instance created in init. Only SetObjRef is called on the instance here; every
	 * other proxy call in init goes through static CWMPProxy methods.
	 */
	private static CWMPProxy cwmpProxy;
	
	/**
	 * Runs the whole setup in a fixed order: seed the store if needed, build and init the proxy,
	 * set node values, then start. It returns true whenever it reaches the end. Any exception
	 * thrown along the way, for example by Integer.parseInt on the stored uptime, leaves the proxy
	 * built but not started.
	 */
	public static boolean init(IptvHandler handler) 
	{
		// Stored first because the first-boot check further down posts a message through this
		// handler.
		mHandler = handler;

		// Logs the raw stored OUI before the empty check, so a log showing an empty value marks a
		// run that seeds the store.
		AppUtils.debugLog(TAG +"-1", AppUtils.queryByKey("cwmp:cpe_oui"));
		// An empty OUI is treated as the sign of an unseeded store. rmsUtils.initRmsData runs
		// before any later queryByKey call, so those later calls read the seeded values.
		if(AppUtils.queryByKey("cwmp:cpe_oui").equals("")){
			//第一次进来，需要初始化DB
			rmsUtils.initRmsData();
		}

		// The proxy gets the same handler that init stores in mHandler.
		cwmpProxy = new CWMPProxy(mHandler);

		// Static init is called after construction and before SetObjRef and any setNodeValue call;
		// init keeps this order.
		CWMPProxy.init();
		
		// Called on the instance, after the static init and before the first setNodeValue.
		cwmpProxy.SetObjRef();

		// Authentication settings for both directions are copied from the store unchanged; an
		// empty stored value is passed through as empty.
		CWMPProxy.setNodeValue("cwmp:acs_auth", AppUtils.queryByKey("cwmp:acs_auth"));

		// The CPE-side auth, name, product class, spec version and hardware version follow the
		// same pattern: each stored key is copied into the node of the same name.
		CWMPProxy.setNodeValue("cwmp:cpe_auth", AppUtils.queryByKey("cwmp:cpe_auth"));
		CWMPProxy.setNodeValue("cwmp:cpe_name", AppUtils.queryByKey("cwmp:cpe_name"));
		CWMPProxy.setNodeValue("cwmp:cpe_pc", AppUtils.queryByKey("cwmp:cpe_pc"));
		CWMPProxy.setNodeValue("cwmp:cpe_specver", AppUtils.queryByKey("cwmp:cpe_specver"));
		CWMPProxy.setNodeValue("cwmp:cpe_hwver", AppUtils.queryByKey("cwmp:cpe_hwver"));
		// Builds the version from build constants rather than the store. For example, a version
		// name of "2.1" and a code of 5 give "V2.1.5".
		CWMPProxy.setNodeValue("cwmp:cpe_version", "V" + StaticConst.currVersionName + "." + StaticConst.currVersionCode);
		
		// Credentials are copied as stored, with no default applied when a value is empty.
		CWMPProxy.setNodeValue("cwmp:cpe_username", AppUtils.queryByKey("cwmp:cpe_username"));
		CWMPProxy.setNodeValue("cwmp:cpe_password", AppUtils.queryByKey("cwmp:cpe_password"));

		// Same copy pattern for the ACS-side credentials.
		CWMPProxy.setNodeValue("cwmp:acs_username", AppUtils.queryByKey("cwmp:acs_username"));
		CWMPProxy.setNodeValue("cwmp:acs_password", AppUtils.queryByKey("cwmp:acs_password"));
		
		// A fixed starting value that does not depend on stored state.
		CWMPProxy.setNodeValue("cwmp:natdetected", "false");
		
		// A fixed literal set on every init, not read from the store.
		CWMPProxy.setNodeValue("cwmp:urlmodifyflag", "15");
		
		// Reads cwmp:firstboot before either branch below overwrites it with "1". So only a run
		// that finds "0" posts message 12292, delayed by 20000 ms (20 s). For example, on the
		// first run the store holds "0", so the message is posted and the proxy is given "0", and
		// then the store becomes "1". The next init reads "1" and posts nothing.
		if(AppUtils.queryByKey("cwmp:firstboot").equals("0"))
			mHandler.sendEmptyMessageDelayed(12292, 20000L);
		
		// Selects between fixed literal identity values and values read from the store. isTest is
		// private and false, so the else branch is the one taken.
		if(isTest){
			// The proxy gets the old first-boot value, read before updateDB sets it to "1"; this
			// is the same order as in the else branch.
			CWMPProxy.setNodeValue("cwmp:firstboot", AppUtils.queryByKey("cwmp:firstboot"));
			AppUtils.updateDB("cwmp:firstboot", "1");
			CWMPProxy.setNodeValue("cwmp:cpe_manufacture", "BIM9-6");
			CWMPProxy.setNodeValue("cwmp:cpe_oui", "000020");
			CWMPProxy.setNodeValue("cwmp:cpe_sn", "000004370020A01000EF6CEFC622F133");
			CWMPProxy.setNodeValue("X_CU_STB:AuthServiceInfo.UserID", "012300000000");
			CWMPProxy.setNodeValue("X_CU_STB:STBInfo.STBID", "000004370020A01000EF6CEFC622F133");
			CWMPProxy.setNodeValue("X_CU_STB:STBInfo.UserProvince", "37");
			CWMPProxy.setNodeValue("cwmp:acs_url", "http://rms.provider.example:19093/RMS-server/RMS");
			CWMPProxy.setNodeValue("cwmp:acs_url_backup", "http://rms.provider.example:19093/RMS-server/RMS");
			CWMPProxy.setNodeValue("cwmpd:httpd_port", "12999");
			CWMPProxy.setNodeValue("ManagementServer:PeriodicInformInterval", "3600");
			CWMPProxy.setNodeValue("LAN:MACAddress", "6C:EF:C6:22:F1:33");
		}else{
			// First of two PeriodicInformInterval sets in this branch, read from a
			// Device.ManagementServer-style key.
			CWMPProxy.setNodeValue("ManagementServer:PeriodicInformInterval", AppUtils.queryByKey("Device.ManagementServer.PeriodicInformInterval"));
			// The old value is passed to the proxy before the store is marked "1", so the proxy
			// still sees whether this is the first run.
			CWMPProxy.setNodeValue("cwmp:firstboot", AppUtils.queryByKey("cwmp:firstboot"));
			AppUtils.updateDB("cwmp:firstboot", "1");
			// These updateDB calls overwrite the stored ManagementServer defaults on every init,
			// not only on first boot, so values written to these keys between runs do not survive
			// a restart of the agent.
			AppUtils.updateDB("Device.ManagementServer.Username", "testcpe");
			AppUtils.updateDB("Device.ManagementServer.ConnectionRequestUsername", "admin");
			AppUtils.updateDB("Device.ManagementServer.PeriodicInformTime", "2014-01-01T00:43:13");
			AppUtils.updateDB("Device.ManagementServer.UpgradesManaged", "0");
			AppUtils.updateDB("Device.ManagementServer.PeriodicInformEnable", "1");
			// Identity values (manufacturer, OUI, serial) are copied from the store. The OUI is
			// the same key whose emptiness triggered seeding above.
			CWMPProxy.setNodeValue("cwmp:cpe_manufacture", AppUtils.queryByKey("cwmp:cpe_manufacture"));
			CWMPProxy.setNodeValue("cwmp:cpe_oui", AppUtils.queryByKey("cwmp:cpe_oui"));
			CWMPProxy.setNodeValue("cwmp:cpe_sn", AppUtils.queryByKey("cwmp:cpe_sn"));	
			// Queries the key twice: once to test the length and once for the value. An empty
			// stored UserID is replaced with "-", and any other value is passed through unchanged.
			CWMPProxy.setNodeValue("X_CU_STB:AuthServiceInfo.UserID",(AppUtils.queryByKey("X_CU_STB:AuthServiceInfo.UserID").length() == 0) ? "-" : AppUtils.queryByKey("X_CU_STB:AuthServiceInfo.UserID"));
			// STBID comes from the StaticConst field, not the store, and the same field also feeds
			// Device:STBID further down.
			CWMPProxy.setNodeValue("X_CU_STB:STBInfo.STBID", StaticConst.mSTBId);
			CWMPProxy.setNodeValue("X_CU_STB:STBInfo.UserProvince", AppUtils.queryByKey("X_CU_STB:STBInfo.UserProvince"));
			// The primary and backup ACS URL nodes both receive the stored cwmp:acs_url value.
			CWMPProxy.setNodeValue("cwmp:acs_url", AppUtils.queryByKey("cwmp:acs_url")); 
			// The cwmp:acs_url_backup key is not read from the store; the backup node gets the
			// primary URL.
			CWMPProxy.setNodeValue("cwmp:acs_url_backup", AppUtils.queryByKey("cwmp:acs_url")); 
			// Logs the value that the next line sends, to make the second interval source visible.
			AppUtils.debugLog(TAG, AppUtils.queryByKey("ManagementServer:PeriodicInformInterval"));
			// Issued after the earlier PeriodicInformInterval call in this branch, so this is the
			// last value the proxy receives for that key during init.
			CWMPProxy.setNodeValue("ManagementServer:PeriodicInformInterval", AppUtils.queryByKey("ManagementServer:PeriodicInformInterval"));
			// The HTTP port node is copied from the store as a string; no parsing or range check
			// is done here.
			CWMPProxy.setNodeValue("cwmpd:httpd_port", AppUtils.queryByKey("cwmpd:httpd_port")); 
			// Starts empty and takes StaticConst.LocalIp only when that field is non-null and
			// non-empty.
			String mip = "";
			if(StaticConst.LocalIp != null && !StaticConst.LocalIp.equals("")){
				mip = StaticConst.LocalIp;
			}
			// The MAC address is the store's value; the test branch uses a fixed literal instead.
			CWMPProxy.setNodeValue("LAN:MACAddress", AppUtils.queryByKey("LAN:MACAddress")); 
		}
		
		
		// 读取CPE中的基本信息
		CWMPProxy.setNodeValue("DeviceInfo:ModelName", AppUtils.queryByKey("DeviceInfo:ModelName"));
		// The DeviceInfo model, description and version nodes below are copied from the store for
		// both branches.
		CWMPProxy.setNodeValue("DeviceInfo:ModelID", AppUtils.queryByKey("DeviceInfo:ModelID"));
		CWMPProxy.setNodeValue("DeviceInfo:Description", AppUtils.queryByKey("DeviceInfo:Description"));
		CWMPProxy.setNodeValue("DeviceInfo:HardwareVersion", AppUtils.queryByKey("DeviceInfo:HardwareVersion"));
		CWMPProxy.setNodeValue("DeviceInfo:SoftwareVersion", AppUtils.queryByKey("DeviceInfo:SoftwareVersion"));
		// The additional versions are fixed to "-" rather than read from the store.
		CWMPProxy.setNodeValue("DeviceInfo:AdditionalHardwareVersion", "-");
		CWMPProxy.setNodeValue("DeviceInfo:AdditionalSoftwareVersion", "-");
		// ProvisioningCode is set to "0" and EnableOption to "-" on every init, regardless of
		// stored values.
		CWMPProxy.setNodeValue("DeviceInfo:ProvisioningCode", "0");
		CWMPProxy.setNodeValue("DeviceInfo:EnableOption", "-");

		// Integer.parseInt throws NumberFormatException if the stored uptime is empty or not a
		// decimal integer. In that case init stops here and CWMPProxy.start is never called.
		int uptime = Integer.parseInt(AppUtils.queryByKey("DeviceInfo:Uptime"));
		// The counter rises by one per init, so it counts agent starts rather than elapsed time.
		// For example, a stored "7" becomes "8".
		uptime++;
		// The proxy and the store receive the same incremented value, so the next init starts from
		// it.
		CWMPProxy.setNodeValue("DeviceInfo:Uptime",uptime+"");
		// Written back after being set on the proxy; without this write, every start would report
		// the same number.
		AppUtils.updateDB("DeviceInfo:Uptime", uptime+"");
		
		// The first-use date, device log path and status are fixed literals, not read from the
		// store or the device.
		CWMPProxy.setNodeValue("DeviceInfo:FirstUseDate", "2011-07-02");
		CWMPProxy.setNodeValue("DeviceInfo:DeviceLog", "/");
		CWMPProxy.setNodeValue("DeviceInfo:DeviceStatus", "Up");
		
		// The summary comes from the store, while the type is fixed and the STBID comes from
		// StaticConst.
		CWMPProxy.setNodeValue("Device:DeviceSummary", AppUtils.queryByKey("Device:DeviceSummary"));
		// Fixed device type literal, the same on every init.
		CWMPProxy.setNodeValue("Device:DeviceType", "TV");
		// Uses the same StaticConst.mSTBId as X_CU_STB:STBInfo.STBID in the else branch.
		CWMPProxy.setNodeValue("Device:STBID", StaticConst.mSTBId);
		
		
		//设置当前IP
		String ip = AppUtils.getLocalIpAddress();
		CWMPProxy.setNodeValue("LAN:IPAddress", (ip == null) ? "0.0.0.0" : ip);
		
		//DNS服务器
		CWMPProxy.setNodeValue("LAN:DNSSERVER", "202.96.64.68"); 
		//IP地址分配模式
		CWMPProxy.setNodeValue("LAN:AddressingType", "DHCP");
		//子网掩码
		CWMPProxy.setNodeValue("LAN:NETMASK", "255.255.255.0");
		//网关
		CWMPProxy.setNodeValue("LAN:GATEWAY", "192.168.1.1");
		
		// Both NTP server nodes are copied from the store, while the current local time is a fixed
		// placeholder string.
		CWMPProxy.setNodeValue("TIME:NTPServer1", AppUtils.queryByKey("TIME:NTPServer1")); 
		CWMPProxy.setNodeValue("TIME:NTPServer2", AppUtils.queryByKey("TIME:NTPServer2")); 
		// A fixed string is sent instead of a clock reading; the time zone after it is also fixed.
		CWMPProxy.setNodeValue("TIME:CurrentLocalTime", "---"); 
		
		//时区东八区
		CWMPProxy.setNodeValue("TIME:LocalTimeZone","+08:00");
		
		// The available and current language nodes are fixed literals; the current one is one of
		// the two listed as available.
		CWMPProxy.setNodeValue("userInterface:AvailableLanguages", "en_UK;zh_CN");
		CWMPProxy.setNodeValue("userInterface:CurrentLanguages", "zh_CN");
		
	    // The HTTP timeout and periodic-inform enable nodes are set to fixed literals, independent
	    // of the updateDB defaults above.
	    CWMPProxy.setNodeValue("cwmpd:http_timeout", "-1");
	    CWMPProxy.setNodeValue("ManagementServer:PeriodicInformEnable", "1");
	    // ParameterKey is a fixed literal set on every init, not read from the store.
	    CWMPProxy.setNodeValue("Device.ManagementServer.ParameterKey", "12345");
	    // The STUN enable, address and port and the UDP connection request address are copied from
	    // the store as strings, with no defaults for empty values.
	    CWMPProxy.setNodeValue("ManagementServer:STUNEnable", AppUtils.queryByKey("ManagementServer:STUNEnable")); 
	    CWMPProxy.setNodeValue("ManagementServer:STUNServerAddress", AppUtils.queryByKey("ManagementServer:STUNServerAddress")); 
	    CWMPProxy.setNodeValue("ManagementServer:STUNServerPort", AppUtils.queryByKey("ManagementServer:STUNServerPort")); 
	    CWMPProxy.setNodeValue("ManagementServer:UDPConnectionRequestAddress", AppUtils.queryByKey("ManagementServer:UDPConnectionRequestAddress")); 
	    
	    //认证用到的东西
		
	    CWMPProxy.setNodeValue("X_CU_STB:AuthServiceInfo.UserIDPassword", AppUtils.queryByKey("X_CU_STB:AuthServiceInfo.UserIDPassword")); 
	    
	    // The auth URL and activate flag are copied from the store. The activate key uses a
	    // Device.X_CU_STB-style name, unlike the neighbouring nodes.
	    CWMPProxy.setNodeValue("X_CU_STB:AuthServiceInfo.AuthURL", AppUtils.queryByKey("X_CU_STB:AuthServiceInfo.AuthURL")); 
	    
	    // The node key and the store key are the same Device.X_CU_STB string.
	    CWMPProxy.setNodeValue("Device.X_CU_STB.AuthServiceInfo.Activate", AppUtils.queryByKey("Device.X_CU_STB.AuthServiceInfo.Activate")); 
	    
	    
	    // The log server URL is fixed to "-", while BrowserURL1 comes from the store.
	    CWMPProxy.setNodeValue("X_CU_STB:StatisticConfiguration.LogServerUrl", "-"); 
	    CWMPProxy.setNodeValue("X_CU_STB:STBInfo.BrowserURL1", AppUtils.queryByKey("X_CU_STB:STBInfo.BrowserURL1")); 
	    // UpgradeURL is set only when StaticConst.provinceId equals 37 and the stored value is
	    // non-empty. Otherwise init sends no value for this node at all.
	    if(StaticConst.provinceId == 37 && !AppUtils.queryByKey("X_CU_STB:STBInfo.UpgradeURL").equals("")){
	    	AppUtils.debugLog(TAG, AppUtils.queryByKey("X_CU_STB:STBInfo.UpgradeURL"));
	    	CWMPProxy.setNodeValue("X_CU_STB:STBInfo.UpgradeURL", AppUtils.queryByKey("X_CU_STB:STBInfo.UpgradeURL"));
	    }	    
	    // Memory and storage sizes are passed through as stored strings, with no unit conversion
	    // here.
	    CWMPProxy.setNodeValue("X_CU_STB:STBInfo.PhyMemSize", AppUtils.queryByKey("X_CU_STB:STBInfo.PhyMemSize")); 
	    CWMPProxy.setNodeValue("X_CU_STB:STBInfo.StorageSize", AppUtils.queryByKey("X_CU_STB:STBInfo.StorageSize")); 
	    
	    // Platform is the last value set before start, so every node value above is in the proxy
	    // when the model is handed over.
	    CWMPProxy.setNodeValue("X_CU_STB:STBInfo.Platform", AppUtils.queryByKey("X_CU_STB:STBInfo.Platform")); 
	  
		// Called only after CWMPProxy.init, SetObjRef and all the setNodeValue calls, with the XML
		// model held in device.
		CWMPProxy.start(device);
		// Returned unconditionally; a failure earlier in init shows up as a thrown exception, not
		// as false.
		return true;
	}
		
	
}
