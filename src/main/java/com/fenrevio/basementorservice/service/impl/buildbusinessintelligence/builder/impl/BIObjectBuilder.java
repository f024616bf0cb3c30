/*
 * Builds and runs a criteria query for a business-intelligence report defined over an object
 * model, and returns each row as a map. buildBI merges the two parameter maps into allParams.
 * getCriteria then creates the shared auxCriteriaBuilder for the model class and fills it in a
 * fixed order: selection first, because it decides whether grouping is needed, then WHERE/HAVING
 * conditions, then ordering, then the accumulated GROUP BY list. getFrom turns attribute paths
 * into chains of left joins. Nodes tied to a selection node become aggregate expressions through
 * getExpression and end up in HAVING or ORDER BY.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.builder.impl;

import com.fenrevio.basementor.constants.enums.bi.EnumConstBusinessIntelligenceOpObj;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.CheckNodeBI;
import com.fenrevio.basementor.model.vo.ClasseModeloBI;
import com.fenrevio.basementor.model.vo.OrderNodeBI;
import com.fenrevio.basementor.model.vo.WhereNodeBI;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementorservice.dao.impl.businessintelligence.DaoBuildBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.builder.BIBaseBuilder;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataParameter;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataParametersBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;
import com.fenrevio.basementortools.constants.EnumConstantsCriteria;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.stream.Collectors;

import javax.persistence.criteria.Expression;
import javax.persistence.criteria.From;
import javax.persistence.criteria.Predicate;

import org.hibernate.transform.ResultTransformer;

/**
 * Also acts as a Hibernate ResultTransformer that turns each result tuple into an alias-to-value
 * map.
 */
public class BIObjectBuilder extends BIBaseBuilder implements ResultTransformer {

    /**
     * Created anew in getCriteria and used by every later step, so the other private methods need
     * getCriteria to have run first.
     */
    private AuxCriteriaBuilder auxCriteriaBuilder;

    /**
     * Parameters keyed by node key or attribute path; filled in buildBI and read by the leaf
     * conditions in addWhere.
     */
    private Map<String, DataParameter> allParams = new HashMap<>();

    public BIObjectBuilder(BusinessIntelligence bi, DataParametersBI params, DaoBuildBusinessIntelligenceImpl dao) {
        super(bi, params, dao);
    }

    @Override
    public DataResultBI buildBI() throws ExceptionBuildBI {

        // The additional parameters are put last, so on a duplicate key they replace the other
        // entry.
        allParams.putAll(getParams().getParamsDadosOutros());
        allParams.putAll(getParams().getParamsDadosAdicionais());

        // Must run before getResultMap because it creates auxCriteriaBuilder.
        getCriteria(getBi().getBusinessIntelligenceObjetos().getClasseModeloBI());

        List<Map> ret = auxCriteriaBuilder.getResultMap();

        DataResultBI d = new DataResultBI(ret);
        d.setBusinessIntelligence(getBi());
        d.setParameters(convertParams(getParams()));

        return d;
    }

    /**
     * A null model raises a coded ExceptionBuildBI. An unknown class name is logged and rethrown
     * as ExceptionBuildBI.
     */
    private void getCriteria(ClasseModeloBI classeModeloBI) throws ExceptionBuildBI {

        if (classeModeloBI == null) {
            throw new ExceptionBuildBI("E.ERP.0747.024");
        }
        try {

            auxCriteriaBuilder = new AuxCriteriaBuilder<>(getDao().getSession(), Class.forName(classeModeloBI.getClasse()));
            // Distinct is on when the object settings' usarDistinct counts as affirmative for
            // TMethods.
            auxCriteriaBuilder.getCriteria().distinct(TMethods.isAffirmative(getBi().getBusinessIntelligenceObjetos().getUsarDistinct()));

            List<Expression> groupBy = new LinkedList<>();
            // The selection result is true when any aggregate is selected, and it tells the where
            // and order steps to add their plain columns to the grouping. groupBy collects those
            // expressions from all three steps and is applied only once, at the end.
            boolean useGroupBy = addFieldsSelection(classeModeloBI, groupBy);
            addWhere(classeModeloBI, useGroupBy, groupBy);
            addOrder(classeModeloBI, useGroupBy, groupBy);
            auxCriteriaBuilder.groupBy(groupBy);
        } catch (ClassNotFoundException ex) {
            TLogger.get(this).error(ex);
            throw new ExceptionBuildBI(ex.getMessage(), ex);
        }
    }

