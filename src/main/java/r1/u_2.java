package r1;

import q1.x_2;

/** Takes the messages of one time, in time order. */
public interface u_2 {
    void d(long timeUs, x_2 data);
}
