// Stand-in for the HMS task library's failure listener.
package tasks;

public interface FailureListener {
    void onFailure(Exception e);
}
