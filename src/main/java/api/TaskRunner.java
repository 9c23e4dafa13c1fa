package api;

/**
 * The api-package name of {@link task.TaskRunner}; {@code execute} is inherited.
 */
public class TaskRunner extends task.TaskRunner {
}