    /**
     * Aggregate nodes are added before plain ones, and plain nodes become grouped columns only
     * when at least one aggregate exists. Example: SUM of valor plus cliente.nome gives select
     * nome, sum(valor) grouped by nome. Returns whether any aggregate was selected.
     */
    private boolean addFieldsSelection(ClasseModeloBI vo, List<Expression> groupBy) {

        boolean flag = false;

        boolean useDistinct = vo.getBusinessIntelligenceObjetos().getUsarDistinct() != null && vo.getBusinessIntelligenceObjetos().getUsarDistinct() == 1;

        List<CheckNodeBI> aggregation = vo.getNodosSelecao().stream().filter(i -> EnumConstBusinessIntelligenceOpObj.isAggregation(i.getOperacao())).collect(Collectors.toList());
        List<CheckNodeBI> common = vo.getNodosSelecao().stream().filter(i -> !EnumConstBusinessIntelligenceOpObj.isAggregation(i.getOperacao())).collect(Collectors.toList());

        flag = addNodes(aggregation, flag, useDistinct, false, groupBy);
        flag = addNodes(common, flag, useDistinct, !aggregation.isEmpty(), groupBy);

        return !aggregation.isEmpty();
    }

    /**
     * Resolves each node's join path from the root, then adds the node's attribute to the
     * selection.
     */
    private boolean addNodes(List<CheckNodeBI> nodes, boolean flag, boolean useDistinct, boolean useGroupBy, List<Expression> groupBy) {
        for (CheckNodeBI c : nodes) {
            From from = getFrom(c.getFullPathAtributo());
            flag = addProperty(from, c.getAtributo(), useDistinct, flag, c, useGroupBy, groupBy);
        }
        return flag;
    }

    /**
     * An operation code that is null or unknown counts as OP_NENHUMA and selects the plain field
     * under the node's descricao alias. In grouping mode that field is also appended to groupBy,
     * so each plain selected column is part of the grouping.
     */
    private boolean addProperty(From from, String field, boolean useDistinct, boolean flag, CheckNodeBI c, boolean useGroupBy, List<Expression> groupBy) {
        EnumConstBusinessIntelligenceOpObj op = EnumConstBusinessIntelligenceOpObj.get(c.getOperacao());
        if (op == null) {
            op = EnumConstBusinessIntelligenceOpObj.OP_NENHUMA;
        }
        switch (op) {
            case OP_AVG: {
                auxCriteriaBuilder.avg(AuxCriteriaBuilder.pair(from, field, c.getDescricao()));
                break;
            }
            case OP_SUM: {
                auxCriteriaBuilder.sum(AuxCriteriaBuilder.pair(from, field, c.getDescricao()));
                break;
            }
            case OP_COUNT: {
                auxCriteriaBuilder.count(AuxCriteriaBuilder.pair(from, field, c.getDescricao()));
                break;
            }
            case OP_MAX: {
                auxCriteriaBuilder.max(AuxCriteriaBuilder.pair(from, field, c.getDescricao()));
                break;
            }
            case OP_MIN: {
                auxCriteriaBuilder.min(AuxCriteriaBuilder.pair(from, field, c.getDescricao()));
                break;
            }
            default: {
                if (useGroupBy == false) {
                    auxCriteriaBuilder.select(from, AuxCriteriaBuilder.pair(field, c.getDescricao()));
                } else {
                    auxCriteriaBuilder.groupBySelect(from, AuxCriteriaBuilder.pair(field, c.getDescricao()));
                    groupBy.add(auxCriteriaBuilder.getExpression(from, field));
                }
                break;
            }
        }

        return flag;

    }

