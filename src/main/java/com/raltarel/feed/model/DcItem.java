package com.raltarel.feed.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The report URLs of an item or channel, by event: show, inview, click, attachClick, downloading, downloaded, installed. */
public class DcItem {
    final ArrayList<DcItemBean> show = new ArrayList<DcItemBean>();
    final ArrayList<DcItemBean> inview = new ArrayList<DcItemBean>();
    final ArrayList<DcItemBean> click = new ArrayList<DcItemBean>();
    final ArrayList<DcItemBean> attachClick = new ArrayList<DcItemBean>();
    final ArrayList<DcItemBean> downloading = new ArrayList<DcItemBean>();
    final ArrayList<DcItemBean> downloaded = new ArrayList<DcItemBean>();
    final ArrayList<DcItemBean> installed = new ArrayList<DcItemBean>();
    private final JSONObject mJson;

    public DcItem() {
        this(null);
    }

    public DcItem(JSONObject j) {
        mJson = j != null ? j : new JSONObject();
        read("show", show);
        read("inview", inview);
        read("click", click);
        read("attachClick", attachClick);
        read("downloading", downloading);
        read("downloaded", downloaded);
        read("installed", installed);
    }

    private void read(String key, ArrayList<DcItemBean> out) {
        JSONArray a = mJson.optJSONArray(key);
        if (a != null) {
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.optJSONObject(i);
                if (o != null) {
                    out.add(new DcItemBean(o));
                }
            }
        }
    }

    /** Adds the other's URLs to these. */
    public void add(DcItem o) {
        if (o == null) {
            return;
        }
        show.addAll(o.show);
        inview.addAll(o.inview);
        click.addAll(o.click);
        attachClick.addAll(o.attachClick);
        downloading.addAll(o.downloading);
        downloaded.addAll(o.downloaded);
        installed.addAll(o.installed);
        append("show", o);
        append("inview", o);
        append("click", o);
        append("attachClick", o);
        append("downloading", o);
        append("downloaded", o);
        append("installed", o);
    }

    private void append(String key, DcItem o) {
        JSONArray from = o.mJson.optJSONArray(key);
        if (from == null) {
            return;
        }
        JSONArray to = mJson.optJSONArray(key);
        if (to == null) {
            to = new JSONArray();
            try {
                mJson.put(key, to);
            } catch (JSONException e) {
                return;
            }
        }
        int n = from.length();
        for (int i = 0; i < n; i++) {
            JSONObject j = from.optJSONObject(i);
            if (j != null) {
                to.put(j);
            }
        }
    }

    public JSONObject toJSON() {
        return mJson;
    }
}
