/*
 * Builds FaturaTitulos invoices for a supplier or a customer and links third-party or own nota
 * fiscal payment records to them. Both public builders start from a private base that sets the
 * dates, company and payable/receivable type. They then add the person, the plano de conta from
 * SCompPlanoConta, the payment conditions and the installments. The two total methods work on an
 * already built FaturaTitulos whose FaturaTituloNF list is non-null: each wraps every payment
 * record in a FaturaTituloNF attached to that invoice and sums the note totals.
 */
package com.fenrevio.basementorservice.helpers.impl.grupofaturatitulos;

import com.fenrevio.basementor.constants.enums.titulo.EnumConstTipoTitulo;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FaturaTituloNF;
import com.fenrevio.basementor.model.vo.FaturaTitulos;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.InfPagamentoNfPropria;
import com.fenrevio.basementor.model.vo.InfPagamentoNfTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperGrupoFaturaTitulos {

    /**
     * Gives the plano de conta for the supplier or customer and company in the public builders.
     */
    @Autowired
    private SCompPlanoConta scPlanoConta;

    /**
     * Returns a sum but also changes fat: each record becomes a FaturaTituloNF that points to fat
     * and is added to its list, so calling twice with the same list adds the links twice. When
     * TMethods.isWithData rejects the list, nothing is linked and 0.0 comes back. Example: notes
     * with totals 100.0 and 50.5 give 150.5 and two new links.
     */
    public Double getValorTotalNfTerceiros(List<InfPagamentoNfTerceiros> dados, FaturaTitulos fat) {
        Double valorTotal = 0.0;
        if (TMethods.isWithData(dados)) {
            for (InfPagamentoNfTerceiros o : dados) {
                FaturaTituloNF f = new FaturaTituloNF();
                f.setInfPagamentoNfTerceiros(o);
                f.setFaturaTitulos(fat);
                fat.getFaturaTituloNF().add(f);
                valorTotal += o.getNotaFiscalTerceiros().getValoresNfTerceiros().getValorTotal();
            }
        }
        return valorTotal;
    }

    /**
     * Works like getValorTotalNfTerceiros for own notas fiscais, setting infPagamentoNfPropria on
     * each link instead.
     */
    public Double getValorTotalNfPropria(List<InfPagamentoNfPropria> dados, FaturaTitulos fat) {
        Double valorTotal = 0.0;
        if (TMethods.isWithData(dados)) {
            for (InfPagamentoNfPropria o : dados) {
                FaturaTituloNF f = new FaturaTituloNF();
                f.setInfPagamentoNfPropria(o);
                f.setFaturaTitulos(fat);
                fat.getFaturaTituloNF().add(f);
                valorTotal += o.getNotaFiscalPropria().getValoresNfPropria().getValorTotal();
            }
        }
        return valorTotal;
    }

    /**
     * The fornecedor must be non-null, since its pessoa is read first. A condicoesFatura passed in
     * takes priority over the supplier's own condition. Installments are copied from
     * getParcelasMutante only when one of the two gives a condition; otherwise parcelas stays
     * unset.
     */
    public FaturaTitulos buildFaturaTitulos(Fornecedor fornecedor, Date dataInicial, Date dataFinal, Date dataFatura, Empresa empresa, CondicoesPagamento condicoesFatura, EnumConstTipoTitulo pagRec, OpcoesContabeis opcoes) throws ExceptionInvalidData {
        FaturaTitulos f = buildFaturaTitulos(dataInicial, dataFinal, dataFatura, empresa, pagRec);
        f.setPessoa(fornecedor.getPessoa());
        f.setPlanoConta(scPlanoConta.getPlanoConta(fornecedor, empresa));
        if (ToolMethods.isNotNull(condicoesFatura)) {
            f.setCondicoesPagamento(condicoesFatura);
        } else {
            f.setCondicoesPagamento(fornecedor.getCondicaoPagamento());
        }
        if (TMethods.isNotNull(f.getCondicoesPagamento())) {
            f.setParcelas(f.getCondicoesPagamento().getParcelasMutante());
        }
        return f;
    }

    /**
     * Follows the same order as the supplier version, but the fallback condition comes from
     * cliente.getFaturamento(). When condicoesFatura is null, the cliente must therefore have
     * faturamento data.
     */
    public FaturaTitulos buildFaturaTitulos(Cliente cliente, Date dataInicial, Date dataFinal, Date dataFatura, Empresa empresa, CondicoesPagamento condicoesFatura, EnumConstTipoTitulo pagRec, OpcoesContabeis opcoes) throws ExceptionInvalidData {
        FaturaTitulos f = buildFaturaTitulos(dataInicial, dataFinal, dataFatura, empresa, pagRec);
        f.setPessoa(cliente.getPessoa());
        f.setPlanoConta(scPlanoConta.getPlanoConta(cliente, empresa));
        if (ToolMethods.isNotNull(condicoesFatura)) {
            f.setCondicoesPagamento(condicoesFatura);
        } else {
            f.setCondicoesPagamento(cliente.getFaturamento().getCondicaoPagamento());
        }
        if (TMethods.isNotNull(f.getCondicoesPagamento())) {
            f.setParcelas(f.getCondicoesPagamento().getParcelasMutante());
        }
        return f;
    }

    /**
     * Stamps dataCadastro with the current time and copies the three dates as given, without
     * checking that dataInicial comes before dataFinal. pagRec is stored as its enum value only
     * when present.
     */
    private FaturaTitulos buildFaturaTitulos(Date dataInicial, Date dataFinal, Date dataFatura, Empresa empresa, EnumConstTipoTitulo pagRec) {
        FaturaTitulos f = new FaturaTitulos();
        f.setDataCadastro(new Date());
        f.setDataInicial(dataInicial);
        f.setDataFinal(dataFinal);
        f.setDataFatura(dataFatura);
        f.setEmpresa(empresa);
        if (ToolMethods.isNotNull(pagRec)) {
            f.setPagRec(pagRec.getValue());
        }
        return f;
    }

}
