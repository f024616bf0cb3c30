/*
 * Builds Hibernate Criteria queries for configured searches and turns their projected rows into
 * result objects. prepareFilter picks the per-company entity options, then calls prepareCrit,
 * which gathers filters through addFixedFilters and ANDs them into one conjunction; prepareFilter
 * then sets the page size and offset. A caller-supplied alias list is shared by every step that
 * touches one Criteria, so createAliases joins each path prefix only once. addFields projects the
 * id plus the active home-web fields in search-field order, and convertToSearchClassResult applies
 * the same filter and order to map column heads to row positions.
 */
package com.fenrevio.basementorservice.dao.impl.searchentities;

import com.fenrevio.basementor.constants.enums.bi.EnumConstBusinessIntelligenceDefParams;
import com.fenrevio.basementor.constants.enums.criteria.EnumConstBaseJunction;
import com.fenrevio.basementor.constants.enums.finder.BaseEnumFieldOption;
import com.fenrevio.basementor.model.impl.VOSmartSearchClassField;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementor.model.vo.OpcoesPesquisaWeb;
import com.fenrevio.basementor.model.vo.OpcoesPesquisaWebEmpresa;
import com.fenrevio.basementor.model.vo.OpcoesPesquisaWebEntidades;
import com.fenrevio.basementor.model.vo.SearchClass;
import com.fenrevio.basementor.model.vo.SearchClassField;
import com.fenrevio.basementor.model.vo.SearchClassFieldNodo;
import com.fenrevio.basementor.model.vo.SearchClassFieldResItem;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.components.finder.model.TempSearchClassParams;
import com.fenrevio.basementorservice.components.finder.model.TempSearchClassParams.TempSearchClassField;
import com.fenrevio.basementorservice.components.finder.model.TempSearchClassResult;
import com.fenrevio.basementorservice.components.finder.model.TempSearchClassResult.TempSearchClassResultData;
import com.fenrevio.basementorservice.components.finder.model.TempSearchClassResult.TempSearchClassResultHead;
import com.fenrevio.basementorservice.dao.DaoGenericImpl;
import com.fenrevio.basementorservice.service.UtilServiceClass;
import com.fenrevio.basementortools.constants.EnumConstantsCriteria;
import com.fenrevio.basementortools.tools.converter.CompRestrictionsFactory;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementortools.tools.stringformat.ToolStringFormater;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.lang.ArrayUtils;
import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Junction;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;

public abstract class BaseFindMethods {

    final DaoGenericImpl daoGenericImpl;

    public BaseFindMethods(DaoGenericImpl daoGenericImpl) {
        this.daoGenericImpl = daoGenericImpl;
    }

    /**
     * A null type falls back to a conjunction, and every value other than CONJUNCTION yields a
     * disjunction.
     */
    protected Junction createJunction(EnumConstBaseJunction type) {
        if (type == null || type == EnumConstBaseJunction.CONJUNCTION) {
            return Restrictions.conjunction();
        } else {
            return Restrictions.disjunction();
        }
    }

    /**
     * The root Criteria is built on the search's VO class, and every fixed filter is ANDed. Each
     * path is resolved against the base alias "aux", the same base alias the smart-search path
     * later passes to addFields, so the joins are shared through repoAliases.
     */
    protected Criteria prepareCrit(SearchClass search, Nodo nodo, Map<String, Object> defValues, List<String> repoAliases,
                                   Map<String, String> otherValues, Short desabilitaFiltroFixo, OpcoesPesquisaWebEntidades opcaoPesquisaEntidade) throws ExceptionReflection {
        Criteria crit = daoGenericImpl.criteria(search.getVoClass());
        List<TempSearchClassField> fields = addFixedFilters(search, nodo, defValues, otherValues, desabilitaFiltroFixo, opcaoPesquisaEntidade);
        Junction junction = Restrictions.conjunction();
        // The junction is attached while it is still empty. This works because Criteria keeps the
        // same Junction object, so restrictions added to it in the loop below still take effect.
        crit.add(junction);

        fields.forEach(field ->
                addRestriction(crit, junction, field, "aux", repoAliases, field.getField(), field.getFieldClass())
        );
        return crit;
    }

