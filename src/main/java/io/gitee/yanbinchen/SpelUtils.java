/*
 * Evaluates a SpEL key expression against a method call, exposing each argument as a #variable
 * named after its parameter. Parameter names come from Spring's DefaultParameterNameDiscoverer, so
 * they are available only when the compiled class keeps them.
 */
package io.gitee.yanbinchen;

import java.lang.reflect.Method;

import org.springframework.core.DefaultParameterNameDiscoverer;
import org.springframework.core.ParameterNameDiscoverer;
import org.springframework.expression.EvaluationContext;
import org.springframework.expression.Expression;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;

/**
 * @className: SpelUtils
 * @description: SPEL表达式工具类
 */
public class SpelUtils {
    /**
     * 获取SPEL解析结果
     *
     * @param method 方法
     * @param args   参数
     * @param key    key值
     * @return 解析结果
     */
    public static String getKeyByExpression(Method method, Object[] args, String key) {
        // A new parser and context are built on each call; neither is cached.
        ExpressionParser parser = new SpelExpressionParser();
        Expression expression = parser.parseExpression(key);
        EvaluationContext context = getEvaluationContext(method, args);
        // The result is converted to String: "#id" with id 42 gives "42". A null result, once
        // concatenated by the caller, becomes the text "null", as in "user:null".
        return expression.getValue(context, String.class);
    }

    private static EvaluationContext getEvaluationContext(Method method, Object[] args) {
        //参数名称解析器spring提供
        ParameterNameDiscoverer nameDiscoverer = new DefaultParameterNameDiscoverer();
        StandardEvaluationContext evaluationContext = new StandardEvaluationContext();
        //获取方法的参数名
        String[] parameterNames = nameDiscoverer.getParameterNames(method);
        //参数名检查
        if (parameterNames != null && args.length == parameterNames.length) {
            //设置变量到上下文
            for (int i = 0; i < args.length; i++) {
                evaluationContext.setVariable(parameterNames[i], args[i]);
            }
        }
        return evaluationContext;
    }
}
