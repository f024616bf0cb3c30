/*
 * Finds Pessoa records by the cnpj and inscEst held on their complemento. Lookups can be narrowed
 * by the state abbreviation of the address city or by the ativo flag, where 1 means active and 0
 * inactive. Most lookups alias complemento on a Criteria and expect one result. One HQL query
 * reads a person's financial settings into a generic map whose keys are the GenMapResumoInfoPessoa
 * values, and another returns the cnpj strings of all active people.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementorservice.model.genericmap.GenericMapValues;
import com.fenrevio.basementorservice.model.genericmap.impl.GenMapResumoInfoPessoa;

import java.util.List;

import javax.persistence.criteria.Join;

import org.hibernate.Criteria;
import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoPessoaImpl extends DaoGenericEntityImpl<Pessoa, Long> {

    public Pessoa getByCPFCNPJ(String cpfCnpj) {
        Criteria crit = criteria();
        crit.createAlias("complemento", "c");
        // Active and inactive records with the same document both match. Ordering by ativo
        // descending puts 1 ahead of 0.
        return toUnique(orderDesc(restrictions(crit, eq("c.cnpj", cpfCnpj)), "ativo"));
    }

    public Pessoa getByInscricaoEstadualUf(String inscEst, String sigla) {
        // The abbreviation is upper-cased before comparison, so "sp" is compared as "SP". A null
        // sigla skips this and goes into eq unchanged.
        if (sigla != null) {
            sigla = sigla.toUpperCase();
        }
        Criteria crit = criteria();
        crit.createAlias("complemento", "c");
        crit.createAlias("endereco", "e");
        crit.createAlias("e.cidade", "ci");
        crit.createAlias("ci.uf", "uf");
        // The chain endereco, cidade and uf reaches the state. The ativo ordering works as in
        // getByCPFCNPJ.
        return toUnique(orderDesc(restrictions(crit, eq("c.inscEst", inscEst), eq("uf.sigla", sigla)), "ativo"));
    }

    public Pessoa getByCPFCNPJAtiva(String cpfCnpj) {
        Criteria crit = criteria();
        crit.createAlias("complemento", "c");
        // Only records with ativo 1 are matched, so an inactive duplicate of the document is
        // ignored.
        return toUnique(restrictions(crit, eq("c.cnpj", cpfCnpj), eq("ativo", (short) 1)));
    }

    public Pessoa getByCPFCNPJInativa(String cnpj) {
        Criteria crit = criteria();
        crit.createAlias("complemento", "c");
        // The reverse of getByCPFCNPJAtiva: only records with ativo 0 are matched.
        return toUnique(restrictions(crit, eq("c.cnpj", cnpj), eq("ativo", (short) 0)));
    }

    public Pessoa get(String inscEst, String cpfCnpj) {
        Criteria crit = criteria();
        crit.createAlias("complemento", "comp");
        // The query relies on restrictions adding to crit itself, because the call's return value
        // is not kept.
        restrictions(crit, eq("comp.cnpj", cpfCnpj), eq("comp.inscEst", inscEst));
        return toUnique(crit);
    }

    /**
     * The result holds one row of settings for the person. Each column alias is taken from a
     * GenMapResumoInfoPessoa value so toGenMap can key the column by it. The left joins keep the
     * person even without pessoaDadosFinanceiros, a Cliente or its financeiro, and those columns
     * are then null.
     */
    public GenericMapValues<GenMapResumoInfoPessoa> getEstatisticasFinanceiras(Long idPessoa) {
        StringBuilder query = new StringBuilder();
        query.append("select pf.diasCarenciaSaldoVenc as ");
        query.append(GenMapResumoInfoPessoa.DIAS_TOLERANCIA_SALDO_VENC.getValue());
        query.append(" ,f.habilParaCompra as ");
        query.append(GenMapResumoInfoPessoa.HABILITAR_COMPRAS.getValue());
        query.append(" ,f.limiteCredito as ");
        query.append(GenMapResumoInfoPessoa.LIMITE_CREDITO_PEDIDO.getValue());
        query.append(" ,f.limiteCreditoFinanceiro as ");
        query.append(GenMapResumoInfoPessoa.LIMITE_CREDITO_FINANCEIRO.getValue());
        query.append(" ,f.dataLiberacaoCredito as ");
        query.append(GenMapResumoInfoPessoa.DATA_LIBERACAO_LIMITE.getValue());
        query.append(" ,f.diasVigorLimiteCred as ");
        query.append(GenMapResumoInfoPessoa.DIAS_LIBERACAO_LIMITE.getValue());
        query.append(" ,f.naoAvaliarFinanceiro as ");
        query.append(GenMapResumoInfoPessoa.NAO_AVALIAR_FINANCEIRO.getValue());
        query.append(" from Pessoa p");
        query.append(" left join p.pessoaDadosFinanceiros pf");
        // Cliente is joined through an explicit on-condition on its pessoa, not through a mapped
        // association of Pessoa.
        query.append(" left join Cliente c on(c.pessoa = p)");
        query.append(" left join c.financeiro f");
        query.append(" where p.identificador = :idPessoa");
        Query q = query(query.toString());
        q.setLong("idPessoa", idPessoa);
        return toGenMap(q, GenMapResumoInfoPessoa.class);
    }

    public List<Pessoa> getListCPFCNPJAtiva(String cpfCnpj) {
        Criteria crit = criteria();
        crit.createAlias("complemento", "c");
        // Same filter as getByCPFCNPJAtiva, but every active match is returned instead of a single
        // one.
        return toList(restrictions(crit, eq("c.cnpj", cpfCnpj), eq("ativo", (short) 1)));
    }

    public Pessoa getByCnpjInscricaoEstadualAtiva(String cnpjCpf, String ie) {
        Criteria crit = criteria();
        crit.createAlias("complemento", "c");
        // All three conditions must hold: same document, same state registration, and ativo 1.
        return toUnique(restrictions(crit, eq("c.cnpj", cnpjCpf), eq("c.inscEst", ie), eq("ativo", (short) 1)));
    }

    public List<String> getCnpjPessoasAtivos() {
        AuxCriteriaBuilder builder = queryBuilder();
        Join jComplemento = builder.join("complemento");
        builder.equal("ativo", (short) 1);
        // Only the cnpj column of complemento is selected, so the list holds strings rather than
        // entities, and no distinct is applied.
        builder.select(jComplemento, "cnpj");
        return builder.getResult();
    }

}
