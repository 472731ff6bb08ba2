// Stand-in for the HMS network kit's hostname verifier: the platform's strict verifier, where the host
// must match a name of the peer's certificate and "*." matches one label.
package y;

import org.apache.http.conn.ssl.StrictHostnameVerifier;

public class a_2 extends StrictHostnameVerifier {
}
