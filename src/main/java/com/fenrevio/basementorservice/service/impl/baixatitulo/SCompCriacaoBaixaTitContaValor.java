/*
 * Builds an in-memory settlement group for one or more titles that are paid or received through a
 * single value account. criarBaixaTitulo reads the header data in Params and creates one
 * GrupoDeBaixa with one GrupoDeBaixaFormas of form CONTA_VALOR. It adds one BaixaTitulo to that
 * form for each Baixa entry and has HelperBaixaTitulos build each entry's ContasBaixa, using the
 * company's management options from sharedData. It then passes the form to
 * SCompGerarMovimentoFinanceiro to generate bank movements and returns the group.
 */
package com.fenrevio.basementorservice.service.impl.baixatitulo;

import com.fenrevio.basementor.constants.enums.baixatitulo.EnumConstFormaPagamentoBaixaTitulo;
import com.fenrevio.basementor.constants.enums.baixatitulo.EnumConstTipoBaixaTitulos;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.Cheque;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.ContasBaixa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixaFormas;
import com.fenrevio.basementor.model.vo.OpcoesGerenciais;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.helpers.impl.baixatitulos.HelperBaixaTitulos;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.conciliacaobancaria.components.SCompGerarMovimentoFinanceiro;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class SCompCriacaoBaixaTitContaValor extends ServiceGenericImpl {

    final HelperBaixaTitulos helperBaixaTitulos;
    final InterfaceStaticObjects sharedData;
    final SCompGerarMovimentoFinanceiro compGerarMovimentoFinanceiro;

    /**
     * Every Baixa needs a non-null titulo, because its embedded interest and fine are read from
     * it. pagRec must also be set, since its value is copied onto the group. With an empty baixas
     * list, the group still has its single form with no BaixaTitulo, and movement generation still
     * runs.
     */
    public GrupoDeBaixa criarBaixaTitulo(Params param) {

        // Fetched once per call and reused for every entry's ContasBaixa.
        OpcoesGerenciais opGerenciais = sharedData.getOpcoesGerenciais(param.getEmpresa());

        GrupoDeBaixa g = new GrupoDeBaixa();
        g.setDataCadastro(new Date());
        g.setDataLiquidacao(param.getDataLiquidacao());
        g.setDataCompensacaoInf(param.getDataCompensacao());
        g.setEmpresa(param.getEmpresa());
        // The list must exist before the form is added below.
        g.setGrupoDeBaixaFormas(new LinkedList<>());
        g.setPagRec(param.getPagRec().getValue());
        g.setObservacao(param.getObservacao());

        GrupoDeBaixaFormas gf = new GrupoDeBaixaFormas();
        gf.setContaValor(param.getContaValor());
        gf.setFormaPagamento(EnumConstFormaPagamentoBaixaTitulo.CONTA_VALOR.getValue());
        // Both sides of the group/form relation are set, so each can reach the other.
        gf.setGrupoDeBaixa(g);
        g.getGrupoDeBaixaFormas().add(gf);

        for (Params.Baixa params : param.getBaixas() ) {

            BaixaTitulo bt = new BaixaTitulo();
            bt.setIdTransacaoBancaria(params.getTransactionId());
            // Starts empty and is filled by the helper call further down.
            bt.setContasBaixa(new ContasBaixa());
            bt.setGrupoDeBaixaFormas(gf);
            bt.setTitulo(params.getTitulo() );
            bt.setValor(params.getValor());
            bt.setValorAdicional(params.getValorAdicional());
            bt.setVrAbatimento(params.getVrAbatimento());
            bt.setVrConfins(params.getVrConfins());
            bt.setVrContribSocial(params.getVrContribSocial());
            bt.setVrDesconto(params.getVrDesconto());

            // Expense fields go to the paid or received variant by direction. For example, a
            // payable title puts vrIof into vrIofPago, while any other direction puts it into
            // vrIofRecebido.
            if (ToolMethods.isEquals(param.getPagRec(), EnumConstTituloPagRec.TIPO_TITULO_PAG)) {
                bt.setVrDespesaCartorioPaga(params.getVrDespesaCartorio());
                bt.setVrIofPago(params.getVrIof());
                bt.setVrDespBancariaPaga(params.getVrDespBancaria());
                bt.setVrAtualizacaoMonetariaPaga(params.getVrAtualizacaoMonetaria());
            } else {
                bt.setVrDespesaCartorioRecebida(params.getVrDespesaCartorio());
                bt.setVrIofRecebido(params.getVrIof());
                bt.setVrDespBancariaRecebida(params.getVrDespBancaria());
                bt.setVrAtualizacaoMonetariaRecebida(params.getVrAtualizacaoMonetaria());
            }

            bt.setVrIR(params.getVrIR());
            bt.setVrJuros(params.getVrJuros());
            // Embedded interest and fine come from the title itself, not from the Baixa input.
            bt.setVrJurosEmbutido(params.getTitulo().getValorJurosEmbutido());
            bt.setVrMulta(params.getVrMulta());
            bt.setVrMultaEmbutido(params.getTitulo().getValorMultaEmbutida());
            bt.setVrPis(params.getVrPis());
            bt.setVrTaxaCartao(params.getVrTaxaCartao());

            // The entry joins the form before its ContasBaixa is built.
            gf.getBaixaTitulo().add(bt);

            // Every entry uses the standard-origin settlement type, whatever the direction.
            helperBaixaTitulos.build(bt).createAndSetContasBaixa(bt.getTitulo(), EnumConstTipoBaixaTitulos.BAIXA_TITULOS_ORIG_PADRAO,
                    g.getEmpresa(), opGerenciais);

        }

        // Runs once, after every entry has been added, so the movements are generated from the
        // complete form.
        compGerarMovimentoFinanceiro.gerarMovimentosBancarios(gf, g.getEmpresa());

        return g;

    }

    /**
     * Input holder for criarBaixaTitulo, with accessors generated by Lombok.
     */
    @Data
    public static class Params {

        private Date dataLiquidacao;
        private Date dataCompensacao;
        private EnumConstTituloPagRec pagRec;
        private ContaValores contaValor;
        private Empresa empresa;
        private String observacao;
        /**
         * Starts non-null so newBaixa can append directly; setBaixas replaces the whole list.
         */
        private List<Baixa> baixas = new LinkedList<>();

        /**
         * Appends an empty entry and returns it for the caller to fill.
         */
        public Baixa newBaixa(){
            Baixa baixa = new Baixa();
            baixas.add(baixa);
            return baixa;
        }

        @Data
        public static class Baixa {

            private Titulo titulo;
            /**
             * Amounts default to 0.0, so a value the caller never sets is copied as zero rather
             * than null. saldoBaixa, cheque and observacao are not read by criarBaixaTitulo.
             */
            private Double valor = 0.0;
            private Double vrJuros =0.0 ;
            private Double vrDesconto =0.0 ;
            private Double vrAtualizacaoMonetaria =0.0 ;
            private Double vrDespBancaria =0.0 ;
            private Double vrMulta =0.0 ;
            private Double saldoBaixa =0.0 ;
            private Double vrPis =0.0 ;
            private Double vrConfins =0.0 ;
            private Double vrIR =0.0 ;
            private Double vrContribSocial =0.0 ;
            private Double vrAbatimento =0.0 ;
            private Double vrIof =0.0 ;
            private Double vrTaxaCartao =0.0 ;
            private Cheque cheque;
            private String observacao;
            private Double vrDespesaCartorio =0.0;
            private Double valorAdicional = 0.0;
            /**
             * Copied to the BaixaTitulo as idTransacaoBancaria.
             */
            private String transactionId;

        }

    }

}
