/*
 * Repository for NaturezaOperacao that adds filtered lookups over the generic entity DAO, using
 * criteria restrictions, HQL strings and the typed criteria builder. Per-company lookups join the
 * empresas collection, match the given Empresa and test short flag columns against 1. The HQL
 * variants differ only in the bound entradaSaida value and whether natOperacaoDevolucao is tested.
 * They select distinct and order by descricaoAuxiliar, so a nature reached through several company
 * links appears once.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.naturezaoperacao.EnumConstNatOpEntSaidaFaturamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.List;

import javax.persistence.criteria.Join;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoNaturezaOperacaoImpl extends DaoGenericEntityImpl<NaturezaOperacao, Long> {

    /**
     * Covers all companies and does not test ativo; only entradaSaida is compared with the
     * ENT_SAI_ENTRADA value.
     */
    @SuppressWarnings("unchecked")
    public List<NaturezaOperacao> getNaturezasOperacaoEntrada() {
        return toList(restrictions(
                eq("entradaSaida", EnumConstNatOpEntSaidaFaturamento.ENT_SAI_ENTRADA.getValue()))
        );
    }

    public List<NaturezaOperacao> getNaturezasPedAlmox(Empresa empresa) {
        Criteria crit = criteria();
        // The restrictions below reach the linked Empresa through this alias as emps.empresa.
        crit.createAlias("empresas", "emps");
        restrictions(crit,
                eq("emps.empresa", empresa),
                eq("natOperacaoDispPedAlmox", Short.valueOf((short) 1))
        );
        return toList(crit);
    }

    public List<NaturezaOperacao> getNaturezasNecCompra(Empresa empresa) {
        Criteria crit = criteria();
        crit.createAlias("empresas", "emps");
        restrictions(crit,
                eq("emps.empresa", empresa),
                eq("natOperacaoDispNecCompra", Short.valueOf((short) 1))
        );
        return toList(crit);
    }

    /**
     * Returns the nature only when it is linked to the company and also flagged 1 in
     * natOperacaoDispNecCompra; an existing identifier that fails either test gives no match.
     */
    public NaturezaOperacao getNaturezaNecCompra(Long identificador, Empresa empresa) {
        Criteria crit = criteria();
        crit.createAlias("empresas", "emps");
        restrictions(crit,
                eq("identificador", identificador),
                eq("emps.empresa", empresa),
                eq("natOperacaoDispNecCompra", Short.valueOf((short) 1))
        );
        return toUnique(crit);
    }

    @SuppressWarnings("unchecked")
    public List getNatOpEntAtivaDev(Empresa empresa) {
        Query q = query(
                "select distinct n    from NaturezaOperacao n   inner join n.empresas e  where n.ativo=:ativo and n.natOperacaoDevolucao=:natOperacaoDevolucao " +
                        "and e.empresa = :empresa and (n.entradaSaida=:op1)  order by n.descricaoAuxiliar");
        // ativo and natOperacaoDevolucao must both be 1, and entradaSaida must be 0.
        q.setShort("ativo", (short) 1);
        q.setShort("op1", (short) 0);
        q.setShort("natOperacaoDevolucao", (short) 1);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    @SuppressWarnings("unchecked")
    public List getNatOpSaiAtivaDev(Empresa empresa) {
        Query q = query(
                "select distinct n    from NaturezaOperacao n   inner join n.empresas e  where n.ativo=:ativo and n.natOperacaoDevolucao=:natOperacaoDevolucao " +
                        "and e.empresa = :empresa and (n.entradaSaida=:op1)  order by n.descricaoAuxiliar");
        q.setShort("ativo", (short) 1);
        // This is the only difference from getNatOpEntAtivaDev: entradaSaida must be 1.
        q.setShort("op1", (short) 1);
        q.setShort("natOperacaoDevolucao", (short) 1);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    /**
     * Unlike the Dev variants, natOperacaoDevolucao is not tested, so natures with any value in
     * that flag come back.
     */
    @SuppressWarnings("unchecked")
    public List getNatOpSaiAtiva(Empresa empresa) {
        Query q = query(
                "select distinct n    from NaturezaOperacao n   inner join n.empresas e  where n.ativo=:ativo "
                        + "and e.empresa = :empresa and (n.entradaSaida=:op1)  order by n.descricaoAuxiliar");
        q.setParameter("ativo", (short) 1);
        q.setParameter("op1", (short) 1);
        q.setParameter("empresa", empresa);
        return q.list();
    }

    @SuppressWarnings("unchecked")
    public List getNatOpEntAtiva(Empresa empresa) {
        Query q = query(
                "select distinct n    from NaturezaOperacao n   inner join n.empresas e  where n.ativo=:ativo "
                        + "and e.empresa = :empresa and (n.entradaSaida=:op1)  order by n.descricaoAuxiliar");
        q.setParameter("ativo", (short) 1);
        // entradaSaida is bound from the ENT_SAI_ENTRADA constant instead of a literal.
        q.setParameter("op1", EnumConstNatOpEntSaidaFaturamento.ENT_SAI_ENTRADA.getValue());
        q.setParameter("empresa", empresa);
        return q.list();
    }

    @SuppressWarnings("unchecked")
    public List getNatOpFatEntAtivaDev(Empresa empresa) {
        Query q = query(
                "select distinct n    from NaturezaOperacao n   inner join n.empresas e  where n.ativo=:ativo and n.natOperacaoDevolucao=:natOperacaoDevolucao " +
                        "and e.empresa = :empresa and (n.entradaSaida=:op1)  order by n.descricaoAuxiliar");
        q.setShort("ativo", (short) 1);
        // Same query as getNatOpEntAtivaDev, with entradaSaida bound to 2.
        q.setShort("op1", (short) 2);
        q.setShort("natOperacaoDevolucao", (short) 1);
        q.setEntity("empresa", empresa);
        return q.list();
    }

    /**
     * A nature matches when either its descricao or its descricaoAuxiliar equals the text, so this
     * single-result lookup depends on that text not being shared across natures.
     */
    public NaturezaOperacao findByDescricao(String descricao) {
        return toUnique(restrictions(
                or(
                        eq("descricao", descricao),
                        eq("descricaoAuxiliar", descricao)
                )
        ));
    }

    /**
     * No ordering or row limit is applied, so the result comes from a unique-result lookup over
     * every active nature whose document model has this codigo.
     */
    public NaturezaOperacao findFirstByModeloDocFiscal(String codigo) {
        AuxCriteriaBuilder<NaturezaOperacao> builder = queryBuilder();
        // Passing the join handle makes the codigo comparison apply to the joined modeloDocFiscal,
        // not to NaturezaOperacao.
        Join jMod = builder.join("modeloDocFiscal");
        builder.equal(jMod, "codigo", codigo);
        builder.equal("ativo", Short.valueOf((short) 1));
        return builder.getUniqueResult();
    }
}
