// Stand-in for the HMS task library's completion source: a() is its task, b() fails it, c() succeeds it.
package p;

import com.huawei.hmf.tasks.Task;

public class f_2 {
    private final Task task = new Task();

    public Task a() {
        return task;
    }

    public void b(Exception e) {
        task.complete(null, e);
    }

    public void c(Object result) {
        task.complete(result, null);
    }
}
