/*
 * Queries BaixaTitulo write-offs in three ways. The first is a JPA Criteria lookup of one title's
 * write-offs by the title id. The second is an HQL report that sums each title's write-off amounts
 * per payment form under optional filters. The third is an HQL search for write-offs with interest
 * or fine, settled in a period, that no GeracaoNFPropNFBaixaTit row links to yet. The report fills
 * DTORecebimentoBaixa objects by reading the selected columns by position, so its select list and
 * its mapping loop must change together. The query, criteriaBuilder and entity manager helpers
 * come from the base class.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.centralrecebimento.DTOFiltroCentralRecebimento;
import com.fenrevio.touchvomodel.vo.centralrecebimento.DTORecebimentoBaixa;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.Query;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Repository;

@Repository
public class DaoBaixaTituloImpl extends DaoGenericEntityImpl<BaixaTitulo, Long> {

    /**
     * Any exception is rethrown unchecked, so a failed query is not mistaken for a title without
     * write-offs. An unknown id gives an empty list.
     */
    public List<BaixaTitulo> findBaixaTituloByTitulo(Long idTitulo) {
        try {
            CriteriaBuilder builder = criteriaBuilder(BaixaTitulo.class);
            CriteriaQuery crit = builder.createQuery();
            List<Predicate> exps = new LinkedList<>();
            Root fromBaixaTitulo = crit.from(BaixaTitulo.class);

            // The inner join drops write-offs that have no title; such rows could not match a
            // title id anyway.
            Join jTitulo = fromBaixaTitulo.join("titulo", JoinType.INNER);

            crit.select(fromBaixaTitulo);

            // The filter compares the joined title's identificador with idTitulo, so the caller
            // passes the id and never the title entity.
            exps.add(builder.equal((Expression) jTitulo.get("identificador"), idTitulo));

            // The predicate list holds a single entry, and any further condition added to exps is
            // ANDed in by this call.
            crit.where(exps.toArray(new Predicate[]{}));
            return getEntityManager().createQuery(crit).getResultList();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Returns one DTO per title and payment form, holding the summed write-off amounts and the
     * average of liquidation date minus due date. When infoEmAtraso is true it keeps write-offs
     * settled after the due date. When it is false it keeps those settled on or before the due
     * date. A filter field left null in the filter leaves that filter off.
     */
    public List<DTORecebimentoBaixa> getInfoTitulosBaixas(DTOFiltroCentralRecebimento filter, boolean infoEmAtraso) {

        // Each optional filter is written as (:flag=0 or condition). A flag of 0 makes the clause
        // true for every row, so the bound id or dates are ignored and the query text stays fixed.
        // The left joins keep titles with no wallet, classification, person or payment means while
        // those filters are off. The last clause reads as (infoEmAtraso=0 and on time) or
        // (infoEmAtraso=1 and late), because "and" binds tighter than "or".
        String query = "select\n"
                + "t.identificador,\n"
                + "gf.formaPagamento,\n"
                + "sum(bt.valor),\n"
                + "sum(bt.vrAtualizacaoMonetariaRecebida),\n"
                + "sum(bt.vrAtualizacaoMonetariaPaga),\n"
                + "sum(bt.vrDespBancariaPaga),\n"
                + "sum(bt.vrIofPago),\n"
                + "sum(bt.vrDespBancariaRecebida),\n"
                + "sum(bt.vrIofRecebido),\n"
                + "sum(bt.vrJuros),\n"
                + "sum(bt.vrMulta),\n"
                + "sum(bt.vrDespesaCartorioPaga),\n"
                + "sum(bt.vrDespesaCartorioRecebida),\n"
                + "sum(bt.vrConfins),\n"
                + "sum(bt.vrPis),\n"
                + "sum(bt.vrIR),\n"
                + "sum(bt.vrContribSocial),\n"
                + "sum(bt.vrDesconto),\n"
                + "sum(bt.vrTaxaCartao),\n"
                + "sum(bt.vrAbatimento),\n"
                + "avg(gb.dataLiquidacao - t.dataVencimento)\n"
                + "from BaixaTitulo bt\n"
                + "inner join bt.grupoDeBaixaFormas gf\n"
                + "inner join gf.grupoDeBaixa gb\n"
                + "inner join bt.titulo t\n"
                + "left join t.classificacaoPessoa c\n"
                + "left join t.carteiraCobranca cc\n"
                + "left join t.pessoa p\n"
                + "left join t.meioPagamento m\n"
                + "where\n"
                + "    (:filtrarVencimento=0 or t.dataVencimento between :dataInicial and :dataFinal)\n"
                + "and (:filtrarCarteira=0 or cc.identificador = :idCarteira)\n"
                + "and (:filtrarClassificacaoPessoa=0 or c.identificador = :idClassificacao)\n"
                + "and (:filtrarPessoa=0 or p.identificador = :idPessoa)\n"
                + "and (:filtrarMeioPagamento=0 or m.identificador = :idMeioPagamento)\n"
                + "and (:infoEmAtraso=0 and gb.dataLiquidacao<=t.dataVencimento\n"
                + "or :infoEmAtraso=1 and gb.dataLiquidacao> t.dataVencimento)\n"
                + "group by t.identificador,gf.formaPagamento\n";

        Query q = query(query);

        // Every flag starts at 0, and the blocks below raise a flag to 1 only when its filter
        // value is present.
        q.setParameter("filtrarVencimento", 0);
        q.setParameter("filtrarCarteira", 0);
        q.setParameter("filtrarClassificacaoPessoa", 0);
        q.setParameter("filtrarPessoa", 0);
        q.setParameter("filtrarMeioPagamento", 0);
        q.setParameter("infoEmAtraso", 0);
        if (infoEmAtraso) {
            q.setParameter("infoEmAtraso", 1);
        }

        // The values are bound even when null, because every named parameter in the query text
        // needs a binding. While its flag is 0, the clause never uses the value.
        q.setParameter("dataInicial", filter.getDataVencimentoInicial());
        q.setParameter("dataFinal", filter.getDataVencimentoFinal());
        q.setParameter("idCarteira", filter.getCarteiraCobrancaIdentificador());
        q.setParameter("idClassificacao", filter.getClassificacaoPessoaIdentificador());
        q.setParameter("idPessoa", filter.getPessoaIdentificador());
        q.setParameter("idMeioPagamento", filter.getMeioPagamentoIdentificador());

        // The due-date filter turns on only when both ends are given. A single bound on its own
        // leaves due dates unfiltered.
        if (ToolMethods.isNotNull(filter.getDataVencimentoInicial())
                && ToolMethods.isNotNull(filter.getDataVencimentoFinal())) {
            q.setParameter("filtrarVencimento", 1);
        }
        if (ToolMethods.isNotNull(filter.getCarteiraCobrancaIdentificador())) {
            q.setParameter("filtrarCarteira", 1);
        }
        if (ToolMethods.isNotNull(filter.getClassificacaoPessoaIdentificador())) {
            q.setParameter("filtrarClassificacaoPessoa", 1);
        }
        if (ToolMethods.isNotNull(filter.getPessoaIdentificador())) {
            q.setParameter("filtrarPessoa", 1);
        }
        if (ToolMethods.isNotNull(filter.getMeioPagamentoIdentificador())) {
            q.setParameter("filtrarMeioPagamento", 1);
        }

        List<Object[]> data = q.getResultList();
        List<DTORecebimentoBaixa> ret = new LinkedList<>();
        // Each row is read by position in select order: the title id, the payment form, eighteen
        // sums and then the average. The index i restarts at 0 for every row.
        for (Object[] ob : data) {
            int i = 0;
            DTORecebimentoBaixa d = new DTORecebimentoBaixa();
            d.setTituloIdentificador((Long) ob[i++]);
            d.setFormaPagamento((Short) ob[i++]);
            d.setValorBaixa((Double) ob[i++]);
            d.setVrAtualizacaoMonetariaRecebida((Double) ob[i++]);
            d.setVrAtualizacaoMonetariaPaga((Double) ob[i++]);
            d.setVrDespBancariaPaga((Double) ob[i++]);
            d.setVrIofPago((Double) ob[i++]);
            d.setVrDespBancariaRecebida((Double) ob[i++]);
            d.setVrIofRecebido((Double) ob[i++]);
            d.setVrJuros((Double) ob[i++]);
            d.setVrMulta((Double) ob[i++]);
            d.setVrDespesaCartorioPaga((Double) ob[i++]);
            d.setVrDespesaCartorioRecebida((Double) ob[i++]);
            d.setVrConfins((Double) ob[i++]);
            d.setVrPis((Double) ob[i++]);
            d.setVrIR((Double) ob[i++]);
            d.setVrContribSocial((Double) ob[i++]);
            d.setVrDesconto((Double) ob[i++]);
            d.setVrTaxaCartao((Double) ob[i++]);
            d.setVrAbatimento((Double) ob[i++]);
            // The twenty-first column is the average of liquidation date minus due date over the
            // group's write-offs.
            d.setDiferencaDiasBaixaVencimento((Double) ob[i++]);
            ret.add(d);
        }
        return ret;
    }

    /**
     * Returns the write-offs of the company and kind settled in the period with a positive total
     * of interest, fine and embedded interest and fine that no GeracaoNFPropNFBaixaTit row refers
     * to yet. The left join plus "g is null" keeps only the unlinked ones.
     */
    public List<BaixaTitulo> getBaixasGeracaoNFAjusteRefTrib(Date dataInicial, Date dataFinal, Empresa empresa, EnumConstTituloPagRec pagRec) {
        // The between clause makes both dates inclusive, and the company and kind come from the
        // write-off group, not from the title.
        String query = "select b from BaixaTitulo b\n"
                + "inner join b.grupoDeBaixaFormas gf\n"
                + "inner join gf.grupoDeBaixa gb\n"
                + "left join GeracaoNFPropNFBaixaTit g on(g.baixaTitulo = b)\n"
                + "where (b.vrJuros+b.vrMulta+b.vrMultaEmbutido+b.vrJurosEmbutido)>0\n"
                + "and gb.dataLiquidacao between :dataInicial and :dataFinal\n"
                + "and gb.empresa = :empresa\n"
                + "and gb.pagRec = :pagRec\n"
                + "and g is null\n";

        Query q = query(query);
        q.setParameter("dataInicial", dataInicial);
        q.setParameter("dataFinal", dataFinal);
        q.setParameter("empresa", empresa);
        // pagRec is bound by its getValue() code rather than by the enum itself.
        q.setParameter("pagRec", pagRec.getValue());
        return q.getResultList();

    }

}
