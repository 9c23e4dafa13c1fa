package api;

/**
 * The api-package name of {@link task.ApiTask}: callbacks bound weakly to their owner.
 */
public abstract class ApiTask extends task.ApiTask {

    public ApiTask(Object target) {
        super(target);
    }
}