    /**
     * ORs together one expression per matched smart-search field whose ativo flag is affirmative,
     * so the row must match at least one field. Joins are made through daoGenericImpl, which
     * records them in the same aliases list.
     */
    protected void addRestrictions(Criteria crit, List<String> aliases, List<VOSmartSearchClassField> found) {
        Disjunction or = Restrictions.disjunction();
        for (VOSmartSearchClassField f : found) {
            if (TMethods.isAffirmative(f.getField().getAtivo())) {
                String token = daoGenericImpl.createAliasField(crit, f.getField().getPathField(), aliases);
                or.add(daoGenericImpl.getExpression(token, f.getField().getFieldClass(), f.getFindCrit(), f.getValue()));
            }
        }
        crit.add(or);
    }

    /**
     * A field with an empty path adds nothing. This guard is also required because createAliases
     * would call nextToken on an empty tokenizer.
     */
    protected void addRestriction(Criteria c, Junction junction, TempSearchClassField field, String baseAlias, List<String> aliases, String pathField, String fieldClass) {
        if (TMethods.isStrWithData(pathField)) {
            String token = createAliases(c, pathField, baseAlias, aliases);
            junction.add(getExpression(token, field, fieldClass, field.getRestrictionOption()));
        }
    }

    // Creates a left join alias for each intermediate path segment (once) and returns the aliased property path
    protected String createAliases(Criteria c, String pathField, String baseAlias, List<String> aliases) {
        // Example with pathField "a.b.c" and base "aux": it joins "aux.a" as "aux_0_a", then
        // "aux_0_a.b" as "aux_0_a_1_b", and returns "aux_0_a_1_b.c". Because each alias name
        // embeds its whole prefix, a repeated prefix reuses the join and different prefixes never
        // collide.
        StringTokenizer sk = new StringTokenizer(pathField, ".");
        int count = sk.countTokens();
        if (count > 1) {
            for (int i = 0; i < count - 1; i++) {
                String token = sk.nextToken();
                String alias = baseAlias + "_" + i + "_" + token;
                if (!aliases.contains(alias)) {
                    c.createAlias(baseAlias + "." + token, alias, JoinType.LEFT_OUTER_JOIN);
                    aliases.add(alias);
                }
                baseAlias = alias;
            }
            String token = sk.nextToken();
            return baseAlias + "." + token;
        } else {
            // A single-segment path needs no join and is returned as the bare property name,
            // without the base alias in front.
            if (!aliases.contains(baseAlias)) {
                aliases.add(baseAlias);
            }
            return sk.nextToken();
        }
    }

    /**
     * For IN, the raw string values are passed through unchanged. Every other criterion first
     * converts both values to the native type of fieldClass.
     */
    protected Criterion getExpression(String string, TempSearchClassField field, String fieldClass, EnumConstantsCriteria criteria) {
        if (TMethods.isEquals(criteria, EnumConstantsCriteria.IN)) {
            Object value1 = field.getValue1();
            Object value2 = field.getValue2();
            return daoGenericImpl.getExpression(string, fieldClass, criteria, value1, value2);
        }
        Object value1 = convertStrNativeValue(fieldClass, field.getValue1());
        Object value2 = convertStrNativeValue(fieldClass, field.getValue2());
        return daoGenericImpl.getExpression(string, fieldClass, criteria, value1, value2);
    }

