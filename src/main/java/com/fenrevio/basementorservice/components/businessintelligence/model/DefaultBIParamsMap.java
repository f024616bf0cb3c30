/*
 * Collects the objects passed to business-intelligence reports as a map keyed by String. Callers
 * fill it in one of two ways: putItAll stores the logged-in company, user and group under fixed
 * enum-defined keys, while putItAllObj stores arbitrary objects under their class names and merges
 * in any maps it is given. The typed getters read the fixed keys back, and getBIParams hands out a
 * filtered copy of the whole map.
 */
package com.fenrevio.basementorservice.components.businessintelligence.model;

import com.fenrevio.basementor.constants.enums.bi.EnumConstBusinessIntelligenceDefParams;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.hibernate.proxy.HibernateProxy;

/**
 * Extending LinkedHashMap keeps keys in insertion order, and a later put with an existing key
 * replaces the earlier value, which the fill methods below depend on.
 */
public class DefaultBIParamsMap<T, S> extends LinkedHashMap<String, Object> {

    public DefaultBIParamsMap() {
    }

    public DefaultBIParamsMap(Map<String, Object> map) {
        super(map);
    }

    /**
     * Each argument is optional and is skipped when its null check fails. Order matters for the
     * logged-in person key: it is first set from the basic user of usuario and then overwritten by
     * the person of usuarioUsuario, so when both are given the person of usuarioUsuario wins.
     */
    public void putItAll(Empresa empresa, Usuario usuario, UsuarioBasico usuarioUsuario, Grupo grupoUsuario) {
        if (ToolMethods.isNotNull(empresa)) {
            put(EnumConstBusinessIntelligenceDefParams.CONSTANTE_EMPRESA_LOGADA.getValue(), empresa);
            if (ToolMethods.isNotNull(empresa.getEmpresaDados())) {
                put(EnumConstBusinessIntelligenceDefParams.CONSTANTE_GRUPO_EMPRESA_LOGADA.getValue(), empresa.getGrupoEmpresa());
            }
            put(EnumConstBusinessIntelligenceDefParams.CONSTANTE_PESSOA_EMPRESA_LOGADA.getValue(), empresa.getPessoa());
        }
        if (ToolMethods.isNotNull(grupoUsuario)) {
            put(EnumConstBusinessIntelligenceDefParams.CONSTANTE_GRUPO_USUARIOS_LOGADO.getValue(), grupoUsuario);
        }
        if (ToolMethods.isNotNull(usuario)) {
            put(EnumConstBusinessIntelligenceDefParams.CONSTANTE_USUARIO.getValue(), usuario);
            if (ToolMethods.isNotNull(usuario.getUsuarioBasico())) {
                put(EnumConstBusinessIntelligenceDefParams.CONSTANTE_PESSOA_USUARIO_LOGADA.getValue(), usuario.getUsuarioBasico().getPessoa());
            }
        }
        if (ToolMethods.isNotNull(usuarioUsuario)) {
            put(EnumConstBusinessIntelligenceDefParams.CONSTANTE_PESSOA_USUARIO_LOGADA.getValue(), usuarioUsuario.getPessoa());
        }
    }

    /**
     * These getters return null when the key was never set and throw ClassCastException if a value
     * of another type was stored under it.
     */
    public Empresa getEmpresa() {
        return (Empresa) get(EnumConstBusinessIntelligenceDefParams.CONSTANTE_EMPRESA_LOGADA.getValue());
    }

    public Usuario getUsuario() {
        return (Usuario) get(EnumConstBusinessIntelligenceDefParams.CONSTANTE_USUARIO.getValue());
    }

    public Grupo getGrupoUsuario() {
        return (Grupo) get(EnumConstBusinessIntelligenceDefParams.CONSTANTE_GRUPO_USUARIOS_LOGADO.getValue());
    }

    /**
     * A null varargs array, as from an explicit null argument, is ignored, and null elements are
     * skipped in putObject.
     */
    public void putItAllObj(Object... data) {
        if (data == null) {
            return;
        }
        for (Object ob : data) {
            putObject(ob);
        }
    }

    private void putObject(Object obj) {
        if (obj == null) {
            return;
        }
        // Any Map is merged entry by entry rather than stored under a class name, so its keys can
        // overwrite keys already present.
        if (Map.class.isAssignableFrom(obj.getClass())) {
            putAll((Map<String, Object>) obj);
            return;
        }
        // Arrays are unwrapped one level only: each non-null element is stored by class name, so a
        // Map inside an array is stored under a key such as HashMap instead of being merged. The
        // cast expects an array of references, and an array of primitives fails it.
        if (obj.getClass().isArray()) {
            Object[] aux = (Object[]) obj;
            for (Object temp : aux) {
                if (temp != null) {
                    putObjectInternal(temp);
                }
            }
            return;
        }
        putObjectInternal(obj);
    }

    // Keyed by the simple class name; Hibernate proxies are resolved to their entity name
    private void putObjectInternal(Object obj) {
        // Two objects of the same class share one key, so only the last one passed is kept. A
        // proxy's own class is a generated subclass, hence the entity name is used instead; for an
        // entity name like a.b.Empresa, the text after the last dot, Empresa, becomes the key.
        String classe = obj.getClass().getSimpleName();
        if (obj instanceof HibernateProxy) {
            classe = ((HibernateProxy) obj).getHibernateLazyInitializer().getEntityName();
            if (classe.lastIndexOf(".") >= 0) {
                classe = classe.substring(classe.lastIndexOf(".") + 1);
            }
        }
        put(classe, obj);
    }

    // Returns a copy without keys containing brackets
    public HashMap<String, Object> getBIParams() {
        HashMap<String, Object> temp = new HashMap<>();
        for (String key : this.keySet()) {
            // Null keys are dropped as well. The copy is a HashMap, so insertion order is lost,
            // and its values are the same object references, not copies.
            if (key != null && !key.contains("[") && !key.contains("]")) {
                temp.put(key, this.get(key));
            }
        }
        return temp;
    }

}
