/*
 * Copies values read by reflection from one or more source objects into a BI's parameter trees,
 * changing the BI in place before it runs. buildBIDadosAdicionais flattens its varargs, then for
 * each non-null object fills the additional-data tree and, when the BI has an object model class,
 * the where-condition tree. Paths are plain getter paths on the object, or, for DefParams wrappers
 * from getDefParams, paths prefixed with the wrapper's key or class name. A later object's
 * non-null value overwrites an earlier one on the same node.
 */
package com.fenrevio.basementorservice.components.businessintelligence;

import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.ClasseModeloBI;
import com.fenrevio.basementor.model.vo.DadoAdicionalBI;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementor.model.vo.WhereNodeBI;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementortools.tools.finder.FinderRestrictionsFactory;
import com.fenrevio.basementortools.tools.finder.OpFinder;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.hibernate.proxy.HibernateProxy;
import org.springframework.stereotype.Component;

@Component
public class CompBIParamsDadosFromObj {

    public static void buildBIDadosAdicionais(BusinessIntelligence bi, Object... obj) throws ExceptionReflection {
        if (obj == null) {
            return;
        }
        if (bi == null) {
            return;
        }
        // Only one level is flattened: an Object[] argument, such as the array from getDefParams,
        // adds its elements, and any other argument is added as itself.
        List aux = new LinkedList();
        for (Object ob : obj) {
            if (ob instanceof Object[]) {
                aux.addAll(Arrays.asList((Object[]) ob));
            } else {
                aux.add(ob);
            }
        }

        // Null entries are skipped, such as the DefParams slots left empty when no company or user
        // is given.
        for (Object ob : aux) {
            if (ob == null) {
                continue;
            }
            buildDadosAdicionais(ob, bi.getDadosAdicionalBI());

            if (bi.getBusinessIntelligenceObjetos() == null) {
                continue;
            }
            if (bi.getBusinessIntelligenceObjetos().getClasseModeloBI() == null) {
                continue;
            }
            buildDadosObjetos(ob, bi.getBusinessIntelligenceObjetos().getClasseModeloBI().getNodosCondicao(),
                    bi.getBusinessIntelligenceObjetos().getClasseModeloBI());
        }
    }


    private static void buildDadosAdicionais(Object obj, List<DadoAdicionalBI> dadosAdicionalBI) throws ExceptionReflection {

        for (DadoAdicionalBI d : dadosAdicionalBI) {
            setParamAd(d, obj);
            buildDadosAdicionais(obj, d.getDadoAdicionalBIFilhos());
        }
    }

    /**
     * The path is valorInfReflection. When that is blank, metodoPesquisa is used, but only if
     * classePesquisa names the object's canonical class, ignoring case. Read failures are printed
     * and swallowed, and a null result is ignored; in both cases the previous value stays.
     */
    private static void setParamAd(DadoAdicionalBI d, Object obj) throws ExceptionReflection {
        String path = d.getValorInfReflection();

        if (path == null || path.trim().length() == 0) {
            if (d.getClassePesquisa() == null || (!d.getClassePesquisa().equalsIgnoreCase(obj.getClass().getCanonicalName()))) {
                return;
            }
            path = d.getMetodoPesquisa();
        }

        if (path == null || path.trim().length() == 0) {
            return;
        }

        try {
            Object found = getValueFromObj(obj, path);
            if (found != null) {
                d.setValorParametro(found.toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only nodes whose opcao is 99 get a value, and only when the object's class matches the model
     * class. A Hibernate proxy is unwrapped to its persistent class first. Children are visited
     * either way.
     */
    private static void buildDadosObjetos(Object obj, List<WhereNodeBI> whereNode, ClasseModeloBI cl)
            throws ExceptionReflection {

        for (WhereNodeBI d : whereNode) {
            Class objClass = obj.getClass();
            if ((obj instanceof HibernateProxy)) {
                objClass = ((HibernateProxy) obj).getHibernateLazyInitializer().getPersistentClass();
            }
            if ((d.getOpcao().shortValue() == 99) && (cl.getClasse().equalsIgnoreCase(objClass.getCanonicalName()))) {
                setParamWh(d, obj);
            }
            buildDadosObjetos(obj, d.getFilhos(), cl);
        }
    }

    /**
     * The path falls back to atributo. Unlike setParamAd, reflection errors propagate here. Both
     * parametro1 and parametro2 get the same native string.
     */
    private static void setParamWh(WhereNodeBI d, Object obj) throws ExceptionReflection {
        String path = d.getValorInfReflection();
        if (path == null || path.trim().length() == 0) {
            path = d.getAtributo();
        }
        if (path == null || path.trim().length() == 0) {
            return;
        }

        Object found = getValueFromObj(obj, path);
        if (found != null) {
            OpFinder op = FinderRestrictionsFactory.getRestrictions(found.getClass());
            d.setParametro1(op.convertValueToStringNative(found));
            d.setParametro2(op.convertValueToStringNative(found));
        }
    }

    /**
     * A DefParams resolves the path against its wrapped object; any other object is read through
     * the getter path directly.
     */
    public static Object getValueFromObj(Object obj, String path) throws ExceptionReflection {
        if (obj instanceof DefParams) {
            return getValueFromDef((DefParams) obj, path);
        }
        return ToolReflections.getFieldValueFromGetMethod(path, obj);
    }

    public static Object getValueFromDef(DefParams obj, String path) throws ExceptionReflection {
        DefParams def = obj;
        // The path must start with the key or the canonical class name, and that prefix plus one
        // separator character is dropped. For example, "[usuarioLogado].pessoa.nome" with key
        // "[usuarioLogado]" leaves "pessoa.nome", which is read from the wrapped user. A path with
        // another prefix yields null, so each wrapper answers only for its own key.
        if ((!path.startsWith(def.getChave())) && (!path.startsWith(obj.getClass().getCanonicalName()))) {
            return null;
        }
        path = path.substring((path.startsWith(def.getChave()) ? def.getChave() : obj.getClass().getCanonicalName()).length() + 1);
        return ToolReflections.getFieldValueFromGetMethod(path, def.object);
    }

    /**
     * Always six slots in a fixed order. Slots 2 and 3 stay null without a company, and slots 4
     * and 5 stay null without a user; buildBIDadosAdicionais skips these. The company's group is
     * read through empresaDados, so that must be set when a company is given.
     */
    public static DefParams[] getDefParams(Empresa empresa, Usuario usuario) {
        DefParams[] def = new DefParams[6];
        def[0] = new DefParams("[empresaLogado]", empresa);
        def[1] = new DefParams("[usuarioLogado]", usuario);
        if (empresa != null) {
            def[2] = new DefParams("[grupoEmpresaLogado]", empresa.getEmpresaDados().getGrupoEmpresa());
            def[3] = new DefParams("[pessoaEmpresaLogado]", empresa.getPessoa());
        }
        if (usuario != null) {
            def[4] = new DefParams("[pessoaUsuarioLogado]", usuario.getPessoa());
            def[5] = new DefParams("[grupoUsuariosLogado]", usuario.getGrupo());
        }

        return def;
    }

    //CLASSE PARA MONTAGEM DE DEFAULTS PARA BI!
    public static class DefParams {

        /**
         * The prefix a path must start with to address this wrapper.
         */
        private String chave;
        private Object object;

        public DefParams(String descricao, Object object) {
            this.chave = descricao;
            this.object = object;
        }

        public String getChave() {
            return chave;
        }

        public void setChave(String chave) {
            this.chave = chave;
        }

        public Object getObject() {
            return object;
        }

        public void setObject(Object object) {
            this.object = object;
        }
    }
}