    /**
     * Collects filters from three sources. The first is active search fields of type
     * FIXED_FILTER_SYSTEM. The second is the node's active fixed filters. The third is otherValues
     * entries whose key equals a search field's defaultValue. The first two sources are used only
     * when there is no entity option, or when that option's exclusivoPesquisa is affirmative.
     */
    protected List<TempSearchClassField> addFixedFilters(SearchClass search, Nodo nodo, Map<String, Object> defValues,
                                                         Map<String, String> otherValues, Short desabilitaFiltroFixo,
                                                         OpcoesPesquisaWebEntidades opcaoPesquisaEntidade) throws ExceptionReflection {
        // A null map is replaced by an empty one, so the lookups in getDefValue and the key loop
        // below need no null checks.
        if (otherValues == null) {
            otherValues = new HashMap<>();
        }
        List<TempSearchClassField> fields = new LinkedList<>();
        if (TMethods.isNull(opcaoPesquisaEntidade) || TMethods.isAffirmative(opcaoPesquisaEntidade.getExclusivoPesquisa())) {
            for (SearchClassField searchField : search.getSearchFields()) {
                // An affirmative desabilitaFiltroFixo drops every system fixed filter. It does not
                // affect the node filters or the otherValues filters.
                if (ToolMethods.isNotNull(searchField) && !ToolMethods.isAffirmative(desabilitaFiltroFixo) && ToolMethods.isAffirmative(searchField.getAtivo()) && ToolMethods.isEquals(Integer.valueOf(BaseEnumFieldOption.FIXED_FILTER_SYSTEM.value), searchField.getFieldTypeOpt())) {
                    TempSearchClassField temp = new TempSearchClassField();
                    temp.setField(searchField.getPathField());
                    temp.setIdentificador(searchField.getIdentificador());
                    temp.setRestrictionOption(EnumConstantsCriteria.valueOfByValue(searchField.getDefaultCriteria()));
                    temp.setValue1(getDefValue(searchField.getDefaultValue(), defValues, otherValues));
                    temp.setFieldClass(searchField.getFieldClass());
                    fields.add(temp);
                }
            }

            // Nodo
            if (nodo != null && ToolMethods.isAffirmative(nodo.getPossuiFiltrosFixos()) && !TMethods.isEquals(nodo.getVoClasses(), search.getVoClass())) {
                // Node filters apply only when the node's VO classes differ from the search's
                // class, and they carry no identificador.
                for (SearchClassFieldNodo filtrosFixo : nodo.getFiltrosFixos()) {
                    if (ToolMethods.isAffirmative(filtrosFixo.getAtivo())) {
                        TempSearchClassField temp = new TempSearchClassField();
                        temp.setField(filtrosFixo.getPathField());
                        temp.setFieldClass(filtrosFixo.getFieldClass());
                        temp.setRestrictionOption(EnumConstantsCriteria.valueOfByValue(filtrosFixo.getDefaultCriteria()));
                        temp.setValue1(getDefValue(filtrosFixo.getDefaultValue(), defValues, otherValues));
                        fields.add(temp);
                    }
                }
            }
        }
        Set<String> keys = otherValues.keySet();
        // Each key is matched to the first search field whose defaultValue equals it, whatever
        // that field's ativo flag or type. Keys with no such field are ignored.
        for (String key : keys) {
            Optional<SearchClassField> found = search.getSearchFields().stream().filter(i -> ToolMethods.isEquals(i.getDefaultValue(), key)).findFirst();
            if (found.isPresent()) {
                SearchClassField searchField = found.get();
                TempSearchClassField temp = new TempSearchClassField();
                temp.setField(searchField.getPathField());
                temp.setIdentificador(searchField.getIdentificador());
                temp.setRestrictionOption(EnumConstantsCriteria.valueOfByValue(searchField.getDefaultCriteria()));
                temp.setValue1(String.valueOf(otherValues.get(key)));
                // String.valueOf(null) gives the text "null", so a null entry is turned into an
                // IS_NULL restriction with no value.
                if (ToolMethods.isNull(otherValues.get(key))) {
                    temp.setRestrictionOption(EnumConstantsCriteria.IS_NULL);
                    temp.setValue1(null);
                }
                temp.setFieldClass(searchField.getFieldClass());
                fields.add(temp);
            }
        }
        return fields;
    }

    /**
     * The page size is chosen in this order: the entity option's positive nrRegistros, then the
     * global option's positive nrRegistros, then the filter's positive registrosPorRequisicao, and
     * otherwise 20.
     */
    protected Criteria prepareFilter(SearchClass search, List<String> aliases, TempSearchClassParams filter, Nodo nodo,
                                     Map<String, Object> defValues, Map<String, String> otherValues, OpcoesPesquisaWeb opcoesPesquisa) throws ExceptionReflection {
        OpcoesPesquisaWebEntidades opcaoPesquisaEntidade = getOpcoesPesquisaEntidade(opcoesPesquisa, search, defValues);
        Criteria crit = prepareCrit(search, nodo, defValues, aliases, otherValues, filter.getDesabilitaFiltroFixo(), opcaoPesquisaEntidade);
        Integer maxResults;
        if (TMethods.isNotNull(opcaoPesquisaEntidade)
                && TMethods.isNotNull(opcaoPesquisaEntidade.getNrRegistros())
                && opcaoPesquisaEntidade.getNrRegistros() > 0
        ) {
            maxResults = opcaoPesquisaEntidade.getNrRegistros();
        } else if (TMethods.isNotNull(opcoesPesquisa)
                && TMethods.isNotNull(opcoesPesquisa.getNrRegistros())
                && opcoesPesquisa.getNrRegistros() > 0
        ) {
            maxResults = opcoesPesquisa.getNrRegistros();
        } else {
            maxResults = (filter.getRegistrosPorRequisicao() != null && filter.getRegistrosPorRequisicao() > 0)
                    ? filter.getRegistrosPorRequisicao()
                    : 20;
        }
        crit.setMaxResults(maxResults);
        // A page number takes precedence over the raw index. For example, pagina 2 with a page
        // size of 20 starts at row 40. Without a page number, a positive indiceNrRegistros is used
        // as the offset directly.
        if (filter.getPagina() != null) {
            crit.setFirstResult(filter.getPagina() * maxResults);
        } else if (filter.getIndiceNrRegistros() > 0) {
            crit.setFirstResult(filter.getIndiceNrRegistros());
        }
        return crit;
    }

