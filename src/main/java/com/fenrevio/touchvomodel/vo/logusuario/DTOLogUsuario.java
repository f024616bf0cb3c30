/*
 * Describes an entity for a user log as a tree: the root and each DTOLogUsuarioObj hold a class, a
 * name, toString text and a Serializable identifier, and nest their own list of the same node
 * type.
 */
package com.fenrevio.touchvomodel.vo.logusuario;

import java.io.Serializable;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOLogUsuario {

    private List<DTOLogUsuario.DTOLogUsuarioObj> entityFields;
    private String entityClass;
    private Boolean entityExists;
    private String entityName;
    private String entityToString;
    /**
     * Typed as Serializable, so the key can be of any serializable type, not only Long.
     */
    private Serializable identificador;

    public DTOLogUsuario() {
    }

    @Getter
    @Setter
    public static class DTOLogUsuarioObj {

        private String entityClass;
        private List<DTOLogUsuario.DTOLogUsuarioObj> entityFields;
        private String entityName;
        /**
         * A primitive boolean, so it defaults to false and cannot be null, unlike the root's
         * Boolean entityExists; Lombok names its getter isCollection().
         */
        private boolean collection;
        private String entityToString;
        private Serializable identificador;

        public DTOLogUsuarioObj() {
        }
    }
}
