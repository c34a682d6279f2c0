package io.gitee.yanbinchen;

import java.lang.reflect.Parameter;
import java.util.Arrays;
import java.util.stream.Collectors;

import lombok.Data;

/**
 * 元信息，用于标记方法及注解信息
 */
@Data
public class MetaInfo {

    /**
     * 元信息id
     */
    private String metaId;

    /**
     * @see SuperKey
     */
    private SuperKey superKey;

    /**
     * @see DelSuperKey
     */
    private DelSuperKey delSuperKey;

    /**
     * Parameter types and names are joined with no separator, so overloads get their own ids.
     * Example: "a.B", "get", (Long id) gives "a.Bgetjava.lang.Longid". Without compiled parameter
     * names reflection yields arg0, arg1.
     */
    public MetaInfo(String className, String methodName, Parameter[] parameters, SuperKey superKey, DelSuperKey delSuperKey) {
        //参数类型和名称拼接成字符串
        this.metaId = className + methodName+ Arrays.stream(parameters).map(p -> p.getType().getName() + p.getName()).collect(Collectors.joining());
        this.superKey = superKey;
        this.delSuperKey = delSuperKey;
    }
}
