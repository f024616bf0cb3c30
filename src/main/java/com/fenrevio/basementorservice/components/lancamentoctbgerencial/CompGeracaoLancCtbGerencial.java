/*
 * Static entry points create management accounting entries from the titles of a source document,
 * with one overload for each kind of source: order, third-party invoice, own invoice, purchase
 * order and NFCe, plus two methods for NFCe cash control. Each call builds a new generator for
 * that source type with `new` and forwards its arguments to it. Because of this, the generators
 * are not Spring-managed beans, even though this class is annotated as a component. No state is
 * kept between calls. The generator that runs is chosen at compile time by the declared type of
 * the first argument.
 */
package com.fenrevio.basementorservice.components.lancamentoctbgerencial;

import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.NFCeControleCaixa;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesContabeisBaixaTitulos;
import com.fenrevio.basementor.model.vo.OpcoesGerenciais;
import com.fenrevio.basementor.model.vo.OrdemCompra;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl.nfce.GerarLancCTBGerencialTitNFCe;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl.nfcecontrolecaixa.GerarLancCTBGerencialTitNFCeControleCaixa;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl.notapropria.GerarLancCTBGerencialTitNotaPropria;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl.notaterceiros.GerarLancCTBGerencialTitNotaTerceiros;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl.ordemcompra.GerarLancCTBGerencialTitOrdemCompra;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl.pedido.GerarLancCTBGerencialTitPedido;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CompGeracaoLancCtbGerencial {

    /**
     * Forwards the order, its titles and the company unchanged to the order generator.
     */
    public static void criarSetarLancamentosCTBGerencial(
            Pedido pedido,
            List<Titulo> titulos,
            Empresa empresa) {

        GerarLancCTBGerencialTitPedido g = new GerarLancCTBGerencialTitPedido();
        g.criarLancamentosCTBGerencial(pedido, titulos, empresa);

    }

    /**
     * Same pattern as the order overload, but for a third-party invoice and its titles.
     */
    public static void criarSetarLancamentosCTBGerencial(
            NotaFiscalTerceiros notaTerceiros,
            List<Titulo> titulos,
            Empresa empresa) {
        GerarLancCTBGerencialTitNotaTerceiros g = new GerarLancCTBGerencialTitNotaTerceiros();
        g.criarLancamentosCTBGerencial(notaTerceiros, titulos, empresa);
    }

    /**
     * Unlike the other overloads, this one reads settings out of `opcoesContabeisBaixaTitulos`
     * before delegating. So that argument must not be null, or the getter calls throw a
     * NullPointerException before the generator runs.
     */
    public static void criarSetarLancamentosCTBGerencial(
            NotaFiscalPropria notaPropria,
            List<Titulo> titulos,
            Empresa empresa,
            OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos) {
        GerarLancCTBGerencialTitNotaPropria g = new GerarLancCTBGerencialTitNotaPropria();
        // Passes four management plan accounts from the options, for discount, freight, insurance
        // and accessory expenses (the "NaoDest" getters), followed by the settlement cost center.
        g.criarLancamentosCTBGerencialNotaPropria(
                notaPropria,
                titulos,
                empresa,
                opcoesContabeisBaixaTitulos.getPlanoGerencialDescontoNaoDest(),
                opcoesContabeisBaixaTitulos.getPlanoGerencialFreteNaoDest(),
                opcoesContabeisBaixaTitulos.getPlanoGerencialSeguroNaoDest(),
                opcoesContabeisBaixaTitulos.getPlanoGerencialDespAcessNaoDest(),
                opcoesContabeisBaixaTitulos.getCentroCustoLiquidacao());
    }

    /**
     * Forwards the purchase order, titles and company to the purchase order generator.
     */
    public static void criarSetarLancamentosCTBGerencial(
            OrdemCompra ordemCompra,
            List<Titulo> titulos,
            Empresa empresa) {
        GerarLancCTBGerencialTitOrdemCompra g = new GerarLancCTBGerencialTitOrdemCompra();
        g.criarLancamentosCTBGerencial(ordemCompra, titulos, empresa);
    }

    /**
     * Forwards the NFCe, titles and company to the NFCe generator.
     */
    public static void criarSetarLancamentosCTBGerencial(
            NFCe nfce,
            List<Titulo> titulos,
            Empresa empresa) {
        GerarLancCTBGerencialTitNFCe g = new GerarLancCTBGerencialTitNFCe();
        g.criarLancamentosCTBGerencial(nfce, titulos, empresa);
    }

    /**
     * Takes one plan account, one value and the management options for a single title, rather than
     * a source document with a list of titles.
     */
    public static void criarSetarLancamentosCTBGerencialNFCeControleCaixa(
            PlanoContaGerencial pcGerencial,
            Double valor,
            OpcoesGerenciais opcoesGerenciais,
            Titulo titulo) {
        GerarLancCTBGerencialTitNFCeControleCaixa g = new GerarLancCTBGerencialTitNFCeControleCaixa();
        g.gerarLancCTBGerencialTitNFCeControleCaixa(pcGerencial, valor, opcoesGerenciais, titulo);
    }

    /**
     * Variant for payments outside titles: it gets the cash control record, payment condition and
     * payment method instead of a title, and calls a different method on the same generator class.
     */
    public static void criarSetarLancamentosCTBGerencialNFCeControleCaixaOutrosPagamentos(
            PlanoContaGerencial pcGerencial,
            Double valor,
            OpcoesGerenciais opcoesGerenciais,
            NFCeControleCaixa vo,
            CondicoesPagamento cd,
            MeioPagamento meioPag) {
        GerarLancCTBGerencialTitNFCeControleCaixa g = new GerarLancCTBGerencialTitNFCeControleCaixa();
        g.gerarLancCTBGerencialOutrosPagNFCeControleCaixa(pcGerencial, valor, opcoesGerenciais, vo, cd, meioPag);
    }
}
