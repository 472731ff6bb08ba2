// Stand-in for the secure random source of the HMS network kit.
package w;

import java.security.SecureRandom;

public class b_2 {
    public static SecureRandom c() {
        return new SecureRandom();
    }
}
