package l6;

/** Gives a logger's name when its name task has not finished. */
public final class f_2 {
    public static final f_2 c = new f_2();

    public String a(Object source) {
        return String.valueOf(source);
    }
}
