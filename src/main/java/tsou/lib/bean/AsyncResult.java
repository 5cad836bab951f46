/*
 * Carries one value of any type out of an asynchronous task.
 */
package tsou.lib.bean;

/**
 * 异步任务的结果
 */
public class AsyncResult<T> {
    public T t;
}
