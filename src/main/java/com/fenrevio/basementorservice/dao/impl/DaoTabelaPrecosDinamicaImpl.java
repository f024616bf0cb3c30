/*
 * Looks up dynamic price-table condition rows (TabelaPrecosDinamicaCond) with Hibernate Criteria,
 * joined to their parent table and to that table's companies. The parte string lists the condition
 * types that take part. Each listed type narrows the query on its own column, and each unlisted
 * type that has a column must be null, so only rows whose filled-in columns match the listed set
 * are kept. getTabela and getTabelas share getCriteria, which matches listed types against the
 * values in data; getTabelasValidas builds the same shape but only requires listed columns to be
 * filled. Every query keeps active rows of one company, highest identificador first.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.tabelaprecosdinamica.EnumTabelaPrecosDinamicaTipo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.TabelaPrecosDinamica;
import com.fenrevio.basementor.model.vo.TabelaPrecosDinamicaCond;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTabelaPrecosDinamicaImpl extends DaoGenericEntityImpl<TabelaPrecosDinamica, Long> {

    /**
     * Returns one matching condition row, or null when nothing matches. Because getCriteria orders
     * by identificador descending, the row returned is the match with the highest identificador.
     */
    public TabelaPrecosDinamicaCond getTabela(HashMap<EnumTabelaPrecosDinamicaTipo, Object> data, Empresa empresa, String parte) {
        Criteria c = getCriteria(data, empresa, parte);
        // uniqueResult fails when the query yields more than one result, so several matching
        // conditions would break the call; capping at one row resolves them to the first in
        // identificador order.
        c.setMaxResults(1);
        return (TabelaPrecosDinamicaCond) c.uniqueResult();
    }

    /**
     * Returns every matching condition row, highest identificador first, built by the same
     * getCriteria as getTabela.
     */
    public List<TabelaPrecosDinamicaCond> getTabelas(HashMap<EnumTabelaPrecosDinamicaTipo, Object> data, Empresa empresa, String parte) {
        Criteria c = getCriteria(data, empresa, parte);
        // The inner joins to companies, and for PRODUTO_8 to product lists, repeat a root row once
        // per joined match; DISTINCT_ROOT_ENTITY folds these back to one entity each in memory.
        c.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
        return c.list();
    }

    /**
     * Builds the shared criteria in three steps. First comes an equality test for each type named
     * in parte, using the value stored for it in data; then an is-null test for each remaining
     * type's column; then the active, company and ordering conditions. Nothing runs here, and the
     * caller chooses between one row and all rows.
     */
    private Criteria getCriteria(HashMap<EnumTabelaPrecosDinamicaTipo, Object> data, Empresa empresa, String parte) {

        Criteria c = getSession().createCriteria(TabelaPrecosDinamicaCond.class);

        // These are inner joins, so condition rows whose table is linked to no company drop out;
        // tabemp is what the company test at the end compares against.
        c.createAlias("tabelaPrecDinamica", "t");
        c.createAlias("t.empresas", "tabemp");

        // parte is split by ToolString.splitString with an empty separator set, and each resulting
        // piece must name a type that EnumTabelaPrecosDinamicaTipo.get recognises.
        String[] aux = ToolString.splitString(parte, new char[0]);
        List<EnumTabelaPrecosDinamicaTipo> added = new LinkedList<>();
        for (String string : aux) {
            EnumTabelaPrecosDinamicaTipo temp = EnumTabelaPrecosDinamicaTipo.get(string);
            // A type named in parte but absent from data passes null to the equality test below.
            Object entity = data.get(temp);
            // Recording the type here drives the null tests in the second loop.
            added.add(temp);
            // Switching on a null enum throws NullPointerException, so every piece must resolve to
            // a constant.
            switch (temp) {
                // PESSOA_CLIENTE_1 and PESSOA_REPRESENTANTE_3 both filter the pessoa column, as
                // types 2 and 4 both filter grupoPessoas. Listing both of a pair adds two equality
                // tests on one column, and only a single value can satisfy them.
                case PESSOA_CLIENTE_1: {
                    c.add(Restrictions.eq("pessoa", entity));
                    break;
                }
                case GRUPO_PESSOAS_CLIENTE_2: {
                    c.add(Restrictions.eq("grupoPessoas", entity));
                    break;
                }
                case PESSOA_REPRESENTANTE_3: {
                    c.add(Restrictions.eq("pessoa", entity));
                    break;
                }
                case GRUPO_PESSOAS_REPRESENTANTE_4: {
                    c.add(Restrictions.eq("grupoPessoas", entity));
                    break;
                }
                case CLASSIFICACAO_CLIENTE_5: {
                    c.add(Restrictions.eq("classificacaoClientes", entity));
                    break;
                }
                case CATEGORIA_CLIENTE_6: {
                    c.add(Restrictions.eq("categoriaPessoa", entity));
                    break;
                }
                case REGIAO_TAB_PRECO_CLIENTE_7: {
                    c.add(Restrictions.eq("regiaoTabPrecoDinamica", entity));
                    break;
                }
                // A product matches when it is an active entry (ativo 1) either in the condition's
                // base price table or in the table linked to that base table; the OR lets either
                // source satisfy the filter.
                case PRODUTO_8: {
                    c.createAlias("tabelaPrecoBase", "tb");
                    c.createAlias("tb.produtos", "tbp");
                    // The left joins keep base tables that have no linked table in play through
                    // the tbp branch. The base table and its products are inner-joined, so a base
                    // table with no product rows never matches.
                    c.createAlias("tb.tabelaPrecoVinculada", "tv", JoinType.LEFT_OUTER_JOIN);
                    c.createAlias("tv.produtos", "tvp", JoinType.LEFT_OUTER_JOIN);
                    c.add(
                        Restrictions.or(
                            Restrictions.and(
                                Restrictions.eq("tbp.produto", entity),
                                Restrictions.eq("tbp.ativo", Short.valueOf((short) 1))
                            ),
                            Restrictions.and(
                                Restrictions.eq("tvp.produto", entity),
                                Restrictions.eq("tvp.ativo", Short.valueOf((short) 1))
                            )
                        )
                    );
                    break;
                }
            }
        }
        // Every type not named in parte has its column required to be null. For example, a
        // condition that also sets a region is not returned when parte lists only
        // PESSOA_CLIENTE_1. PRODUTO_8, and any constant without a case, adds nothing here, so
        // product stays unconstrained when it is not listed.
        for (EnumTabelaPrecosDinamicaTipo v : EnumTabelaPrecosDinamicaTipo.values()) {
            if (!added.contains(v)) {
                switch (v) {
                    case PESSOA_CLIENTE_1: {
                        // The pessoa column is shared by types 1 and 3, so it is forced to null
                        // only when neither is listed. When both are missing, the 1 and 3
                        // iterations each add the same is-null test, which does not change the
                        // result.
                        if (!added.contains(EnumTabelaPrecosDinamicaTipo.PESSOA_REPRESENTANTE_3)
                                && !added.contains(EnumTabelaPrecosDinamicaTipo.PESSOA_CLIENTE_1)) {
                            c.add(Restrictions.isNull("pessoa"));
                        }
                        break;
                    }
                    case GRUPO_PESSOAS_CLIENTE_2: {
                        if (!added.contains(EnumTabelaPrecosDinamicaTipo.GRUPO_PESSOAS_CLIENTE_2)
                                && !added.contains(EnumTabelaPrecosDinamicaTipo.GRUPO_PESSOAS_REPRESENTANTE_4)) {
                            c.add(Restrictions.isNull("grupoPessoas"));
                        }
                        break;
                    }
                    case PESSOA_REPRESENTANTE_3: {
                        if (!added.contains(EnumTabelaPrecosDinamicaTipo.PESSOA_CLIENTE_1)
                                && !added.contains(EnumTabelaPrecosDinamicaTipo.PESSOA_REPRESENTANTE_3)) {
                            c.add(Restrictions.isNull("pessoa"));
                        }
                        break;
                    }
                    case GRUPO_PESSOAS_REPRESENTANTE_4: {
                        if (!added.contains(EnumTabelaPrecosDinamicaTipo.GRUPO_PESSOAS_REPRESENTANTE_4)
                                && !added.contains(EnumTabelaPrecosDinamicaTipo.GRUPO_PESSOAS_CLIENTE_2)) {
                            c.add(Restrictions.isNull("grupoPessoas"));
                        }
                        break;
                    }

                    // Types 5 to 7 each own their column, so absence alone is enough to require
                    // null.
                    case CLASSIFICACAO_CLIENTE_5: {
                        c.add(Restrictions.isNull("classificacaoClientes"));
                        break;
                    }
                    case CATEGORIA_CLIENTE_6: {
                        c.add(Restrictions.isNull("categoriaPessoa"));
                        break;
                    }
                    case REGIAO_TAB_PRECO_CLIENTE_7: {
                        c.add(Restrictions.isNull("regiaoTabPrecoDinamica"));
                        break;
                    }
                }
            }
        }
        // ativo is checked on the condition row itself, while the company test goes through the
        // tabemp join, so a table linked to several companies matches whichever one is passed.
        c.add(Restrictions.eq("ativo", (short) 1));
        c.add(Restrictions.eq("tabemp.empresa", empresa));
        // Highest identificador first; getTabela relies on this order to pick its single row.
        c.addOrder(Order.desc("identificador"));
        return c;
    }

    /**
     * Lists active condition rows of the company whose filled-in columns are exactly those of the
     * types in parte, whatever their values. Listed types need a non-null column instead of a
     * value from data, and unlisted ones need null just as in getCriteria. For example, parte
     * naming only CATEGORIA_CLIENTE_6 returns conditions with a category set and no person, group,
     * classification or region.
     */
    public List<TabelaPrecosDinamicaCond> getTabelasValidas(Empresa empresa, String parte) {

        Criteria c = getSession().createCriteria(TabelaPrecosDinamicaCond.class);

        c.createAlias("tabelaPrecDinamica", "t");
        c.createAlias("t.empresas", "tabemp");

        String[] aux = ToolString.splitString(parte, new char[0]);
        List<EnumTabelaPrecosDinamicaTipo> added = new LinkedList<>();
        for (String string : aux) {
            EnumTabelaPrecosDinamicaTipo temp = EnumTabelaPrecosDinamicaTipo.get(string);
            added.add(temp);
            switch (temp) {
                case PESSOA_CLIENTE_1: {
                    c.add(Restrictions.isNotNull("pessoa"));
                    break;
                }
                case GRUPO_PESSOAS_CLIENTE_2: {
                    c.add(Restrictions.isNotNull("grupoPessoas"));
                    break;
                }
                case PESSOA_REPRESENTANTE_3: {
                    c.add(Restrictions.isNotNull("pessoa"));
                    break;
                }
                case GRUPO_PESSOAS_REPRESENTANTE_4: {
                    c.add(Restrictions.isNotNull("grupoPessoas"));
                    break;
                }
                case CLASSIFICACAO_CLIENTE_5: {
                    c.add(Restrictions.isNotNull("classificacaoClientes"));
                    break;
                }
                case CATEGORIA_CLIENTE_6: {
                    c.add(Restrictions.isNotNull("categoriaPessoa"));
                    break;
                }
                case REGIAO_TAB_PRECO_CLIENTE_7: {
                    c.add(Restrictions.isNotNull("regiaoTabPrecoDinamica"));
                    break;
                }
                // Any active product in the base table or its linked table qualifies, with the
                // same joins as in getCriteria.
                case PRODUTO_8: {
                    c.createAlias("tabelaPrecoBase", "tb");
                    c.createAlias("tb.produtos", "tbp");
                    c.createAlias("tb.tabelaPrecoVinculada", "tv", JoinType.LEFT_OUTER_JOIN);
                    c.createAlias("tv.produtos", "tvp", JoinType.LEFT_OUTER_JOIN);
                    c.add(
                        Restrictions.or(
                            Restrictions.and(
                                Restrictions.isNotNull("tbp.produto"),
                                Restrictions.eq("tbp.ativo", Short.valueOf((short) 1))
                            ),
                            Restrictions.and(
                                Restrictions.isNotNull("tvp.produto"),
                                Restrictions.eq("tvp.ativo", Short.valueOf((short) 1))
                            )
                        )
                    );
                    break;
                }
            }
        }
        // Same null rules as in getCriteria, including the shared pessoa and grupoPessoas columns
        // and no constraint on product when it is unlisted.
        for (EnumTabelaPrecosDinamicaTipo v : EnumTabelaPrecosDinamicaTipo.values()) {
            if (!added.contains(v)) {
                switch (v) {
                    case PESSOA_CLIENTE_1: {
                        if (!added.contains(EnumTabelaPrecosDinamicaTipo.PESSOA_REPRESENTANTE_3)
                                && !added.contains(EnumTabelaPrecosDinamicaTipo.PESSOA_CLIENTE_1)) {
                            c.add(Restrictions.isNull("pessoa"));
                        }
                        break;
                    }
                    case GRUPO_PESSOAS_CLIENTE_2: {
                        if (!added.contains(EnumTabelaPrecosDinamicaTipo.GRUPO_PESSOAS_CLIENTE_2)
                                && !added.contains(EnumTabelaPrecosDinamicaTipo.GRUPO_PESSOAS_REPRESENTANTE_4)) {
                            c.add(Restrictions.isNull("grupoPessoas"));
                        }
                        break;
                    }
                    case PESSOA_REPRESENTANTE_3: {
                        if (!added.contains(EnumTabelaPrecosDinamicaTipo.PESSOA_CLIENTE_1)
                                && !added.contains(EnumTabelaPrecosDinamicaTipo.PESSOA_REPRESENTANTE_3)) {
                            c.add(Restrictions.isNull("pessoa"));
                        }
                        break;
                    }
                    case GRUPO_PESSOAS_REPRESENTANTE_4: {
                        if (!added.contains(EnumTabelaPrecosDinamicaTipo.GRUPO_PESSOAS_REPRESENTANTE_4)
                                && !added.contains(EnumTabelaPrecosDinamicaTipo.GRUPO_PESSOAS_CLIENTE_2)) {
                            c.add(Restrictions.isNull("grupoPessoas"));
                        }
                        break;
                    }

                    case CLASSIFICACAO_CLIENTE_5: {
                        c.add(Restrictions.isNull("classificacaoClientes"));
                        break;
                    }
                    case CATEGORIA_CLIENTE_6: {
                        c.add(Restrictions.isNull("categoriaPessoa"));
                        break;
                    }
                    case REGIAO_TAB_PRECO_CLIENTE_7: {
                        c.add(Restrictions.isNull("regiaoTabPrecoDinamica"));
                        break;
                    }
                }
            }
        }
        c.add(Restrictions.eq("ativo", (short) 1));
        c.add(Restrictions.eq("tabemp.empresa", empresa));
        c.addOrder(Order.desc("identificador"));
        // Distinct is set here because this method runs the query itself instead of handing back
        // the criteria.
        c.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
        return c.list();
    }
}
