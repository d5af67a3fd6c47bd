package unnamed;

/** Another name of {@link bolts.Continuation}. */
public interface TaskContinuation<TTaskResult, TContinuationResult> extends bolts.Continuation<TTaskResult, TContinuationResult> {
}
