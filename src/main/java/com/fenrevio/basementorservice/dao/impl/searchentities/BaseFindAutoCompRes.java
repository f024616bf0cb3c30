/*
 * Answers autocomplete requests with light DTOs instead of entities. A criteria query projects the
 * id plus the active result fields, sorts by the configured field, applies the smart-search
 * restrictions and pages by 30 rows. Each row comes back as a map keyed by projection alias. That
 * map is turned into a description using the class's masks, and every value is also kept as text
 * in otherValues.
 */
package com.fenrevio.basementorservice.dao.impl.searchentities;

import com.fenrevio.basementor.model.impl.VOSmartSearchClassField;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementor.model.vo.SearchClass;
import com.fenrevio.basementor.model.vo.SearchClassFieldResItem;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.components.searchclass.CompSmartSearchClass;
import com.fenrevio.basementorservice.dao.DaoGenericImpl;
import com.fenrevio.basementortools.constants.EnumConstantsCriteria;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.stringformat.ToolStringFormater;
import com.fenrevio.touchvomodel.web.WebDTOAutoCompleteEntitiesFilterRes;
import com.fenrevio.touchvomodel.web.WebDTOEntityRes;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Recupera objetos a partir de tipagem.
 */
public class BaseFindAutoCompRes extends BaseFindMethods {

    /**
     * Alias of the id projection; addResFields writes it and convertArrayToTempEntityRes reads the
     * id back from the row map under it.
     */
    private String ID_ENTITY_FIELD_ALIAS = "identificador";
    final CompSmartSearchClass compSmartSearchClass;

    public BaseFindAutoCompRes(DaoGenericImpl dao, CompSmartSearchClass compSmartSearchClass) {
        super(dao);
        this.compSmartSearchClass = compSmartSearchClass;
    }

    /**
     * Projections, ordering and restrictions all share the aliases list filled by prepareCrit, so
     * a path joined once is not joined again.
     */
    public List<WebDTOEntityRes> getAutoCompleteEntitiesRes(WebDTOAutoCompleteEntitiesFilterRes searchType, SearchClass search, final Nodo nodo, final Map<String, Object> defValues, final Map<String, String> otherValues) throws ExceptionReflection {
        List<String> aliases = new LinkedList<>();
        Criteria c = prepareCrit(search, nodo, defValues, aliases, otherValues, searchType.getDesabilitaFiltroFixo(), null);

        List<VOSmartSearchClassField> found = compSmartSearchClass.getSearchFieldSmartSearch(search, searchType.getStrTyped());
        if (found == null) {
            throw new ExceptionErroProgramacao("Nao foi configurado(Smart Search) sobre a classe: " + search.getVoClass());
        }
        for (VOSmartSearchClassField f : found) {
            // Typed text with data that starts with a space switches that field to the ILIKE
            // criterion; for example " ana" changes the criterion, while "ana" keeps the
            // configured one.
            if (ToolMethods.isStrWithData(f.getTyped()) && f.getTyped().startsWith(" ")) {
                f.setFindCrit(EnumConstantsCriteria.ILIKE);
            }
        }

        addResFields(c, search, aliases);
        addOrderField(c, search, aliases);
        addRestrictions(c, aliases, found);

        // Each row becomes a map from projection alias to value, which is the shape
        // convertArrayToTempEntityRes expects.
        c.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // Page n starts at row n*30 and returns at most 30 rows, so page 2 yields rows 60 to 89. A
        // null page applies no limit.
        if (searchType.getPage() != null) {
            c.setFirstResult(searchType.getPage().intValue() * 30);
            c.setMaxResults(30);
        }
        List<Map<String, Object>> data = c.list();
        return convertArrayToTempEntityRes(search, data);

    }

    /**
     * Setting this projection replaces the entity result with just these columns, with the id
     * always first under its alias.
     */
    private void addResFields(Criteria c, SearchClass search, List<String> aliases) {
        ProjectionList list = Projections.projectionList();
        list.add(Projections.alias(Projections.id(), ID_ENTITY_FIELD_ALIAS));

        for (SearchClassFieldResItem field : search.getSearchFieldsRes().getFields()) {
            if (ToolMethods.isAffirmative(field.getAtivo())) {
                String fieldName = field.getPathFieldDesc();
                // Without a description path, the alias is the last segment of the path, so
                // "cliente.nome" becomes "nome". A path with no dot, or whose only dot is at index
                // 0, is kept whole.
                if (!ToolMethods.isStrWithData(fieldName)) {
                    fieldName = field.getPathField();
                    if (fieldName != null && fieldName.lastIndexOf(".") > 0) {
                        fieldName = fieldName.substring(fieldName.lastIndexOf(".") + 1);
                    }
                }
                // Active fields with an empty path add no column, even when they supply a
                // description alias.
                if (TMethods.isStrWithData(field.getPathField())) {
                    String ret = createAliases(c, field.getPathField(), "aux", aliases);
                    list.add(Projections.alias(Projections.property(ret), fieldName));
                }
            }
        }
        c.setProjection(list);
    }

    /**
     * Every column, including the id, is stored as text, with null stored as "" so masks never
     * show "null". descRes equals desc unless mascaraRes has data and differs from mascara.
     */
    private WebDTOEntityRes convertArrayToTempEntityRes(SearchClass search, Map<String, Object> map) {
        Map<String, String> temp = new HashMap<>();
        for (String key : map.keySet()) {
            Object ob = map.get(key);
            if (ob == null) {
                ob = "";
            }
            temp.put(key, String.valueOf(ob));
        }
        String desc = ToolStringFormater.format(search.getSearchFieldsRes().getMascara(), temp);

        String descRes = desc;
        if (ToolMethods.isStrWithData(search.getSearchFieldsRes().getMascaraRes()) && !ToolMethods.isEquals(search.getSearchFieldsRes().getMascaraRes(), search.getSearchFieldsRes().getMascara())) {
            descRes = ToolStringFormater.format(search.getSearchFieldsRes().getMascaraRes(), temp);
        }

        WebDTOEntityRes t = new WebDTOEntityRes();
        // The id column must be present and numeric; id and identificador carry the same value.
        t.setIdentificador(((Number) map.get(ID_ENTITY_FIELD_ALIAS)).longValue());
        t.setId(t.getIdentificador());
        t.setDescricao(desc);
        t.setDescricaoRes(descRes);

        t.setOtherValues(temp);
        return t;
    }

    /**
     * Returns one DTO per row, in the query's order.
     */
    private List<WebDTOEntityRes> convertArrayToTempEntityRes(SearchClass search, List<Map<String, Object>> data) {
        List<WebDTOEntityRes> res = new LinkedList<>();
        data.forEach(i -> {
            res.add(convertArrayToTempEntityRes(search, i));
        });
        return res;
    }

    private static final int MAX_RESULTS_PER_REQUEST = 30;

    /**
     * Does nothing when no sort field is configured. Otherwise the path goes through createAliases
     * so a nested property can be sorted, in ascending order.
     */
    private void addOrderField(Criteria c, SearchClass search, List<String> aliases) {
        if (!ToolMethods.isStrWithData(search.getCampoOrdenacao())) {
            return;
        }

        ProjectionList list = Projections.projectionList();
        list.add(Projections.alias(Projections.id(), ID_ENTITY_FIELD_ALIAS));
        if (TMethods.isStrWithData(search.getCampoOrdenacao())) {
            String ret = createAliases(c, search.getCampoOrdenacao(), "aux", aliases);
            c.addOrder(Order.asc(ret));
        }
    }

}