    /**
     * Reads the logged-in company from defValues, so defValues must be non-null. It takes the
     * first company entry equal to that company, then the first entity whose name matches,
     * ignoring case, the class name derived from the VO class path. It returns null when the
     * options are null or either lookup fails.
     */
    protected OpcoesPesquisaWebEntidades getOpcoesPesquisaEntidade(OpcoesPesquisaWeb opcoes, SearchClass search, Map<String, Object> defValues) {
        Empresa empresa = (Empresa) defValues.get(EnumConstBusinessIntelligenceDefParams.CONSTANTE_EMPRESA_LOGADA.getValue());
        if (TMethods.isNotNull(opcoes)) {
            Optional<OpcoesPesquisaWebEmpresa> result = opcoes.getEmpresas().stream().filter(e -> TMethods.isEquals(e.getEmpresa(), empresa)).findFirst();
            if (result.isPresent()) {
                Optional<OpcoesPesquisaWebEntidades> resultEnt = result.get().getEntidades().stream().filter(e -> TMethods.isEqualsIgnoreCase(e.getEntidade(), ToolReflections.getClassNameFromPath(search.getVoClass()))).findFirst();
                if (resultEnt.isPresent()) {
                    return resultEnt.get();
                }
            }
        }
        return null;
    }

    protected void addFields(Criteria c, SearchClass search, List aliases, String baseAlias) {
        // With no search fields, no projection is set, so the Criteria keeps returning whole
        // entities.
        if (search.getSearchFields().isEmpty()) {
            return;
        }
        ProjectionList list = Projections.projectionList();
        // The id always occupies column 0, so the k-th qualifying field lands in column k+1.
        // toStringData relies on this offset.
        list.add(Projections.id());
        for (SearchClassField field : search.getSearchFields()) {
            if (ToolMethods.isNotNull(field) && ToolMethods.isAffirmative(field.getAtivo()) && ToolMethods.isAffirmative(field.getAplicarHomeWeb())) {
                if (TMethods.isStrWithData(field.getPathField())) {
                    String ret = createAliases(c, field.getPathField(), baseAlias, aliases);
                    list.add(Projections.property(ret));
                }
            }
        }
        c.setProjection(list);
    }

    protected String getDefValue(String defaultValue, Map<String, Object> defValues, Map<String, String> otherValues) throws ExceptionReflection {
        // A defValues key matches when it is a prefix of the default value, and the first match in
        // the map's iteration order is used. For example, key "k" with default "k.codigo" reads
        // the codigo getter of the object stored under "k". If no key matches, an exact
        // otherValues key is tried, and otherwise the default text itself is returned.
        Optional<Map.Entry<String, Object>> found = defValues.entrySet().stream().filter(i -> String.valueOf(defaultValue).startsWith(i.getKey())).findFirst();
        if (found.isPresent()) {
            Object ret = getValueFromObj(found.get().getKey(), found.get().getValue(), defaultValue);
            return String.valueOf(ret);
        }
        Optional<String> foundField = otherValues.keySet().stream().filter(i -> ToolMethods.isEquals(defaultValue, i)).findFirst();
        if (foundField.isPresent()) {
            return otherValues.get(foundField.get());
        }
        return defaultValue;
    }

    protected Object getValueFromObj(String key, Object obj, String path) throws ExceptionReflection {
        // For example, key "emp" with path "emp.nome" strips "emp" plus one separator character,
        // leaving "nome" to read through its getter.
        if (path.equals(key)) {
            return obj;
        }
        if (path.startsWith(key)) {
            path = path.substring(key.length() + 1);
        }
        return ToolReflections.getFieldValueFromGetMethod(path, obj);
    }

    protected String filterEntityClass(String entityClass) {
        return UtilServiceClass.getFullPathEntity(entityClass);
    }

