// Stand-in for appcompat's AppCompatActivity (obfuscated name e): a fragment-hosting activity using the framework action bar.
package android.support.v7.app;

public class e extends android.support.v4.b.q {
    public a f() {
        return new a(getActionBar());
    }

    public a getSupportActionBar() {
        return f();
    }
}
