/*
 * Fills the parameter values of a business-intelligence report before it runs, and applies a
 * user's saved preferences to it. buildDefValuesParams walks the tree of additional data and then
 * the tree of where-condition nodes of the report's model class, rewriting each value through
 * buildValorParametro. That method resolves the value from a map of default parameters, from a
 * dynamic expression evaluated by CompDynamicParams, or from a lookup on a class and member path.
 * The static helpers build that default map from company, user, group and extra objects, and
 * buildPrefParams overwrites values with ones decoded from a stored JSON preference. All of this
 * changes the passed report objects in place.
 */
package com.fenrevio.basementorservice.components.businessintelligence;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.BusinessIntelligencePref;
import com.fenrevio.basementor.model.vo.ClasseModeloBI;
import com.fenrevio.basementor.model.vo.DadoAdicionalBI;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementor.model.vo.WhereNodeBI;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.components.businessintelligence.model.DefaultBIParamsMap;
import com.fenrevio.basementorservice.model.bi.BIParamPrefUser;
import com.fenrevio.basementorservice.model.bi.BIPrefUser;
import com.fenrevio.basementortools.tools.converter.CompRestrictionsFactory;
import com.fenrevio.basementortools.tools.converter.impl.OpFinder;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class CompBIDefaultParams {

    /**
     * Evaluates dynamic expressions and class/member lookups on behalf of buildValorParametro.
     */
    private final CompDynamicParams compDynamic;

    public CompBIDefaultParams(CompDynamicParams compDynamic) {
        this.compDynamic = compDynamic;
    }

    public void buildDefValuesParams(BusinessIntelligence bi) throws ExceptionBuildBI {
        buildDefValuesParams(bi, null);
    }

    public void buildDefValuesParams(BusinessIntelligence bi, DefaultBIParamsMap<String, Object> defParams) throws ExceptionBuildBI {
        buildDefValuesParams(bi, defParams, null);
    }

    /**
     * A null defParams is replaced by an empty map, so resolution falls through to dynamic
     * expressions and lookups only. Additional data are filled before condition nodes, and both
     * use the same map.
     */
    public void buildDefValuesParams(BusinessIntelligence bi, DefaultBIParamsMap<String, Object> defParams, Object obj) throws ExceptionBuildBI {
        if (defParams == null) {
            defParams = new DefaultBIParamsMap<>();
        }
        putDadosAdicionais(bi.getDadosAdicionalBI(), bi, defParams, obj);
        putDadosObjetos(bi, defParams);
    }

    private void putDadosAdicionais(List<DadoAdicionalBI> dadosAdicionalBI, BusinessIntelligence bi, DefaultBIParamsMap<String, Object> defParams, Object obj) throws ExceptionBuildBI {
        // Depth first: each parent's value is resolved before its children, which are visited
        // recursively with the same map and with the item's own search class and method.
        for (DadoAdicionalBI d : dadosAdicionalBI) {
            d.setValorParametro(buildValorParametro(d.getTipoInfValor(), d.getValorParametro(), d.getValorExpressao(), d.getChaveParametro(), d.getClasseParametro(), d.getClassePesquisa(), d.getMetodoPesquisa(), defParams));
            putDadosAdicionais(d.getDadoAdicionalBIFilhos(), bi, defParams, obj);
        }
    }

    private void putDadosObjetos(BusinessIntelligence bi, DefaultBIParamsMap<String, Object> defParams) throws ExceptionBuildBI {
        // A report without objects, or without a model class, has no condition nodes to fill, so
        // it is left unchanged.
        if (bi.getBusinessIntelligenceObjetos() == null) {
            return;
        }
        if (bi.getBusinessIntelligenceObjetos().getClasseModeloBI() == null) {
            return;
        }
        putDadosObjetos(bi.getBusinessIntelligenceObjetos().getClasseModeloBI().getNodosCondicao(),
                defParams,
                bi.getBusinessIntelligenceObjetos().getClasseModeloBI()
        );
    }

    /**
     * Entry point for condition nodes alone. It uses an empty default map and no model class, so
     * the class is taken from the first node that has a check node.
     */
    public void putDadosObjetos(List<WhereNodeBI> whereNodes) throws ExceptionBuildBI {
        putDadosObjetos(whereNodes, new DefaultBIParamsMap<>(), null);
    }

    public void putDadosObjetos(List<WhereNodeBI> whereNodes, DefaultBIParamsMap<String, Object> defParams, ClasseModeloBI classeMod) throws ExceptionBuildBI {
        for (WhereNodeBI d : whereNodes) {

            // The model class is fixed once. When none was passed, the first node with a check
            // node supplies it, and the same value then serves every later sibling and is handed
            // down to every child.
            if (d.getCheckNodeBI() != null && classeMod == null) {
                classeMod = d.getClasseModelo();

            }

            String metodo = d.getAtributo();
            String classe = d.getClasse();

            // The lookup path is the node's path prefix followed by its attribute; for example,
            // prefix "a" and attribute "b" give "ab". findItWhere matches its keys on the same
            // concatenation.
            if (ToolMethods.isStrWithData(d.getFullPathAtributo())) {
                metodo = d.getFullPathAtributo() + metodo;
            }

            // for primitive attributes, search through the model class instead
            try {
                // If the class name cannot be loaded, the exception is ignored and the node's own
                // class stays the search class. The node's class is also kept when there is no
                // model class.
                if (ToolMethods.isStrWithData(classe) && ToolReflections.isPrimitive(Class.forName(classe))) {
                    if (classeMod != null) {
                        classe = classeMod.getClasse();
                    }
                }
            } catch (ClassNotFoundException ignored) {
            }

            // Both parameters use the node's own class as the value type, but the possibly
            // replaced class and the composed path for the lookup. Children inherit the model
            // class resolved here.
            d.setParametro1(buildValorParametro(d.getTipoInfValor(), d.getParametro1(), d.getValorExpressao1(), d.getChave(), d.getClasse(), classe, metodo, defParams));
            d.setParametro2(buildValorParametro(d.getTipoInfValor(), d.getParametro2(), d.getValorExpressao2(), d.getChave(), d.getClasse(), classe, metodo, defParams));
            putDadosObjetos(d.getFilhos(), defParams, classeMod);
        }
    }

    /**
     * Applies a saved preference. dadosUtilizados is JSON read into BIPrefUser with unknown
     * properties ignored. Type 0 entries set an additional-data value, and type 1 entries set the
     * operation and both parameters of a condition node; other types, and keys with no match, are
     * skipped.
     */
    public static void buildPrefParams(BusinessIntelligence businessIntelligence, BusinessIntelligencePref currentPerfil) throws ExceptionIO {
        // No profile, or no stored JSON, means there is nothing to apply.
        if (currentPerfil == null || currentPerfil.getDadosUtilizados() == null || currentPerfil.getDadosUtilizados().isEmpty()) {
            return;
        }
        Map options = ToolMethods.toMap(
                ToolMethods.pair(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        );
        BIPrefUser prefs = ToolJson.readJson(currentPerfil.getDadosUtilizados(), BIPrefUser.class, options);
        for (BIParamPrefUser pref : prefs.getParams()) {
            if (pref.getTipo().equals((short) 0)) {
                DadoAdicionalBI found = findIt(pref.getChave(), businessIntelligence.getDadosAdicionalBI());
                if (found != null) {
                    found.setValorParametro(pref.getValor1());
                }

            }
            // Condition nodes are reached only through the model class, so type 1 entries are
            // skipped when the report has no objects or no model class.
            if (pref.getTipo().equals((short) 1) && businessIntelligence.getBusinessIntelligenceObjetos() != null
                    && businessIntelligence.getBusinessIntelligenceObjetos().getClasseModeloBI() != null) {
                WhereNodeBI found = findItWhere(pref.getChave(), businessIntelligence.getBusinessIntelligenceObjetos().getClasseModeloBI().getNodosCondicao());
                if (found != null) {
                    found.setOperacao(pref.getOpcao());
                    found.setParametro1(pref.getValor1());
                    found.setParametro2(pref.getValor2());
                }
            }
        }
    }

    /**
     * Depth-first search, case-insensitive on chaveParametro, skipping items whose key is null.
     * The first match in pre-order wins, so a parent shadows a child with the same key.
     */
    private static DadoAdicionalBI findIt(String key, List<DadoAdicionalBI> dados) {
        for (DadoAdicionalBI dado : dados) {
            if (dado.getChaveParametro() != null && dado.getChaveParametro().equalsIgnoreCase(key)) {
                return dado;
            }
            DadoAdicionalBI found = findIt(key, dado.getDadoAdicionalBIFilhos());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Same depth-first, first-match search, keyed on path prefix plus attribute, with a null
     * prefix read as empty.
     */
    private static WhereNodeBI findItWhere(String key, List<WhereNodeBI> dados) {
        for (WhereNodeBI dado : dados) {
            if (((dado.getFullPathAtributo() == null ? "" : dado.getFullPathAtributo()) + dado.getAtributo()).equalsIgnoreCase(key)) {
                return dado;
            }
            WhereNodeBI found = findItWhere(key, dado.getFilhos());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Copies every entry of the plain map into a new DefaultBIParamsMap.
     */
    public static DefaultBIParamsMap getDefParamsMap(HashMap<String, Object> params) {
        DefaultBIParamsMap map = new DefaultBIParamsMap();
        map.putAll(params);
        return map;
    }

    /**
     * Takes the UsuarioBasico from the user, or null when there is no user, and delegates.
     */
    public static DefaultBIParamsMap<String, Object> getDefParamsMap(Empresa empresa, Usuario usuario, Grupo grupoUsuario, Object... others) {
        UsuarioBasico ub = null;
        if (usuario != null) {
            ub = usuario.getUsuarioBasico();
        }
        return getDefParamsMap(empresa, usuario, ub, grupoUsuario, others);
    }

    /**
     * Fills the map from the fixed company, user and group objects first, then from the extra
     * objects.
     */
    public static DefaultBIParamsMap<String, Object> getDefParamsMap(Empresa empresa, Usuario usuario, UsuarioBasico usuarioBasico, Grupo grupoUsuario, Object... others) {
        DefaultBIParamsMap map = new DefaultBIParamsMap();
        map.putItAll(empresa, usuario, usuarioBasico, grupoUsuario);
        map.putItAllObj(others);
        return map;
    }

    /**
     * Resolves one value in priority order. First comes an entry in defParams under the key; then
     * a dynamic expression evaluated against the parameter's class; then a lookup, by expression
     * first and by member path second, on the search class. Any object found is turned into its
     * native string form by the OpFinder for its runtime class. When nothing is found, the
     * incoming value is returned unchanged, except that a dynamic expression yielding null gives
     * the parameter type's default string.
     */
    public String buildValorParametro(Short tipoInfValor, String valorParametro, String expressaoParametro, String chaveParametro, String classeParametro, String classePesquisa, String metodoPesquisa, DefaultBIParamsMap<String, Object> defParams) throws ExceptionBuildBI {
        String value = valorParametro;
        if (defParams.get(chaveParametro) != null) {
            Object temp = defParams.get(chaveParametro);
            OpFinder op = CompRestrictionsFactory.getRestrictions(temp.getClass());
            value = op.convertValueToStringNative(temp);
        } else if (compDynamic.isDynamicParam(expressaoParametro)) {
            // If evaluation throws ClassCastException, the catch leaves the incoming value in
            // place.
            try {
                Object found = compDynamic.getValueFromObj(expressaoParametro, classeParametro, defParams);
                if (found != null) {
                    OpFinder op = CompRestrictionsFactory.getRestrictions(found.getClass());
                    value = op.convertValueToStringNative(found);
                } else {
                    value = CompRestrictionsFactory.getRestrictions(classeParametro).getDefaultValueStr();
                }
            } catch (ClassCastException e) {
            }
        } else {
            // The member path is read only when the expression yields null; if both yield null,
            // the incoming value stays.
            Object found = compDynamic.getValueFromObj(expressaoParametro, classePesquisa, defParams);
            if (found == null) {
                found = compDynamic.getValueFromObj(metodoPesquisa, classePesquisa, defParams);
            }
            if (found != null) {
                OpFinder op = CompRestrictionsFactory.getRestrictions(found.getClass());
                value = op.convertValueToStringNative(found);
            }
        }
        return value;
    }

}
