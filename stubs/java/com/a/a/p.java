// Stands in for Volley's Response listeners under their obfuscated names.
package com.a.a;

public class p {
    public interface b<T> {
        void a(T response);
    }

    public interface a {
        void a(u error);
    }
}
