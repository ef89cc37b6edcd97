package l4;

/** The remote part of a module-install call (kind 16): the client and the request it sends. */
public final class i {
    public final i6.f_2 a;
    public final q6.a_2 b;

    public i(i6.f_2 client, q6.a_2 request, int kind) {
        this.a = client;
        this.b = request;
    }
}
