package res;

import org.cocos2dx.javascript.R;

/**
 * Ids of the integer resources that JosBuildEx reads the service type from.
 */
public final class ServiceTypeResIds {
    public static final int DEFAULT_SERVICE_TYPE = R.integer.default_service_type;
    public static final int HONOR_SERVICE_TYPE = R.integer.honor_service_type;

    private ServiceTypeResIds() {
    }
}
