/*
 * Finds CarteiraCobranca records (collection portfolios) in three ways. The first filters by bank
 * institution, CNAB payment flag, activity and, depending on a financial option, by company or by
 * company group. The second matches branch, account and collection type. The third matches a list
 * of agreement numbers. A last HQL lookup compares agreement numbers with leading zeros stripped.
 * The first and last lookups return null when nothing matches; the two AuxCriteriaBuilder lookups
 * leave that case to getUniqueResult.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.opcoesfinanceiras.EnumConstOpFinanceirasOp;
import com.fenrevio.basementor.constants.enums.situacaocobranca.EnumConstSituacaoCobranca;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.InstituicaoValores;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.LinkedList;
import java.util.List;

import javax.persistence.NoResultException;
import javax.persistence.Query;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Repository;

@Repository
public class DaoCarteiraCobrancaImpl extends DaoGenericEntityImpl<CarteiraCobranca, Long> {

    /**
     * Picks one active, CNAB-enabled portfolio of the given institution. instituicao, empresa and
     * opcoes must be non-null because each is dereferenced while the query is built.
     */
    public CarteiraCobranca findCarteiraCobrancaByColaborador(InstituicaoValores instituicao, Empresa empresa, OpcoesFinanceiras opcoes) {

        try {
            // The helper is fetched from the Spring context on each call because this repository
            // has no injected field for it.
            HelperOpcoesFinanceiras helper = Context.get(HelperOpcoesFinanceiras.class);
            CriteriaBuilder builder = criteriaBuilder(CarteiraCobranca.class);
            CriteriaQuery crit = builder.createQuery();
            List<Predicate> exps = new LinkedList<Predicate>();

            Root fromCarteiraCobranca = crit.from(CarteiraCobranca.class);
            // All joins are inner, so a portfolio missing an account, branch, institution,
            // company, empresaDados or group never matches.
            Join jContaValores = fromCarteiraCobranca.join("contaValor", JoinType.INNER);
            Join jAgenciaValores = jContaValores.join("agenciaValor", JoinType.INNER);
            Join jBanco = jAgenciaValores.join("instituicaoValor", JoinType.INNER);
            Join jEmpresa = fromCarteiraCobranca.join("empresa", JoinType.INNER);
            Join jEmpresaDados = jEmpresa.join("empresaDados", JoinType.INNER);

            Join jgrupoEmpresa = jEmpresaDados.join("grupoEmpresa", JoinType.INNER);

            crit.select(fromCarteiraCobranca);

            exps.add(builder.equal(jBanco.get("identificador"), instituicao.getIdentificador()));
            exps.add(builder.equal(fromCarteiraCobranca.get("pagamentoCnab"), EnumConstantsMentorSimNao.SIM.getValue()));
            // If SEPARAR_CARTEIRA_FINANCEIRA_POR_EMPRESA is affirmative in the built options, only
            // the exact company matches. Otherwise any portfolio of a company in the same group
            // qualifies, which requires empresa.getEmpresaDados().getGrupoEmpresa() to be set.
            if (CompOpcoes.isAffirmative(helper.build(opcoes).getItens(), EnumConstOpFinanceirasOp.SEPARAR_CARTEIRA_FINANCEIRA_POR_EMPRESA)) {
                exps.add(builder.equal(jEmpresa.get("identificador"), empresa.getIdentificador()));
            } else {
                exps.add(builder.equal(jgrupoEmpresa.get("identificador"), empresa.getEmpresaDados().getGrupoEmpresa().getIdentificador()));
            }
            exps.add(builder.equal(fromCarteiraCobranca.get("ativo"), EnumConstantsMentorSimNao.SIM.getValue()));

            crit.where(exps.toArray(new Predicate[]{}));
            // setMaxResults(1) keeps getSingleResult from throwing when several portfolios match,
            // so an arbitrary one is returned. The no-row case is caught below and turned into
            // null.
            return (CarteiraCobranca) getEntityManager().createQuery(crit).setMaxResults(1).getSingleResult();
        } catch (NoResultException e) {
            return null;
        }

    }

    /**
     * Finds the active portfolio for a branch and account number at one institution with the given
     * collection type. tipoCobranca must not be null.
     */
    public CarteiraCobranca get(String branchNumber, String accountNumber, InstituicaoValores instituicaoValores, EnumConstSituacaoCobranca tipoCobranca) {
        AuxCriteriaBuilder<CarteiraCobranca> builder = queryBuilder();
        Join jContaValor = builder.join("contaValor");
        Join jAgenciaValor = jContaValor.join("agenciaValor");
        Join jSituacaoCobranca = builder.join("situacaoCobranca");

        builder.equal(jAgenciaValor, "instituicaoValor", instituicaoValores);
        builder.equal(jAgenciaValor, "nrAgencia", branchNumber);
        builder.equal(jContaValor, "nrConta", accountNumber);
        // Active is matched with the literal short 1 here, not through EnumConstantsMentorSimNao.
        builder.equal("ativo", (short) 1);
        builder.equal(jSituacaoCobranca, "tipoCobranca", tipoCobranca.getCodigo());

        return builder.getUniqueResult();
    }

    /**
     * Same lookup as the branch and account version, but matches the account's numeroConvenio
     * against any value in convenios.
     */
    public CarteiraCobranca getByConvenio(List<String> convenios, InstituicaoValores instituicaoValores, EnumConstSituacaoCobranca tipoCobranca) {
        AuxCriteriaBuilder<CarteiraCobranca> builder = queryBuilder();
        Join jContaValor = builder.join("contaValor");
        Join jAgenciaValor = jContaValor.join("agenciaValor");
        Join jSituacaoCobranca = builder.join("situacaoCobranca");

        builder.equal(jAgenciaValor, "instituicaoValor", instituicaoValores);
        builder.inString(jContaValor, "numeroConvenio", convenios);
        builder.equal("ativo", (short) 1);
        builder.equal(jSituacaoCobranca, "tipoCobranca", tipoCobranca.getCodigo());

        return builder.getUniqueResult();
    }

    public CarteiraCobranca getByNumeroConvenioCarteira(String covenantStr) {
        // The column is compared with its leading zeros trimmed, so a stored 000123 matches a
        // parameter of 123.
        String query = "select c from CarteiraCobranca c where trim(LEADING 0 FROM c.numeroConvenioCobranca) = :numeroConvenioCobranca\n";
        Query q = query(query);
        // The parameter goes through removerZerosAEsquerda before binding, so it can be compared
        // with the trimmed column.
        q.setParameter("numeroConvenioCobranca", ToolString.removerZerosAEsquerda(covenantStr));
        // Limiting to one row means duplicate agreement numbers return an arbitrary match instead
        // of an error; no match returns null below.
        q.setMaxResults(1);

        try {
            return (CarteiraCobranca) q.getSingleResult();
        } catch (NoResultException ex) {
            return null;
        }
    }

}
