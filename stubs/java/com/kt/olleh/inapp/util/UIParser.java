/*
 * Stand-in for the KT olleh in-app SDK: builds its dialog layouts from the XML files the SDK carries on the class
 * path (tags are android.widget view names, ids are "@+id/name"). The SDK's layout files are not in this tree, so a
 * layout that is not found gives an empty layout.
 */
package com.kt.olleh.inapp.util;

import android.content.Context;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class UIParser {
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
	private static final Map<String, Integer> ids = new HashMap<>();

	private final Context context;

	public UIParser(Context context) {
		this.context = context;
	}

	public View parseLayout(String path) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		try (InputStream in = UIParser.class.getResourceAsStream(path)) {
			if (in == null) {
				return root;
			}
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			ViewGroup parent = root;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					View view = (View) Class.forName("android.widget." + parser.getName())
							.getConstructor(Context.class).newInstance(context);
					String id = parser.getAttributeValue(ANDROID_NS, "id");
					if (id != null) {
						view.setId(getViewId(id.substring(id.indexOf('/') + 1)));
					}
					parent.addView(view);
					if (view instanceof ViewGroup) {
						parent = (ViewGroup) view;
					}
				} else if (event == XmlPullParser.END_TAG && parent != root
						&& parent.getClass().getSimpleName().equals(parser.getName())) {
					parent = (ViewGroup) parent.getParent();
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("layout " + path, e);
		}
		return root;
	}

	public int getViewId(String name) {
		synchronized (ids) {
			Integer id = ids.get(name);
			if (id == null) {
				id = View.generateViewId();
				ids.put(name, id);
			}
			return id;
		}
	}
}
