// Stand-in for the drawable-resource image loader (obfuscated name e_2): a small replacement that shows a drawable resource.
package com.a.a;

import android.content.Context;
import android.widget.ImageView;

public class e_2 {
    public static RM b(Context context) {
        return new RM();
    }

    public static class RM {
        public Req a(Integer resId) {
            return new Req(resId);
        }
    }

    public static class Req {
        private final int resId;

        Req(Integer resId) {
            this.resId = resId == null ? 0 : resId;
        }

        public void a(ImageView view) {
            if (resId != 0) {
                view.setImageResource(resId);
            }
        }
    }
}
