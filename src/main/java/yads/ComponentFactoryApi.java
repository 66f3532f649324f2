package yads;

/**
 * The type that component factories are handed on as.
 */
public interface ComponentFactoryApi {
}
