package com.wn.wdlcd;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The host's part of ARouter.init under Robolectric: on a device ARouter finds its generated route
 * classes by scanning the app's dex files; here there are none, so the class folders of the
 * classpath are listed instead.
 */
@Implements(value = ClassUtils.class, isInAndroidSdk = false)
public class ShadowClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) {
        Set<String> names = new HashSet<>();
        // For example, "a.b" becomes the folder path "a/b" under each classpath entry.
        String path = packageName.replace('.', '/');
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            // listFiles returns null for jar entries and missing folders, so only class folders
            // contribute names.
            File[] files = new File(entry, path).listFiles();
            if (files == null) continue;
            for (File f : files) {
                if (f.getName().endsWith(".class")) {
                    // Strips ".class" (6 characters): "Foo.class" becomes "a.b.Foo". Nested
                    // classes such as "Foo$1" are listed too. The set drops a class found on two
                    // entries.
                    names.add(packageName + "." + f.getName().substring(0, f.getName().length() - 6));
                }
            }
        }
        return names;
    }
}
