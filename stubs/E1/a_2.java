// Stand-in for Firebase Messaging's notification part of a message: title, body and image URL.
package E1;

import i1.b_2;

public final class a_2 {
    public final String h;
    public final String i;
    public final String j_3;

    public a_2(b_2 params) {
        h = params.title;
        i = params.body;
        j_3 = params.image;
    }
}
