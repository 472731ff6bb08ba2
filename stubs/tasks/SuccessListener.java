// Stand-in for the HMS task library's success listener.
package tasks;

public interface SuccessListener {
    void onSuccess(Object result);
}
