/*
 * Parses color resource XML into one static map from color name to the packed ARGB int that
 * Color.parseColor returns. The three overloads differ only in source: a file path, the asset
 * colors.xml through the application context, or the same asset through a caller's Context. Each
 * walks parser events to END_DOCUMENT, turning every color element into one entry, and all calls
 * add to the same map.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.graphics.Color;

import com.jalrador.job.MainApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ColorXmlUtil {

	/**
	 * Shared by all overloads and never cleared in this class, so loading twice merges results and
	 * a repeated name keeps the last value read.
	 */
	public static Map<String, Integer> colorsMap = new HashMap<String, Integer>();
    
	/**
	* 读取R Colors 
	* @param fileName ： path of the colors xml file
	* @throws Exception
	*/
	public static void unColorsXml(String fileName) throws Exception {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		File fileXml =new File(fileName); 
		// A missing file returns without parsing, leaving the map as it was.
		if(fileXml.exists())
		{
			parser.setInput (new FileInputStream(fileXml),"UTF-8");
		}
		else
			return;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch ( eventType ) {
				case XmlPullParser.START_TAG:
					if (parser.getName() != null) {
						if (parser.getName().equals("color")) {
							// Index 0 is used whatever the attribute is called, so <color
							// name="red">#FF0000</color> gives the key red; the element needs at
							// least one attribute.
							String colorName = parser.getAttributeValue(0);
							// nextText leaves the parser on the end tag, and the next() call below
							// moves past it.
							String ColorVal = parser.nextText();
							// #FF0000 becomes 0xFFFF0000; an unparseable value throws out of the
							// loop, keeping the entries already added.
							colorsMap.put(colorName, Color.parseColor(ColorVal));
						}
					}
					break;
				default:
					break;
			}
			eventType = parser.next();
		}
	}
	
    public static void unColorsXml() throws Exception {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();

        // Reads colors.xml from the application's assets, so MainApplication must already hold a
        // context.
        InputStream inputStream = MainApplication.getAppContext().getAssets().open("colors.xml"); // android.content.Context.getAssets; 获取assets 目录
        parser.setInput( inputStream, "UTF-8" );
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch ( eventType ) {
                case XmlPullParser.START_TAG:
                    if (parser.getName() != null) {
                        if (parser.getName().equals("color")) {
                            String colorName = parser.getAttributeValue(0);
                            String ColorVal = parser.nextText();
                            colorsMap.put(colorName, Color.parseColor(ColorVal));
                        }
                    }
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
    }


    public static void unColorsXml(Context context) throws Exception {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();

        // Same parse as above, but the asset comes from the caller's Context.
        InputStream inputStream = context.getAssets().open("colors.xml"); // android.content.Context.getAssets; 获取assets 目录
        parser.setInput( inputStream, "UTF-8" );
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch ( eventType ) {
                case XmlPullParser.START_TAG:
                    if (parser.getName() != null) {
                        if (parser.getName().equals("color")) {
                            String colorName = parser.getAttributeValue(0);
                            String ColorVal = parser.nextText();
                            colorsMap.put(colorName, Color.parseColor(ColorVal));
                        }
                    }
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
    }
}
