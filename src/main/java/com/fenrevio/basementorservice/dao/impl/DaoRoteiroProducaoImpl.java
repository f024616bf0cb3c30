/*
 * Looks up production routings by color grade, product, revision and SPED production type, using
 * HQL strings and Hibernate Criteria over the generic entity DAO. Every lookup except the phase
 * map keeps only active routings, with ativo equal to 1. Where one routing must be chosen among
 * several, the sort order decides: some methods take the lowest id, others put principal routings
 * first and then the highest id. The methods keep no state; each builds, binds and runs its own
 * query.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.RoteiroProducao;
import com.fenrevio.basementor.model.vo.TipoProducaoSped;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.stereotype.Repository;

@Repository
public class DaoRoteiroProducaoImpl extends DaoGenericEntityImpl<RoteiroProducao, Long> {

    /**
     * Returns one map per productive phase of the routing, keyed by the aliases. qtdePorHora
     * appears under three keys: CAPACIDADE_PRODUTIVA, CAPACIDADE_PRODUTIVA_ROTEIRO and
     * QTDE_POR_HORA. The inner joins return an empty list for a routing with no phases or an
     * unknown id, and a null idRoteiro fails when setLong unboxes it.
     */
    public List<Map<String, Object>> getFasesProdRoteiroMap(Long idRoteiro) {
        Query q = query("select"
                + " r.identificador as ID_ROTEIRO_PRODUCAO ,"
                + "c.identificador as ID_CELULA_PRODUTIVA ,"
                + "f.qtdePorHora as CAPACIDADE_PRODUTIVA ,"
                + "f.qtdePorHora as CAPACIDADE_PRODUTIVA_ROTEIRO ,"
                + "f.descricaoAuxiliar as FASE_PRODUTIVA ,"
                + "f.qtdePorHora  as QTDE_POR_HORA ,"
                + "c.descricao as CELULA ,"
                + "c.valorCustoHora as VALOR_HORA "
                + "from RoteiroProducao r "
                + " inner join r.fasesProdutivas f"
                + " inner join f.celulaProdutiva c"
                + " where r.identificador=:roteiro"
        );
        q.setLong("roteiro", idRoteiro);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return toHashList(q);
    }

    /**
     * Picks the active routing with the lowest id among those linked to the grade, and
     * setMaxResults(1) caps the rows at one. For example, if routings 7 and 4 are both linked, 4
     * is returned.
     */
    public RoteiroProducao getByIdGradeAtivo(Long idGradeCor) {
        Query q = query("select r from RoteiroProducao r "
                + " inner join r.roteiroProducaoGrCor rp inner join rp.gradeCor gc"
                + " where gc.identificador=:grade and r.ativo = :ativo"
                + " order by r.identificador");
        q.setLong("grade", idGradeCor);
        q.setShort("ativo", (short) 1);
        q.setMaxResults(1);
        return toUnique(q);
    }

    /**
     * Unlike getByIdGradeAtivo, principal routings come first and then the highest id. With
     * routings 5 and 9 not principal and 7 principal, 7 is returned; with no principal, 9.
     * uniqueResult gives null when nothing matches.
     */
    public Long getIDRoteiroByIdGradeAtivo(Long idGradeCor) {
        Query q = query("select r.identificador from RoteiroProducao r "
                + " inner join r.roteiroProducaoGrCor rp inner join rp.gradeCor gc"
                + " where gc.identificador=:grade and r.ativo = :ativo"
                + " order by r.principal desc, r.identificador desc");
        q.setLong("grade", idGradeCor);
        q.setShort("ativo", (short) 1);
        q.setMaxResults(1);
        return (Long) q.uniqueResult();
    }

    /**
     * Requires the routing to be active, principal and tied to both the grade and the given SPED
     * production type. No row limit is set here, so every match reaches toUnique.
     */
    public RoteiroProducao get(TipoProducaoSped tipoProducaoSped, GradeCor gradeCor) {
        Query q = query("select r from RoteiroProducao r "
                + " inner join r.roteiroProducaoGrCor rp"
                + " inner join rp.gradeCor gc"
                + " inner join r.tiposProducaoSped t"
                + " inner join t.tipoProducaoSped ts"
                + " where gc.identificador=:grade and r.ativo = :ativo and r.principal = :sim"
                + " and ts = :tipo order by r.identificador");
        q.setLong("grade", gradeCor.getIdentificador());
        q.setShort("ativo", (short) 1);
        q.setShort("sim", (short) 1);
        q.setEntity("tipo", tipoProducaoSped);

        return toUnique(q);
    }

    /**
     * Finds the active routing of the given revision that reaches the product through any of its
     * grade links. The overload below does the same using the product's codigoAuxiliar.
     */
    public RoteiroProducao getByCodProdRevisao(Long idProduto, String revisao) {
        Criteria c = criteria();
        c.createAlias("roteiroProducaoGrCor", "rgc");
        c.createAlias("rgc.gradeCor", "gc");
        c.createAlias("gc.produtoGrade", "pg");
        c.createAlias("pg.produto", "p");

        return toUnique(restrictions(c,
                eq("p.identificador", idProduto),
                eq("ativo", (short) 1),
                eq("revisao", revisao)
        ));
    }

    public RoteiroProducao getByCodProdRevisao(String codigoAuxiliar, String revisao) {
        Criteria c = criteria();
        c.createAlias("roteiroProducaoGrCor", "rgc");
        c.createAlias("rgc.gradeCor", "gc");
        c.createAlias("gc.produtoGrade", "pg");
        c.createAlias("pg.produto", "p");

        return toUnique(restrictions(c,
                eq("p.codigoAuxiliar", codigoAuxiliar),
                eq("ativo", (short) 1),
                eq("revisao", revisao)
        ));
    }

    /**
     * Returns every active routing linked to the grade, ordered by id through the base helper.
     * Activity is taken here from EnumConstantsMentorSimNao.SIM rather than from a literal 1.
     */
    public List<RoteiroProducao> getRoteiroByIdGradeAtivo(Long idGradeCor) {
        Criteria c = criteria();
        c.createAlias("roteiroProducaoGrCor", "rp");
        c.createAlias("rp.gradeCor", "gc");

        c.add(eq("gc.identificador", idGradeCor));
        c.add(eq("ativo", EnumConstantsMentorSimNao.SIM.getValue()));
        order(c, "identificador");
        return c.list();
    }

    /**
     * gradeCor, its produtoGrade and that produto must not be null. When the product has a
     * grupoProdutos, a routing matches through either its grade link or its product group. The
     * left joins let a routing match by one path with nothing on the other, and DISTINCT folds the
     * rows those joins repeat. Without a group, only the grade link counts. Empresa is optional,
     * and results list principal routings first, then the newest id.
     */
    public List<RoteiroProducao> findRoteirosProdAtivos(GradeCor gradeCor, Empresa empresa) {
        String hql;
        if (ToolMethods.isNotNull(gradeCor.getProdutoGrade().getProduto().getGrupoProdutos())) {
            hql = "SELECT DISTINCT r FROM RoteiroProducao r LEFT JOIN r.roteiroProducaoGrCor rr " +
                    "LEFT JOIN r.grupoProdutos g LEFT JOIN g.grupoProdutos gp " +
                    "WHERE (rr.gradeCor = :gradeCor OR gp = :grupoProdutos) AND r.ativo = :ativo";
            if (ToolMethods.isNotNull(empresa)) {
                hql += " AND r.empresa = :empresa";
            }
            hql += " ORDER BY r.principal DESC, r.identificador DESC";
        } else {
            hql = "SELECT r FROM RoteiroProducao r INNER JOIN r.roteiroProducaoGrCor rr " +
                    "WHERE r.ativo = :ativo AND rr.gradeCor = :gradeCor";
            if (ToolMethods.isNotNull(empresa)) {
                hql += " AND r.empresa = :empresa";
            }
            hql += " ORDER BY r.principal DESC, r.identificador DESC";
        }
        Query q = query(hql);
        q.setParameter("gradeCor", gradeCor);
        // Repeats the branch test so grupoProdutos is bound only when the HQL declares it, because
        // Hibernate rejects a parameter name that the query does not contain.
        if(ToolMethods.isNotNull(gradeCor.getProdutoGrade().getProduto().getGrupoProdutos())) {
            q.setParameter("grupoProdutos", gradeCor.getProdutoGrade().getProduto().getGrupoProdutos());
        }
        q.setParameter("ativo", EnumConstStatusObjeto.ATIVO.getValue());
        if (ToolMethods.isNotNull(empresa)) {
            q.setParameter("empresa", empresa);
        }
        return q.list();
    }
}
