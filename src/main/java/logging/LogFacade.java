package logging;

import android.util.Log;

/**
 * Log facade: writes through the AppGallery LogAdaptor when it is available, otherwise through android.util.Log
 */
public class LogFacade{

    /**
     * Created eagerly when the class loads, so the LogAdaptor probe runs once per process and
     * every caller shares its result.
     */
    public static final LogFacade instance = new LogFacade();

    // Whether the LogAdaptor class is present at runtime
    private boolean hasLogAdaptor;

    /**
     * Checks once whether the LogAdaptor class can be loaded
     */
    private LogFacade(){
        try {
            // Only ClassNotFoundException selects the android.util.Log path. Any other error from
            // this lookup leaves the constructor.
            Class.forName("com.huawei.appgallery.log.LogAdaptor");
            hasLogAdaptor = true;
        } catch (ClassNotFoundException e) {
            hasLogAdaptor = false;
        }
    }

    /**
     * log out the error level log
     * @param tag The Tag for the log, normally use class name for it
     * @param msg The message of the log
     */
    public void logError(String tag, String msg){
        // LogAdaptorHolder is only touched inside this branch, so it is never initialized in a
        // process where the probe failed. The other log methods follow the same rule.
        if(hasLogAdaptor){
            LogAdaptorHolder.adaptor.e(tag,msg);
        } else{
            Log.e(tag,msg);
        }
    }

    /**
     * log out the error level log, together with the throwable instance
     * @param tag The Tag for the log, normally use class name for it
     * @param msg The message of the log
     * @param t   The Throwable(Exception) object which needs to be logged out
     */
    public void logErrorWithThrowable(String tag, String msg, Throwable t){
        if(hasLogAdaptor){

            LogAdaptorHolder.adaptor.e(tag,msg, t);
        } else{
            Log.e(tag,msg,t);
        }
    }

    /***
     * log out the information level log
     * @param tag The Tag for the log, normally use class name for it
     * @param msg The message of the log
     */
    public void logInfo(String tag, String msg){
        if(hasLogAdaptor){
            LogAdaptorHolder.adaptor.i(tag, msg);
        } else{
            Log.i(tag, msg);
        }
    }

    /**
     * log out the warning level log
     * @param tag The Tag for the log, normally use class name for it
     * @param msg The message of the log
     */
    public void logWarn(String tag, String msg){
        if(hasLogAdaptor){
            LogAdaptorHolder.adaptor.w(tag,msg);
        } else{
            Log.w(tag, msg);
        }
    }
}
