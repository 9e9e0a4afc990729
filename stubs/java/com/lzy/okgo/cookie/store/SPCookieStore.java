// Stand-in for the OkGo library (com.lzy.okgo), written from its callers in this app.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookie store persisted in SharedPreferences. Cookies are grouped by their domain; each
 * domain's cookies are saved as Set-Cookie lines (Cookie.toString()) and parsed back on start.
 */
public class SPCookieStore {

    private static final String PREFS_NAME = "cookie_store";

    private final SharedPreferences prefs;
    /** domain -> (name|domain|path -> cookie) */
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    public SPCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String domain = entry.getKey();
            HttpUrl url = new HttpUrl.Builder().scheme("http").host(domain).build();
            Map<String, Cookie> domainCookies = new LinkedHashMap<>();
            for (String line : String.valueOf(entry.getValue()).split("\n")) {
                Cookie cookie = Cookie.parse(url, line);
                if (cookie != null) {
                    domainCookies.put(cookieKey(cookie), cookie);
                }
            }
            cookies.put(domain, domainCookies);
        }
    }

    /** Saves the cookies a response set; an already-expired cookie deletes the stored one. */
    public void saveCookie(HttpUrl url, List<Cookie> newCookies) {
        long now = System.currentTimeMillis();
        List<String> changed = new ArrayList<>();
        for (Cookie cookie : newCookies) {
            // Cookies are grouped by their own domain here. The library files them under the host
            // of the request URL.
            Map<String, Cookie> domainCookies = cookies.get(cookie.domain());
            if (domainCookies == null) {
                domainCookies = new LinkedHashMap<>();
                cookies.put(cookie.domain(), domainCookies);
            }
            if (cookie.expiresAt() < now) {
                domainCookies.remove(cookieKey(cookie));
            } else {
                domainCookies.put(cookieKey(cookie), cookie);
            }
            if (!changed.contains(cookie.domain())) {
                changed.add(cookie.domain());
            }
        }
        persist(changed);
    }

    /** The unexpired cookies that apply to url. */
    public List<Cookie> loadCookie(HttpUrl url) {
        long now = System.currentTimeMillis();
        List<Cookie> result = new ArrayList<>();
        List<String> changed = new ArrayList<>();
        for (Map.Entry<String, Map<String, Cookie>> entry : cookies.entrySet()) {
            Iterator<Cookie> it = entry.getValue().values().iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                if (cookie.expiresAt() < now) {
                    it.remove();
                    changed.add(entry.getKey());
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        if (!changed.isEmpty()) {
            persist(changed);
        }
        return result;
    }

    private void persist(List<String> domains) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String domain : domains) {
            Map<String, Cookie> domainCookies = cookies.get(domain);
            if (domainCookies == null || domainCookies.isEmpty()) {
                cookies.remove(domain);
                editor.remove(domain);
                continue;
            }
            StringBuilder sb = new StringBuilder();
            for (Cookie cookie : domainCookies.values()) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(cookie.toString());
            }
            editor.putString(domain, sb.toString());
        }
        editor.apply();
    }

    private static String cookieKey(Cookie cookie) {
        return cookie.name() + "|" + cookie.domain() + "|" + cookie.path();
    }
}
