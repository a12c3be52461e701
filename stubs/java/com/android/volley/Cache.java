// Stand-in for the maker's Volley fork: the response cache's types. The stand-in keeps no
// cache; an entry carries only the ETag that HttpHeaderParser reads from a response.
package com.android.volley;

public interface Cache {

    class Entry {
        public String etag;
    }
}
