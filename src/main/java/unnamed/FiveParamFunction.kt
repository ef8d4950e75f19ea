package unnamed

/**
 * 带五个参数类型的函数接口
 */
public interface FiveParamFunction<P1, P2, P3, P4, P5, R> : SelectClause<R>
