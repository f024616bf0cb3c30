/*
 * Mutable bean of a class: its type, names and description, with getters and setters generated by
 * Lombok.
 */
package com.fenrevio.basementortools.model.reflection;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ClassInfo {

    private Class classType;
    private String descricao;
    private String name;
    private String simpleName;

    public ClassInfo() {
    }
}