    /**
     * Builds one head per qualifying field with consecutive indexes, mirroring the projection
     * order in addFields. Each output row is the id, then the mask-formatted text, then the
     * projected values. For example, [7, "Ana", 30] becomes [7, formatted, "Ana", 30].
     */
    protected TempSearchClassResult convertToSearchClassResult(List<Object[]> list, SearchClass search) {
        TempSearchClassResult res = new TempSearchClassResult(search.getIdentificador(), search.getDescricao());
        int i = 0;
        String mask = null;
        if (search.getSearchFieldsRes() != null) {
            mask = search.getSearchFieldsRes().getMascara();
        }
        for (SearchClassField searchField : search.getSearchFields()) {
            if (ToolMethods.isNotNull(searchField) && ToolMethods.isAffirmative(searchField.getAtivo()) && ToolMethods.isAffirmative(searchField.getAplicarHomeWeb())
                    && TMethods.isStrWithData(searchField.getPathField())) {
                TempSearchClassResultHead h = new TempSearchClassResultHead();
                h.setDescricao(searchField.getDescricao());
                h.setPathField(searchField.getPathField());
                h.setIndex(i);
                h.setFieldClass(searchField.getFieldClass());
                res.getFieldsHead().add(h);
                i++;
            }
        }
        Map<String, Integer> arraysPositions = getFieldsRes(mask, search, res.getFieldsHead());
        for (Object[] dataArray : list) {
            Object[] data = new Object[2];
            data[0] = dataArray[0];
            data[1] = toStringData(arraysPositions, dataArray, mask);
            data = ArrayUtils.addAll(data, ArrayUtils.subarray(dataArray, 1, dataArray.length));
            TempSearchClassResultData d = new TempSearchClassResultData();
            d.setData(data);
            res.getFieldsData().add(d);
        }
        return res;
    }

    /**
     * Each mask token is mapped to the raw row value at its head index plus one, which skips the
     * id column. A null or out-of-range value becomes an empty string. The "none" entry's index of
     * -1 turns into 0, so that key carries the id.
     */
    private Object toStringData(Map<String, Integer> arraysPositions, Object[] data, String mask) {
        Map<String, Object> aux = new HashMap<>();
        Set<Map.Entry<String, Integer>> list = arraysPositions.entrySet();
        for (Map.Entry<String, Integer> m : list) {
            Integer index = m.getValue() + 1;
            Object toSet = null;
            if (index != null && index >= 0 && index < data.length) {
                toSet = data[index];
            }
            if (toSet != null) {
                aux.put(m.getKey(), toSet);
            } else {
                aux.put(m.getKey(), "");
            }
        }
        return ToolStringFormater.formatObj(mask, aux);
    }

    private Map<String, Integer> getFieldsRes(String mask, SearchClass search, List<TempSearchClassResultHead> fieldsHead) {
        Map<String, Integer> aux = new HashMap<>();
        // Tokens are the names written between braces in the mask. Each one is resolved to a head
        // index.
        List<String> tokens = ToolString.getReplaceTokens(mask, '{', '}');
        for (String token : tokens) {
            filterAndAddIndex(aux, token, search, fieldsHead);
        }
        return aux;
    }

    private void filterAndAddIndex(Map<String, Integer> aux, String token, SearchClass search, List<TempSearchClassResultHead> fieldsHead) {
        // A token resolves in two steps: first to a result item with the same pathFieldDesc, then
        // to the head with that item's pathField. If either step fails, the token is recorded
        // under the shared key "none" with index -1.
        Optional<SearchClassFieldResItem> foundRes = search.getSearchFieldsRes().getFields().stream().filter(i -> TMethods.isEquals(i.getPathFieldDesc(), token)).findFirst();
        if (!foundRes.isPresent()) {
            aux.put("none", -1);
            return;
        }
        SearchClassFieldResItem res = foundRes.get();
        Optional<TempSearchClassResultHead> foundField = fieldsHead.stream().filter(i -> TMethods.isEquals(i.getPathField(), res.getPathField())).findFirst();
        if (!foundField.isPresent()) {
            aux.put("none", -1);
            return;
        }
        aux.put(foundRes.get().getPathFieldDesc(), foundField.get().getIndex());
    }

    protected String getIdPropertyName(String entityClass) {
        return daoGenericImpl.getIdPropertyName(entityClass);
    }

    /**
     * The field class selects the restrictions helper that parses the string into its native type.
     */
    private Object convertStrNativeValue(String fieldClass, String value1) {
        return CompRestrictionsFactory.getRestrictions(fieldClass).convertStrNativeValue(value1);
    }
}