    /**
     * Option 0 sorts ascending and any other value sorts descending. A node linked to a selection
     * node orders by that node's aggregate, e.g. SUM(valor) descending, and getExpression throws
     * if the operation is not an aggregate. When aggregating, a plain ordered attribute is also
     * grouped, so the ordered column is part of the grouping.
     */
    private void addOrder(ClasseModeloBI vo, boolean useGroupBy, List<Expression> groupBy) throws ExceptionBuildBI {

        for (OrderNodeBI c : vo.getNodosOrdenacao()) {

            From f = getFrom(c.getFullPathAtributo());
            if (c.getCheckNodeBI() != null) {
                Expression expression = getExpression(f, c.getCheckNodeBI().getOperacao(), c.getAtributo());
                if (c.getOpcao() == 0) {
                    auxCriteriaBuilder.orderAsc(f, expression);
                } else {
                    auxCriteriaBuilder.orderDesc(f, expression);
                }

            } else {

                if (c.getOpcao() == 0) {
                    auxCriteriaBuilder.orderAsc(f, c.getAtributo());
                } else {
                    auxCriteriaBuilder.orderDesc(f, c.getAtributo());
                }

                if (useGroupBy == true) {
                    auxCriteriaBuilder.groupBy(f, new AuxCriteriaBuilder.Pair(f, c.getAtributo()));
                    groupBy.add(auxCriteriaBuilder.getExpression(f, c.getAtributo()));
                }
            }
        }

    }

    /**
     * Splits the condition tree into plain WHERE predicates and aggregate HAVING predicates, then
     * applies both lists.
     */
    private void addWhere(ClasseModeloBI cl, boolean useGroupBy, List<Expression> groupBy) throws ExceptionBuildBI {

        List<Predicate> predicates = new LinkedList<>();
        List<Predicate> having = new LinkedList<>();

        addWhere(cl.getNodosCondicao(), predicates, having, useGroupBy, groupBy);

        auxCriteriaBuilder.where(predicates);
        auxCriteriaBuilder.having(having);
    }

    /**
     * Option 1 joins the predicates with OR; any other option joins them with AND.
     */
    private Predicate getPredicate(WhereNodeBI c, Predicate... predicates) {
        Predicate current;
        if (c.getOpcao() == 1) {
            current = auxCriteriaBuilder.getOr(predicates);
        } else {
            current = auxCriteriaBuilder.getAnd(predicates);
        }
        return current;
    }

    private void addWhere(List<WhereNodeBI> list, List<Predicate> predicates, List<Predicate> having, boolean useGroupBy, List<Expression> groupBy) throws ExceptionBuildBI {

        // A node whose option is not 99 and that has children is a group. Its children are built
        // into fresh lists, and each non-empty list is combined with the group's AND/OR and added
        // to the parent's matching list, which keeps a group's WHERE and HAVING parts apart.
        // Option 99, or no children, makes the node a leaf.
        for (WhereNodeBI c : list) {
            //Agrupamento de condicoes (E/OU) com os filhos.
            if ((c.getOpcao() != 99) && (!c.getFilhos().isEmpty())) {

                List<Predicate> auxPredicates = new LinkedList<>();
                List<Predicate> auxHaving = new LinkedList<>();
                addWhere(c.getFilhos(), auxPredicates, auxHaving, useGroupBy, groupBy);
                if (!auxPredicates.isEmpty()) {
                    Predicate disConj = getPredicate(c, auxPredicates.toArray(new Predicate[0]));
                    predicates.add(disConj);
                }
                if (!auxHaving.isEmpty()) {
                    Predicate disConj = getPredicate(c, auxHaving.toArray(new Predicate[0]));
                    having.add(disConj);
                }
            } else {
                //Adiciona novo filtro.
                if (c.getOperacao() != null) {

                    // Only leaves with an operation get here. The lookup key is the node key, or
                    // the attribute when the key is blank. If that finds nothing, the key becomes
                    // the full path and attribute joined by plain concatenation. Example: key
                    // blank, attribute nome, path cliente tries nome, then clientenome.
                    Object param1 = null;
                    Object param2 = null;
                    String chave = c.getChave();
                    if (!ToolMethods.isStrWithData(chave)) {
                        chave = c.getAtributo();
                    }
                    DataParameter param = allParams.get(chave);
                    if (param == null) {
                        chave = c.getAtributo();
                        if (c.getFullPathAtributo() != null) {
                            chave = c.getFullPathAtributo() + chave;
                        }
                    }

                    // Looked up again because chave may have changed; when the first lookup
                    // succeeded, this repeats it with the same key.
                    param = allParams.get(chave);

                    if (param == null) {
                        throw new ExceptionBuildBI("Parametro " + c.getChave() + " nao esta presente.");
                    }
                    param1 = param.getValue();
                    param2 = param.getValue1();
                    // The comparison operation and both values come from the parameter, not from
                    // the node.
                    EnumConstantsCriteria op = param.getOperation();

                    From from = getFrom(c.getFullPathAtributo());
                    // A leaf tied to a selection node filters on that node's aggregate and goes to
                    // HAVING; otherwise it filters the joined attribute and goes to WHERE.
                    if (c.getCheckNodeBI() != null) {
                        Expression expression = getExpression(from, c.getCheckNodeBI().getOperacao(), c.getAtributo());
                        Predicate aux = getDao().getPredicate(auxCriteriaBuilder.getBuilder(), expression, c.getAtributo(), c.getClasse(), op, param1, param2);
                        having.add(aux);
                    } else {

                        Predicate aux = getDao().getPredicate(auxCriteriaBuilder.getBuilder(), auxCriteriaBuilder.getCriteria(), from, c.getAtributo(), c.getClasse(), op, param1, param2);
                        predicates.add(aux);
                    }
                }
            }
        }
    }

