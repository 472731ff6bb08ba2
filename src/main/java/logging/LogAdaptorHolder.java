package logging;

import com.huawei.appgallery.log.LogAdaptor;

/**
 * Holds the LogAdaptor; loaded only when LogFacade found the LogAdaptor class.
 */
final class LogAdaptorHolder {
    static final LogAdaptor adaptor = new LogAdaptor();

    private LogAdaptorHolder() {
    }
}
