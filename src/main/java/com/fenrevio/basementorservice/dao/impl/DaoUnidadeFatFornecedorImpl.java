/*
 * Looks up UnidadeFatFornecedor records by the CNPJ/CPF or state registration on the supplier's or
 * the unit's person, by person or by supplier, and lists units changed since a sync date. Most
 * single-row lookups cap results at one. The "Ativo" variants also require the ativo flag of both
 * the supplier and the unit's person.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.Date;
import java.util.List;

import javax.persistence.NoResultException;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.CriteriaSpecification;
import org.springframework.stereotype.Repository;

@Repository
public class DaoUnidadeFatFornecedorImpl extends DaoGenericEntityImpl<UnidadeFatFornecedor, Long> {

    /**
     * Matches the CNPJ on the supplier's person complement, not the unit's own person, and checks
     * no active flag. Ordering by identificador makes the lowest-id unit the one returned.
     */
    public UnidadeFatFornecedor getFirstByCnpjCPF(String cnpjCpf) {
        Query q = query("select distinct u FROM UnidadeFatFornecedor u inner join u.fornecedor f WHERE f.pessoa.complemento.cnpj = :cnpjCpf order by u.identificador");
        q.setString("cnpjCpf", cnpjCpf);
        q.setMaxResults(1);
        return toUnique(q);
    }

    /**
     * Same lookup as getFirstByCnpjCPF, but the single ativo parameter of 1 is bound to both the
     * unit's person and the supplier, so a row inactive on either side is skipped.
     */
    public UnidadeFatFornecedor getFirstByCnpjCPFAtivo(String cnpjCpf) {
        Query q = query("SELECT DISTINCT u FROM UnidadeFatFornecedor u INNER JOIN u.fornecedor f "
                + "WHERE f.pessoa.complemento.cnpj = :cnpjCpf AND u.pessoa.ativo = :ativo AND f.ativo = :ativo "
                + "order by u.identificador");
        q.setString("cnpjCpf", cnpjCpf);
        q.setShort("ativo", (short) 1);
        q.setMaxResults(1);
        return toUnique(q);
    }

    public UnidadeFatFornecedor getCNPJInscEstAtivo(String cnpj, String inscEst) {
        return this.getUnidadeFatFornCNPJInscEstAtivo(cnpj, inscEst);
    }

    /**
     * Filters by supplier with no order by, so among several units the one returned is not fixed;
     * uniqueResult gives null when there is none.
     */
    public UnidadeFatFornecedor findFirstUnidFatClientePorCliente(Fornecedor fornecedor) {
        Query q = query("FROM UnidadeFatFornecedor f  WHERE f.fornecedor = :fornecedor");
        q.setEntity("fornecedor", fornecedor);
        q.setMaxResults(1);
        return (UnidadeFatFornecedor) q.uniqueResult();
    }

    public UnidadeFatFornecedor findUnidadeFatByPessoa(Pessoa pessoa) {
        Query q = query(" select distinct f  from UnidadeFatFornecedor f where f.pessoa = :pessoa");
        q.setEntity("pessoa", pessoa);
        q.setMaxResults(1);
        return (UnidadeFatFornecedor) q.uniqueResult();
    }

    /**
     * The one sim parameter is reused for both conditions, so the supplier and the unit's person
     * must both carry the SIM value.
     */
    public UnidadeFatFornecedor findUnidadeFatByPessoaAtivo(Pessoa pessoa) {
        Query q = query(" select distinct f  from UnidadeFatFornecedor f  inner join f.fornecedor o inner join f.pessoa p where p = :pessoa and o.ativo = :sim and p.ativo = :sim");
        q.setParameter("pessoa", pessoa);
        q.setParameter("sim", EnumConstantsMentorSimNao.SIM.getValue());
        q.setMaxResults(1);
        return (UnidadeFatFornecedor) q.uniqueResult();
    }

    /**
     * A unit qualifies when any of the four greatherEqual conditions holds, so an edit to its
     * address alone brings it in. createAlias joins are inner by default, so a unit lacking a
     * person, complemento or endereco is left out.
     */
    public List<UnidadeFatFornecedor> getAltCriados(Date lastDateSync) {
        Criteria crit = criteria();
        crit.createAlias("pessoa", "p");
        crit.createAlias("p.complemento", "c");
        crit.createAlias("p.endereco", "e");
        crit.add(or(
                greatherEqual("dataAtualizacao", lastDateSync),
                greatherEqual("p.dataAtualizacao", lastDateSync),
                greatherEqual("c.dataAtualizacao", lastDateSync),
                greatherEqual("e.dataAtualizacao", lastDateSync)));


        crit.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);

        return crit.list();
    }

    private UnidadeFatFornecedor getUnidadeFatFornCNPJInscEstAtivo(String cnpj, String inscEst) {
        // Leading zeros are stripped from the input here and from the stored value in the query,
        // so input 00123 and stored 0123 both compare as 123.
        inscEst = ToolString.removerZerosAEsquerda(inscEst);
        String query = "SELECT distinct f FROM UnidadeFatFornecedor f WHERE  trim(LEADING 0 FROM f.pessoa.complemento.inscEst) = :inscEst AND f.pessoa.complemento.cnpj = :cnpj AND f.fornecedor.ativo = :ativo AND f.pessoa.ativo = :ativo";
        javax.persistence.Query q = query(query);
        q.setParameter("inscEst", inscEst);
        q.setParameter("cnpj", cnpj);
        q.setParameter("ativo", (short) 1);
        q.setMaxResults(1);
        try {
            // getSingleResult throws NoResultException when nothing matches; catching it makes the
            // method return null.
            return (UnidadeFatFornecedor) q.getSingleResult();
        } catch (NoResultException ex) {
            return null;
        }
    }

}
