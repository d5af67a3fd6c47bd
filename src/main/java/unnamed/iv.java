package unnamed;

/** Obfuscated name of {@link bolts.Continuation}. */
public interface iv<TTaskResult, TContinuationResult> extends bolts.Continuation<TTaskResult, TContinuationResult> {
}
