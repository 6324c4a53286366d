/*
 * Reads device and network facts through an Android Context: screen size, Wi-Fi MAC, connection
 * type and a name for it, total memory from /proc/meminfo, a carrier label from the IMSI, and a
 * server list parsed from an XML resource. The context given to the constructor or attachContext
 * is shared state read by the asset, network, memory, carrier and server methods. getNetWorkType
 * uses the context passed to it instead. getSkyServer depends on setServerNodeId having been
 * called with the XML resource id first.
 */
package com.jalravo.client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Display;
import android.view.WindowManager;

import com.jalravo.message.RFCCallerInfo;
import com.jalravo.message.ServerNode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SkyEnvironment
{
	public static final int NETWORKTYPE_INVALID = 0;
	public static final int NETWORKTYPE_WAP = 1;
	public static final int NETWORKTYPE_2G = 2;
	public static final int NETWORKTYPE_3G = 3;
	public static final int NETWORKTYPE_WIFI = 4;

	/**
	 * Created lazily on the first getNetCallerMonitorList call and returned by reference, so every
	 * caller shares one list.
	 */
	private Vector<RFCCallerInfo> mCallerList;
	/**
	 * XML resource id read by getSkyServer; it is 0 until setServerNodeId is called.
	 */
	private int mServerNodeId;
	/**
	 * Filled by getSkyServer, which appends without clearing, so each call adds the parsed servers
	 * again.
	 */
	private ArrayList<ServerNode> mServerList = new ArrayList<ServerNode>();

	private Context mContext;
	private int mScreenWidth;
	private int mScreenHeight;
	/**
	 * The context must be non-null because its window service is queried at once. Screen size is
	 * read only here and in attachContext, so later display changes are not seen until
	 * attachContext runs again.
	 */
	public SkyEnvironment(Context cont)
	{
		mContext = cont;
		Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		mScreenWidth = display.getWidth();
		mScreenHeight = display.getHeight();

	}

	public void attachContext(Context cont)
	{
		mContext = cont;
		Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		mScreenWidth = display.getWidth();
		mScreenHeight = display.getHeight();
	}

	public String getLocalMacAddress()
	{
		String result = "";
		WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		result = info.getMacAddress();
		return result;
	}

	public boolean CheckMonitorNet()
	{
		// Always reports false; no monitoring check is made.
		return false;
	}

	public void setServerNodeId(int resid)
	{
		mServerNodeId = resid;
	}

	Vector<RFCCallerInfo> getNetCallerMonitorList()
	{

		if (mCallerList == null)
		{
			mCallerList = new Vector<RFCCallerInfo>();
		}
		return mCallerList;
	}

	public byte[] readFromAssets(String FileName)
	{
		InputStream in = null;
		byte[] bytedata = null;
		try
		{
			if (mContext != null)
			{
				in = mContext.getAssets().open(FileName);
				// The array is sized from available() and filled by a single read call.
				int length = in.available();
				bytedata = new byte[length];
				in.read(bytedata);
			} else
			{
				// Without a context the result is a zero-length array, while an I/O failure
				// returns null, so callers must handle both.
				bytedata = "".getBytes();
			}
		} catch (IOException e)
		{
			e.printStackTrace();
			bytedata = null;
		}
		return bytedata;
	}
	
	public int getScreenWidth()
	{
		return mScreenWidth;
	}
	public int getScreenHeight()
	{
		return mScreenHeight;
	}
	public boolean checkNetWork()
	{
		boolean result = false;
		// True if any network listed by the ConnectivityManager is CONNECTED, not only the active
		// one; false when the manager or the list is missing.
		ConnectivityManager mConnMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mConnMgr != null)
		{
			NetworkInfo[] networks = mConnMgr.getAllNetworkInfo();
			if (networks != null)
			{
				for (int i = 0; i < networks.length; i++)
				{

					if (networks[i].getState() == NetworkInfo.State.CONNECTED)
					{
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	public int getNetWorkType(Context context)
	{
		// -1 survives only when no ConnectivityManager is available; every other path sets one of
		// the NETWORKTYPE constants.
		int netType = -1;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null)
		{
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo == null || !networkInfo.isConnected())
				netType = NETWORKTYPE_INVALID;
			else if (networkInfo.getTypeName().equalsIgnoreCase("WIFI"))
				netType = NETWORKTYPE_WIFI;
			else if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE"))
			{
				// A mobile link with a default proxy host counts as WAP whatever its speed;
				// without one, isFastMobileNetwork picks 3G or 2G. For example, LTE with no proxy
				// gives NETWORKTYPE_3G (3).
				String proxyHost = Proxy.getDefaultHost();
				netType = TextUtils.isEmpty(proxyHost) ? (isFastMobileNetwork(context) ? SkyEnvironment.NETWORKTYPE_3G : SkyEnvironment.NETWORKTYPE_2G) : SkyEnvironment.NETWORKTYPE_WAP;
			} else
			{
				// Any type name other than WIFI or MOBILE counts as invalid.
				netType = NETWORKTYPE_INVALID;
			}
		}
		return netType;
	}

	// true for mobile network types treated as 3G or faster
	private boolean isFastMobileNetwork(Context context)
	{
		boolean result = false;
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The listed UMTS, HSPA-family, EVDO, EHRPD and LTE types count as fast. GPRS, EDGE, CDMA,
		// 1xRTT, iDEN, unknown and any unlisted type count as slow.
		switch (telephonyManager.getNetworkType())
		{
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			result = false;
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			result = false;
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			result = false;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			result = true;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			result = true;
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			result = false;
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			result = true;
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			result = true;
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			result = true;
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			result = true;
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			result = true;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			result = true;
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			result = true;
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			result = false;
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			result = true;
			break;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
		default:
			result = false;
		}
		return result;
	}

	public String getNetworkName()
	{
		String strNetWorkName = "";
		if (mContext == null)
		{
			strNetWorkName = "";
		} else
		{
			// A -1 from getNetWorkType (no ConnectivityManager) falls to the default label; with
			// no context the name is left empty.
			int netType = getNetWorkType(mContext);
			switch (netType)
			{
			case SkyEnvironment.NETWORKTYPE_3G:
				strNetWorkName = "3G";
				break;
			case SkyEnvironment.NETWORKTYPE_WAP:
				strNetWorkName = "wap网络";
				break;
			case SkyEnvironment.NETWORKTYPE_2G:
				strNetWorkName = "2G";
				break;
			case SkyEnvironment.NETWORKTYPE_INVALID:
				strNetWorkName = "没有网络";
				break;
			case SkyEnvironment.NETWORKTYPE_WIFI:
				strNetWorkName = "wifi";
				break;
			default:
				strNetWorkName = "未知的网络";

			}

		}
		return strNetWorkName;
	}

	public String getTotalMemory()
	{
		long MemorySize = 0;
		try
		{
			// Reads only the first line of /proc/meminfo, which Linux gives as MemTotal in kB.
			FileReader fr = new FileReader("/proc/meminfo");
			BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
			String memStr = localBufferedReader.readLine();
			// Splitting on whitespace turns "MemTotal:  2048000 kB" into ["MemTotal:", "2048000",
			// "kB"], so index 1 is the kB count.
			String[] subMemStr = memStr.split("\\s+");
			int intMemorySize = Integer.valueOf(subMemStr[1]).intValue();
			// Widening before multiplying avoids int overflow: 4000000 kB times 1024 is 4096000000
			// bytes, which is above Integer.MAX_VALUE.
			MemorySize = (long) intMemorySize * (long) 1024;
			localBufferedReader.close();
		} catch (IOException e)
		{

			// On a read failure MemorySize stays 0 and is still formatted below.
			e.printStackTrace();
		}
		String strResult = "";
		// Without a context the raw byte count comes back as a decimal string; with one,
		// formatFileSize gives a human-readable size.
		if (mContext == null)
		{
			strResult = MemorySize + "";
		} else
		{
			strResult = Formatter.formatFileSize(mContext, MemorySize);

		}
		return strResult;
	}

	public String getProviderName()
	{
		// This label is kept when the IMSI is null or matches none of the prefixes; a missing
		// context yields an empty name instead.
		String strProviderName = "无运营商";
		if (mContext == null)
		{
			strProviderName = "";
		} else
		{
			TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

			// An IMSI begins with the mobile country and network codes, so the prefixes below
			// select the carrier label.
			String imsi = telephonyManager.getSubscriberId();
			if (imsi != null)
			{
				// 中国移动
				if (imsi.startsWith("46000") || imsi.startsWith("46002"))
				{

					strProviderName = "中国移动";

				}
				// 中国联通
				else if (imsi.startsWith("46001"))
				{

					strProviderName = "中国联通";

				}
				// 中国电信
				else if (imsi.startsWith("46003"))
				{

					strProviderName = "中国电信";

				}
			}

		}
		return strProviderName;
	}

	public ArrayList<ServerNode> getSkyServer()
	{

		if (mServerList == null)
		{
			mServerList = new ArrayList<ServerNode>();
		}
		try
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);

			// getXml loads a compiled XML resource, so mServerNodeId must name one. With a null
			// context, the NullPointerException is caught below and the list is returned as it
			// stands.
			XmlPullParser parser = mContext.getResources().getXml(mServerNodeId);
			int eventType = parser.getEventType();
			// Each isp attribute on a server element applies to the skyServer elements after it
			// until another isp attribute replaces it; before any, it is 0.
			int isp = 0;
			ServerNode node = null;

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
				case XmlPullParser.START_TAG:
					if (parser.getName() != null && parser.getName().equals("server"))
					{
						for (int i = 0; i < parser.getAttributeCount(); i++)
						{
							if (parser.getAttributeName(i).equals("isp"))
							{
								isp = Integer.parseInt(parser.getAttributeValue(i));
							}
						}
					}
					if (parser.getName() != null && parser.getName().equals("skyServer"))
					{
						node = new ServerNode();
						// The node is listed before its attributes are read, so a skyServer
						// without ip or port still appears with ServerNode's default values.
						mServerList.add(node);
						node.mIsp = isp;
						for (int i = 0; i < parser.getAttributeCount(); i++)
						{

							if (parser.getAttributeName(i).equals("ip"))
							{
								node.mIp = parser.getAttributeValue(i);
							} else if (parser.getAttributeName(i).equals("port"))
							{
								node.mPort = Integer.parseInt(parser.getAttributeValue(i));
							}
						}

					}
					break;
				}
				eventType = parser.next();
			}
		} catch (NullPointerException e)
		{
			e.printStackTrace();

		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (XmlPullParserException e)
		{
			// After any caught failure, the nodes added before it are still returned.
			e.printStackTrace();
		}
		return mServerList;
	}
}