    /**
     * Keeps column order by alias; this assumes strings has at least as many entries as os.
     */
    @Override
    public Object transformTuple(Object[] os, String[] strings) {
        LinkedHashMap t = new LinkedHashMap();
        for (int i = 0; i < os.length; i++) {
            t.put(strings[i], os[i]);
        }
        return t;
    }

    /**
     * Returns the list unchanged, because transformTuple already made each row a map.
     */
    @Override
    public List transformList(List list) {
        return list;
    }

    //Percorre o caminho separado por pontos criando left joins a partir da raiz.
    private From getFrom(String fullPathAtributo) {
        // A null or empty path leaves the root as the result. For example, pedido.cliente gives
        // root, then pedido, then cliente, through two left joins.
        String str = fullPathAtributo;
        str = (str != null ? str : "");
        StringTokenizer sk = new StringTokenizer(str, ".");
        From from = auxCriteriaBuilder.from();
        while (sk.hasMoreTokens()) {
            String token = sk.nextToken();
            from = auxCriteriaBuilder.joinLeft(from, token);
        }
        return from;
    }

    /**
     * Turns an operation code into an aggregate expression. A null, unknown or non-aggregate code
     * raises ExceptionBuildBI with an empty message.
     */
    private Expression getExpression(From from, Short operacao, String field) throws ExceptionBuildBI {
        EnumConstBusinessIntelligenceOpObj type = EnumConstBusinessIntelligenceOpObj.get(operacao);
        if (type == null) {
            type = EnumConstBusinessIntelligenceOpObj.OP_NENHUMA;
        }
        Expression expression;
        switch (type) {
            case OP_AVG: {
                expression = auxCriteriaBuilder.getAvgExpression(AuxCriteriaBuilder.pair(from, field));
                break;
            }
            case OP_SUM: {
                expression = auxCriteriaBuilder.getSumExpression(AuxCriteriaBuilder.pair(from, field));
                break;
            }
            case OP_COUNT: {
                expression = auxCriteriaBuilder.getCountExpression(AuxCriteriaBuilder.pair(from, field));
                break;
            }
            case OP_MAX: {
                expression = auxCriteriaBuilder.getMaxExpression(AuxCriteriaBuilder.pair(from, field));
                break;
            }
            case OP_MIN: {
                expression = auxCriteriaBuilder.getMinExpression(AuxCriteriaBuilder.pair(from, field));
                break;
            }
            default: {
                throw new ExceptionBuildBI("");
            }
        }
        return expression;
    }

}
