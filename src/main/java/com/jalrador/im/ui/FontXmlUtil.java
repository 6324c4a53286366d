/*
 * Parses font definitions from XML into the shared static fontsMap, keyed by each font element's
 * first attribute. The three overloads run the same pull-parser loop and differ only in source: a
 * file path, the app's assets through MainApplication, or a given Context's assets. Entries
 * accumulate across calls because the map is never cleared, and a repeated key replaces the
 * earlier entry. Parse, color and number errors propagate to the caller.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.graphics.Color;

import com.jalrador.job.MainApplication;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FontXmlUtil {
	/**
	 * Filled by the unFontsXml overloads; holds one UIFontInfo per font name, with its color and
	 * size.
	 */
	public static Map<String, UIFontInfo> fontsMap = new HashMap<String, UIFontInfo>();
	public static void unFontsXml(String path)throws Exception{//解析xml文件类

		//得到XmlPullParser解析器
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		//输入一个输入流
		File file = new File(path);
		// A missing file is skipped silently, leaving fontsMap unchanged.
		if (file.exists()) {
			parser.setInput(new FileInputStream(file),"UTF-8");
			int event = parser.getEventType(); // 开始读取xml文档
			String key = null;
			// Parse state: 0 means inside fontcolor, 1 means inside fontsize, -1 means anything
			// else, so text is read only within those two elements.
			int type = -1;//用于标记现在读取到哪个节点
			UIFontInfo fontInfo = null; //字体信息
			while(event != XmlPullParser.END_DOCUMENT){
				switch(event){
					case XmlPullParser.START_TAG:
						if(parser.getName()!=null&&parser.getName().equals("font")){
							// The key is attribute index 0 whatever its name, so the font
							// element's first attribute must be the name.
							key = parser.getAttributeValue(0);
							type = -1;
						}else if(parser.getName()!=null&&parser.getName().equals("fontcolor")){
							// A new UIFontInfo starts at fontcolor, so fontcolor must come before
							// fontsize within each font.
							fontInfo = new UIFontInfo();
							type = 0;
						}else if(parser.getName()!=null&&parser.getName().equals("fontsize")){
							type = 1;
						}else{
							type = -1;
						}
						break;
					case XmlPullParser.TEXT:
						if(type==0){
							// Color.parseColor accepts forms like "#FF0000", giving the opaque int
							// 0xFFFF0000; other text throws IllegalArgumentException.
							fontInfo.mTextColor = Color.parseColor(parser.getText());
						}else if(type ==1){
							// The size is parsed as a decimal int, so text such as "14" works and
							// "14sp" throws NumberFormatException.
							fontInfo.mTextSize = Integer.parseInt(parser.getText());
						}
						break;
					case XmlPullParser.END_TAG:
						if(parser.getName()!=null&&parser.getName().equals("fontsize")){ // fontsize是最后一个节点所以只要遇到这个节点就说明这个节点结束了.
							fontsMap.put(key,fontInfo);
							fontInfo = null;
							key = null;
						}
						// Resetting on every end tag stops whitespace between elements from being
						// parsed as a color or size.
						type = -1;
						break;
				}
				event = parser.next();
			}
		}

	}
	public static void unFontsXml()throws Exception{

		//得到XmlPullParser解析器
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		//输入一个输入流
		parser.setInput(MainApplication.getAppContext().getAssets().open("fonts.xml"),"UTF-8");
		int event = parser.getEventType(); // 开始读取xml文档
		String key = null;
		int type = -1;//用于标记现在读取到哪个节点
		UIFontInfo fontInfo = null; //字体信息
		while(event != XmlPullParser.END_DOCUMENT){
			switch(event){
				case XmlPullParser.START_TAG:
					if(parser.getName()!=null&&parser.getName().equals("font")){
						key = parser.getAttributeValue(0);
						type = -1;
					}else if(parser.getName()!=null&&parser.getName().equals("fontcolor")){
						fontInfo = new UIFontInfo();
						type = 0;
					}else if(parser.getName()!=null&&parser.getName().equals("fontsize")){
						type = 1;
					}else{
						type = -1;
					}
					break;
				case XmlPullParser.TEXT:
					if(type==0){
						fontInfo.mTextColor = Color.parseColor(parser.getText());
					}else if(type ==1){
						fontInfo.mTextSize = Integer.parseInt(parser.getText());
					}
					break;
				case XmlPullParser.END_TAG:
					if(parser.getName()!=null&&parser.getName().equals("fontsize")){ // fontsize是最后一个节点所以只要遇到这个节点就说明这个节点结束了.
						fontsMap.put(key,fontInfo);
						fontInfo = null;
						key = null;
					}
					type = -1;
					break;
			}
			event = parser.next();
		}
	}

	public static void unFontsXml(Context ctx)throws Exception{

		//得到XmlPullParser解析器
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		//输入一个输入流
		parser.setInput(ctx.getAssets().open("fonts.xml"),"UTF-8");
		int event = parser.getEventType(); // 开始读取xml文档
		String key = null;
		int type = -1;//用于标记现在读取到哪个节点
		UIFontInfo fontInfo = null; //字体信息
		while(event != XmlPullParser.END_DOCUMENT){
			switch(event){
				case XmlPullParser.START_TAG:
					if(parser.getName()!=null&&parser.getName().equals("font")){
						key = parser.getAttributeValue(0);
						type = -1;
					}else if(parser.getName()!=null&&parser.getName().equals("fontcolor")){
						fontInfo = new UIFontInfo();
						type = 0;
					}else if(parser.getName()!=null&&parser.getName().equals("fontsize")){
						type = 1;
					}else{
						type = -1;
					}
					break;
				case XmlPullParser.TEXT:
					if(type==0){
						fontInfo.mTextColor = Color.parseColor(parser.getText());
					}else if(type ==1){
						fontInfo.mTextSize = Integer.parseInt(parser.getText());
					}
					break;
				case XmlPullParser.END_TAG:
					if(parser.getName()!=null&&parser.getName().equals("fontsize")){ // fontsize是最后一个节点所以只要遇到这个节点就说明这个节点结束了.
						fontsMap.put(key,fontInfo);
						fontInfo = null;
						key = null;
					}
					type = -1;
					break;
			}
			event = parser.next();
		}
	}
}
