/*
 * Builds payable titles for a purchase order (OrdemCompra) and derives the order's expected due
 * dates from them. getValorFinanceiroOC sums only the items whose fiscal model generates
 * financials. criarTitulos splits that total into installments through the mutating or
 * non-mutating payment-condition path, links each title back to the order, and creates managerial
 * entries. It then replaces the order's titles and due-date records in place.
 * validarValoresTitulos checks the stored titles against the items' total within a 0.20 tolerance.
 * The second criarTitulos builds one title from an existing due-date record.
 */
package com.fenrevio.basementorservice.components.titulos.impl;

import com.fenrevio.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemOrdemCompra;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.OrdemCompra;
import com.fenrevio.basementor.model.vo.OrdemCompraVencimentos;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.EnumExcepTitulo;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.CompGeracaoLancCtbGerencial;
import com.fenrevio.basementorservice.components.titulos.BaseTitulo;
import com.fenrevio.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompGerarTitulosOrdemCompra extends BaseTitulo<Titulo> {

    /**
     * Resolves the supplier's chart-of-accounts entry for the order's company; both title builders
     * use it.
     */
    @Autowired
    SCompPlanoConta compPlanoConta;

    /**
     * Returns a raw map keyed "valorTotal", "valorICMSST" and "valorTotalICMSST". Items with a
     * null fiscal model, or with gerarFinanceiro other than 1, are ignored. For example, counted
     * items of 100 with 10 ICMS-ST and 50 with 0 give 150, 10 and 160.
     */
    public HashMap getValorFinanceiroOC(List<ItemOrdemCompra> itens) {
        HashMap h = new HashMap();
        Double valor = 0.0, valorIcmsSt = 0.0;
        for (Object o : itens) {
            ItemOrdemCompra i = (ItemOrdemCompra) o;
            if (i.getModeloFiscal() != null && i.getModeloFiscal().getGerarFinanceiro() == 1) {
                valor += i.getItemOrdemCompraLF().getValorTotal();
                valorIcmsSt += i.getItemOrdemCompraLF().getVrIcmsSt();
            }
        }
        h.put("valorTotal", valor);
        h.put("valorICMSST", valorIcmsSt);
        h.put("valorTotalICMSST", (valor + valorIcmsSt));
        return h;
    }

    /**
     * Only "valorTotal" is used, so ICMS-ST never enters the installment amounts produced here.
     */
    public List criarTitulos(OrdemCompra vo, OpcoesFinanceiras opcoes, OpcoesContabeis opcoesContabeis) throws ExceptionTitulo, ExceptionInvalidData {
        List<Titulo> titulos = new ArrayList<>();
        Double valorTotalNota = (Double) getValorFinanceiroOC(vo.getItemOrdemCompra()).get("valorTotal");
        // With nothing to bill, the order's title and due-date lists are replaced by new empty
        // lists, and that empty title list is returned.
        if (valorTotalNota == 0) {
            vo.setTitulos(new ArrayList<>());
            vo.setVencimentosOrdemCompra(new ArrayList<>());
            return vo.getTitulos();
        }
        Date dataBase = vo.getDataPrevFaturamento();
        // The base date defaults to the expected billing date. A tipoDataTitulo of exactly 0
        // switches it to the issue date, and a null value keeps the default.
        if (vo.getTipoDataTitulo() != null && (vo.getTipoDataTitulo() == 0)) {
            dataBase = vo.getDataEmissao();
        }
        String obs = "Ordem Compra: " + vo.getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome();
        // Only a condMutante of 1 takes the mutating path, which is also the only one given the
        // order's own installment data (getParcelas). A null value falls through to the
        // non-mutating path.
        if (vo.getCondicaoPagamento().getCondMutante() != null && vo.getCondicaoPagamento().getCondMutante() == 1) {
            titulos = getTitulosMutanteInternal(
                    vo.getCondicaoPagamento(),
                    vo.getUnidadeFatFornecedor().getFornecedor().getPessoa(),
                    valorTotalNota,
                    compPlanoConta.getPlanoConta(vo.getUnidadeFatFornecedor().getFornecedor(), vo.getEmpresa()),
                    0.0,
                    vo.getParcelas(),
                    EnumConstPessoa.FORNECEDOR.getEnumId(),
                    (short) 0, (short) 0,
                    dataBase,
                    obs,
                    vo.getDataEmissao(), vo.getDataEmissao(), vo.getDataCadastro(),
                    vo.getDataEmissao(),
                    vo.getEmpresa(),
                    opcoes,
                    vo.getCondicaoPagamento().getMeioPagamento(),
                    vo.getUnidadeFatFornecedor().getFornecedor().getClassificacaoPessoa());
        } else {
            titulos = getTitulosNaoMutanteInternal(
                    vo.getCondicaoPagamento(),
                    vo.getUnidadeFatFornecedor().getFornecedor().getPessoa(),
                    valorTotalNota,
                    compPlanoConta.getPlanoConta(vo.getUnidadeFatFornecedor().getFornecedor(), vo.getEmpresa()),
                    0.0,
                    EnumConstPessoa.FORNECEDOR.getEnumId(),
                    (short) 0, (short) 0,
                    dataBase,
                    obs,
                    vo.getDataEmissao(), vo.getDataEmissao(), vo.getDataCadastro(),
                    vo.getDataEmissao(),
                    vo.getEmpresa(),
                    opcoes,
                    vo.getCondicaoPagamento().getMeioPagamento(),
                    vo.getUnidadeFatFornecedor().getFornecedor().getClassificacaoPessoa());
        }

        // The back-reference is set before the managerial entries are created, so that step sees
        // titles already linked to the order.
        for (Titulo t : titulos) {
            t.setOrdemCompra(vo);
        }

        criarLancamentosCTBGerencial(vo, titulos, vo.getEmpresa());

        // The existing lists are cleared and refilled rather than replaced, so both must already
        // be non-null. getPrevVencimentosOC reads getTitulos, so it must run after the addAll.
        vo.getTitulos().clear();
        vo.getTitulos().addAll(titulos);
        vo.getVencimentosOrdemCompra().clear();
        vo.getVencimentosOrdemCompra().addAll(getPrevVencimentosOC(vo));
        return titulos;
    }

    /**
     * No check is made when the order has no titles. Sums are rounded to two decimals HALF_DOWN
     * before comparing. Example: titles 100.10 + 50.00 against an items' total of 150.00 give a
     * difference of 0.10 and pass, while titles totalling 150.30 give 0.30 and throw with the
     * formatted difference.
     */
    public void validarValoresTitulos(OrdemCompra vo) throws ExceptionTitulo {
        Double valorTotalNota = (Double) getValorFinanceiroOC(vo.getItemOrdemCompra()).get("valorTotal");
        Double valorTitulos = 0.0;
        if (vo.getTitulos() != null && !vo.getTitulos().isEmpty()) {
            for (Object o : vo.getTitulos()) {
                Titulo t = (Titulo) o;
                valorTitulos += t.getValor();
            }
            BigDecimal bd = new BigDecimal(valorTitulos);
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_DOWN);
            valorTitulos = bd.doubleValue();

            bd = new BigDecimal(valorTotalNota);
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_DOWN);
            valorTotalNota = bd.doubleValue();

            Double diferenca = valorTitulos - valorTotalNota;
            diferenca = ToolFormatter.arrredondarNumero(diferenca, 2);
            if (diferenca > 0.2 || diferenca < -0.2) {
                throw new ExceptionTitulo(
                        EnumExcepTitulo.DIFERENCA_VLR_TITULOS_VR_TOTAL_DOC,
                        new Object[]{ToolFormatter.formataNumero(diferenca, 2)});
            }
        }
    }

    /**
     * The title takes the record's due date and installment number and count, and zero for every
     * discount and surcharge argument. The account is resolved for the given company, but the
     * title's company comes from the order.
     */
    public Titulo criarTitulos(
            OrdemCompraVencimentos venc,
            OpcoesFinanceiras opcoes,
            Empresa empresa) throws ExceptionInvalidData {
        return newTitulo(
                venc.getOrdemCompra().getUnidadeFatFornecedor().getFornecedor().getPessoa(),
                compPlanoConta.getPlanoConta(venc.getOrdemCompra().getUnidadeFatFornecedor().getFornecedor(), empresa),
                EnumConstPessoa.FORNECEDOR.getEnumId(),
                (short) 0, (short) 0,
                venc.getDataVencimento(),
                "observacao",
                venc.getOrdemCompra().getDataEmissao(), venc.getOrdemCompra().getDataPrevFaturamento(), venc.getOrdemCompra().getDataCadastro(),
                venc.getOrdemCompra().getDataEmissao(),
                venc.getOrdemCompra().getEmpresa(),
                opcoes,
                venc.getNumeroParcela().shortValue(),
                venc.getNumeroParcelas().shortValue(),
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                venc.getOrdemCompra().getCondicaoPagamento().getMeioPagamento(),
                venc.getOrdemCompra().getCondicaoPagamento(),
                venc.getOrdemCompra().getUnidadeFatFornecedor().getFornecedor().getClassificacaoPessoa());
    }

    /**
     * Delegates to CompGeracaoLancCtbGerencial, which receives the order, its new titles and the
     * company together.
     */
    private void criarLancamentosCTBGerencial(OrdemCompra ordemCompra, List<Titulo> titulos, Empresa empresa) {
        CompGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencial(ordemCompra, titulos, empresa);
    }

    /**
     * Builds one record per title, in title order. The percentage is that title's share of the
     * total, so titles of 50, 30 and 20 give 50, 30 and 20. The installment count is taken from
     * the last title's installment number. A total of 0.0 makes the double division yield Infinity
     * or NaN.
     */
    public LinkedList getPrevVencimentosOC(OrdemCompra oc) {
        Double valorTotal = getValorTotalTitulos(oc.getTitulos());
        LinkedList ret = new LinkedList();
        for (Titulo t : oc.getTitulos()) {
            OrdemCompraVencimentos venc = new OrdemCompraVencimentos();
            venc.setDataVencimento(t.getDataVencimento());
            venc.setOrdemCompra(oc);
            venc.setPercPagOrdemCompra((t.getValor() / valorTotal) * 100);
            venc.setNumeroParcela(t.getNumParcTituloEstnota());
            venc.setNumeroParcelas(oc.getTitulos().get(oc.getTitulos().size() - 1).getNumParcTituloEstnota());
            ret.add(venc);
        }
        return ret;
    }


}
