/*
 * Checks own-invoice tax arithmetic. Each test builds an invoice and one or two goods items in
 * memory and runs CalculosImpFiscaisNotaPropria on each item, against a company and customer unit
 * persisted in dados. It then reads the computed values from the item and its fiscal-book item.
 * Where totals matter, UtilityNotaFiscalPropria runs after every item is calculated, since it sums
 * what the item calculation left on them. Cases cover discount and freight by value and
 * percentage, IPI by quantity, the interstate rate difference, CSOSN 900, a model without ISS type
 * and a service item.
 */
package com.fenrevio.basementorservice.components.calculoimpostos;

import static com.fenrevio.basementorservice.DadosTeste.zerado;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.IncidenciaIpi;
import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.ModalidadeIcms;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalIcms;
import com.fenrevio.basementor.model.vo.ModeloFiscalIpi;
import com.fenrevio.basementor.model.vo.ModeloFiscalPisCofins;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesImpostos;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ProdutoAliquotaUF;
import com.fenrevio.basementor.model.vo.SituacaoDocumento;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.ValoresNfPropria;
import com.fenrevio.basementor.model.vo.VersaoNFe;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.UtilityNotaFiscalPropria;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Own-invoice values: CalculosImpFiscaisNotaPropria computes an item's product value,
 * discount/freight by percentage or value, IPI and ICMS (CST 00) and the item total, and
 * UtilityNotaFiscalPropria sums the items into the invoice totals.
 */
@SpringJUnitConfig(SpringConfig.class)
class CalculosImpFiscaisNotaPropriaTest {

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Rebuilt before each test together with the company and customer unit, so each test works on
     * new rows.
     */
    FisFixtures fx;
    Empresa empresa;
    UnidadeFatCliente unidade;

    @BeforeEach
    void dados() {
        fx = new FisFixtures(sessionFactory, transactionManager);
        // Company and customer share a city in SC, so the default sale is intrastate; the difal
        // test places its consumer in SP to make the sale interstate.
        Cidade cidade = fx.cidade("SC", "42");
        empresa = fx.empresa(fx.pessoa("Empresa", FisFixtures.cnpj(), cidade));
        fx.opcoesImpostos(empresa, (short) 1);

        Pessoa pc = fx.pessoa("Cliente", FisFixtures.cnpj(), cidade);
        // The customer's contributor flag is 1 here, whereas the difal test's consumer uses 9.
        pc.getComplemento().setContribuinteEstado((short) 1);
        Cliente cliente = new Cliente();
        cliente.setPessoa(pc);
        cliente.setAtivo((short) 1);
        unidade = new UnidadeFatCliente();
        unidade.setCliente(cliente);
        unidade.setPessoa(pc);
        // The complement, client and unit are saved explicitly; the persons were created by
        // fx.pessoa.
        fx.save(pc.getComplemento(), cliente, unidade);
    }

    /** A goods item: 4 x 25.00, CST 00 at 17 %, IPI CST 50 at 10 % (freight in the IPI base), PIS/COFINS not calculated. */
    private ItemNotaFiscalPropria item(NotaFiscalPropria nota) {
        // ICMS model with incidence code 000, a rate type and freight included in the base;
        // discount inclusion stays off unless a test switches it on.
        IncidenciaIcms cst00 = new IncidenciaIcms();
        cst00.setCodigo("000");
        cst00.setIcmsSt(0.0);
        ModalidadeIcms mod = new ModalidadeIcms();
        mod.setCodigo("3");
        ModeloFiscalIcms icms = zerado(new ModeloFiscalIcms());
        icms.setIncidenciaIcms(cst00);
        icms.setModalidadeIcms(mod);
        icms.setTipoAliquotaIcms((short) 1);
        icms.setIncluiFrete((short) 1);
        // IPI model with freight in its base; none of these tests switches on discount inclusion
        // for IPI.
        IncidenciaIpi ipi50 = new IncidenciaIpi();
        ipi50.setCodigo("50");
        ModeloFiscalIpi ipi = zerado(new ModeloFiscalIpi());
        ipi.setIncidenciaIpi(ipi50);
        ipi.setTipoAliquotaIpi(1);
        ipi.setIncluiFrete((short) 1);
        IncidenciaPisCofins pc = new IncidenciaPisCofins();
        pc.setCodigo("07");
        ModeloFiscalPisCofins pisCofins = zerado(new ModeloFiscalPisCofins());
        pisCofins.setIncidenciaPisCofins(pc);
        ModeloFiscal modelo = zerado(new ModeloFiscal());
        modelo.setModeloFiscalIcms(icms);
        modelo.setModeloFiscalIpi(ipi);
        modelo.setModeloFiscalPisCofins(pisCofins);

        // Type 0 makes a goods item, and the last test sets 1 to make it a service. Rates are set
        // both on the product and on the fiscal-book item, but the tests steer the calculation by
        // changing only the book item's rates.
        Produto p = zerado(new Produto());
        p.setNome("Produto " + FisFixtures.unico());
        p.setTipoProduto((short) 0);
        p.setAliquotaIcms(17.0);
        p.setAliquotaIpi(10.0);

        ItemNotaLivroFiscal lf = zerado(new ItemNotaLivroFiscal());
        lf.setAliquotaIcms(17.0);
        lf.setAliquotaIpi(10.0);
        Cfop venda = zerado(new Cfop());
        venda.setCodigo("5.102");
        lf.setCfop(venda);
        ItemNotaFiscalPropria it = zerado(new ItemNotaFiscalPropria());
        it.setNotaFiscalPropria(nota);
        it.setProduto(p);
        it.setModeloFiscal(modelo);
        it.setItemNotaLivroFiscal(lf);
        // The link runs both ways, item to fiscal-book item and back.
        lf.setItemNotaFiscalPropria(it);
        // 4 x 25 gives the 100 product value that every expectation starts from.
        it.setQuantidadeTotal(4.0);
        it.setValorUnitario(25.0);
        it.setInfVrCustoManual((short) 1);
        // Adding to the invoice here lets the totalizer see every item the helper built, so
        // calling it twice yields a two-item invoice.
        nota.getItensNotaPropria().add(it);
        return it;
    }

    private NotaFiscalPropria nota() {
        NotaFiscalPropria nota = new NotaFiscalPropria();
        nota.setEmpresa(empresa);
        nota.setUnidadeFatCliente(unidade);
        nota.setDataEmissaoNota(new Date());
        // Invoice totals start from a fresh ValoresNfPropria that calcularTotalizadores fills.
        nota.setValoresNfPropria(zerado(new ValoresNfPropria()));
        return nota;
    }

    /**
     * Default case: the test's own customer unit and consumidorFinal 0.
     */
    private void calcular(ItemNotaFiscalPropria it) throws Exception {
        calcular(it, unidade, (short) 0);
    }

    /**
     * Each call builds NF-e 4.00 billing options and passes the company's state as the origin,
     * with a fresh document situation and fresh tax options.
     */
    private void calcular(ItemNotaFiscalPropria it, UnidadeFatCliente cliente, short consumidorFinal) throws Exception {
        VersaoNFe v400 = new VersaoNFe();
        v400.setCodigo("4.00");
        OpcoesFaturamento opcoes = zerado(new OpcoesFaturamento());
        opcoes.setVersaoNFe(v400);
        new CalculosImpFiscaisNotaPropria().calcularImpostosFiscaisItNotaPropria(it, empresa.getPessoa().getEndereco().getCidade().getUf(), cliente,
                new SituacaoDocumento(), empresa, consumidorFinal, opcoes, new Date(), new OpcoesImpostos());
    }

    @Test
    void itemTaxesAndInvoiceTotals() throws Exception {
        NotaFiscalPropria nota = nota();
        ItemNotaFiscalPropria it = item(nota);
        // Discount informed by value (its percentage is derived); freight informed on the item.
        it.setTipoDesconto((short) 1);
        // The value is set both as the applied discount and as the value informed on the item;
        // freight is set the same way below.
        it.setValorDesconto(10.0);
        it.setValorDescontoItemInf(10.0);
        it.setTipoFrete((short) 1);
        it.setValorFrete(5.0);
        it.setValorFreteItemInf(5.0);
        // The ICMS model takes the discount off its base, the IPI model does not.
        it.getModeloFiscal().getModeloFiscalIcms().setIncluiDesconto((short) 1);

        calcular(it);

        ItemNotaLivroFiscal lf = it.getItemNotaLivroFiscal();
        assertEquals(100.0, it.getVrProduto(), 0.001);
        // Percentages are derived from the values over the 100 product value: 10 / 100 = 10 % and
        // 5 / 100 = 5 %.
        assertEquals(10.0, it.getPercDesconto(), 0.001);
        assertEquals(5.0, it.getPercFrete(), 0.001);
        // IPI 10 % of 100 + 5 freight; ICMS 17 % of 100 + 5 - 10.
        assertEquals(10.5, lf.getVrIpiIndustria(), 0.001);
        assertEquals(95.0, lf.getVrBcCalculoIcms(), 0.001);
        assertEquals(16.15, lf.getVrIcms(), 0.001);
        // Item total: 100 - 10 + 5 + IPI 10.5.
        assertEquals(105.5, lf.getValorTotal(), 0.001);

        // Runs after the item calculation because it sums the values computed on the items; with
        // one item, each total equals the item's figure.
        new UtilityNotaFiscalPropria().calcularTotalizadores(nota);
        ValoresNfPropria v = nota.getValoresNfPropria();
        assertEquals(100.0, v.getValorProduto(), 0.001);
        assertEquals(10.0, v.getValorDesconto(), 0.001);
        assertEquals(5.0, v.getValorFrete(), 0.001);
        assertEquals(16.15, v.getValorIcms(), 0.001);
        assertEquals(10.5, v.getValorIpiIndustria(), 0.001);
        assertEquals(105.5, v.getValorTotal(), 0.001);
    }

    /** Freight given as a percentage enters the IPI and ICMS bases and the invoice freight as one given by value does. */
    @Test
    void freightByPercentageEntersTheTaxBasesAndTheInvoiceFreight() throws Exception {
        NotaFiscalPropria nota = nota();
        // Two items from the same helper on one invoice: 10 % freight on the first and 5.00 on the
        // second.
        ItemNotaFiscalPropria porPercentual = item(nota);
        porPercentual.setTipoFrete((short) 0);
        porPercentual.setPercFrete(10.0);
        ItemNotaFiscalPropria porValor = item(nota);
        porValor.setTipoFrete((short) 1);
        porValor.setValorFrete(5.0);
        porValor.setValorFreteItemInf(5.0);
        calcular(porPercentual);
        calcular(porValor);

        ItemNotaLivroFiscal lf = porPercentual.getItemNotaLivroFiscal();
        // The percentage is turned into a value: 10 % of 100 = 10.
        assertEquals(10.0, porPercentual.getValorFrete(), 0.001);
        // IPI 10 % and ICMS 17 % of 100 + 10 freight.
        assertEquals(11.0, lf.getVrIpiIndustria(), 0.001);
        assertEquals(18.7, lf.getVrIcms(), 0.001);
        new UtilityNotaFiscalPropria().calcularTotalizadores(nota);
        // Invoice freight sums both items: 10 from the percentage plus 5 by value.
        assertEquals(15.0, nota.getValoresNfPropria().getValorFrete(), 0.001);
    }

    /** IPI CST 50 of a product taxed by quantity is the per-unit amount times the quantity. */
    @Test
    void ipiByQuantityIsTheUnitAmountTimesTheQuantity() throws Exception {
        ItemNotaFiscalPropria it = item(nota());
        // With tax by quantity, the book item's IPI rate is read as an amount per unit.
        it.getProduto().setIpiTributadoQuantidade((short) 1);
        it.getItemNotaLivroFiscal().setAliquotaIpi(0.5);

        calcular(it);

        // 4 units at 0.50 each.
        assertEquals(2.0, it.getItemNotaLivroFiscal().getVrIpiIndustria(), 0.001);
        // 100 product value plus 2 IPI.
        assertEquals(102.0, it.getItemNotaLivroFiscal().getValorTotal(), 0.001);
    }

    /**
     * An interstate sale to a non-contributor final consumer: the rate difference goes wholly to
     * the destination state (EC 87/2015, from 2019), and none is due where the destination's
     * internal rate is below the interstate one.
     */
    @Test
    void difalOfAnInterstateSaleToAFinalConsumerGoesToTheDestination() throws Exception {
        Cidade sp = fx.cidade("SP", "35");
        Pessoa pc = fx.pessoa("Consumidor", FisFixtures.cnpj(), sp);
        // Consumer in SP with contributor flag 9, so the sale from SC becomes interstate.
        pc.getComplemento().setContribuinteEstado((short) 9);
        Cliente cliente = new Cliente();
        cliente.setPessoa(pc);
        cliente.setAtivo((short) 1);
        UnidadeFatCliente consumidor = new UnidadeFatCliente();
        consumidor.setCliente(cliente);
        consumidor.setPessoa(pc);
        fx.save(pc.getComplemento(), cliente, consumidor);

        NotaFiscalPropria nota = nota();
        ItemNotaFiscalPropria a18 = item(nota);
        ItemNotaFiscalPropria a7 = item(nota);
        for (ItemNotaFiscalPropria it : new ItemNotaFiscalPropria[]{a18, a7}) {
            // Both items get the same difal calculation type and a 12 % interstate rate; they
            // differ only in the product's SP internal rate, 18 or 7.
            it.getModeloFiscal().getModeloFiscalIcms().setTipoCalculoDifal((short) 1);
            it.getItemNotaLivroFiscal().setAliquotaIcms(12.0);
            ProdutoAliquotaUF interna = new ProdutoAliquotaUF();
            interna.setUf(sp.getUf());
            interna.setAliquotaIcms(it == a18 ? 18.0 : 7.0);
            it.getProduto().getAliquotasUF().add(interna);
            // Called with the SP consumer and consumidorFinal 1.
            calcular(it, consumidor, (short) 1);
        }

        // Own ICMS 12 % of 100; the 6-point difference of 100 all to the destination.
        ItemNotaLivroFiscal lf = a18.getItemNotaLivroFiscal();
        assertEquals(12.0, lf.getVrIcms(), 0.001);
        assertEquals(6.0, lf.getValorIcmsPartilhaDest(), 0.001);
        assertEquals(0.0, lf.getValorIcmsPartilhaRem(), 0.001);
        lf = a7.getItemNotaLivroFiscal();
        // Internal 7 against interstate 12 leaves no positive difference, so both shares stay 0.
        assertEquals(0.0, lf.getValorIcmsPartilhaDest(), 0.001);
        assertEquals(0.0, lf.getValorIcmsPartilhaRem(), 0.001);
    }

    /** CSOSN 900 with an ICMS rate takes the discount and the freight into its base once, as CST 00 does. */
    @Test
    void csosn900TaxesTheBaseWithDiscountAndFreightOnce() throws Exception {
        ItemNotaFiscalPropria it = item(nota());
        // Switches the incidence code to 0900. Freight is already in the base from the helper, and
        // the discount is taken off the base below.
        it.getModeloFiscal().getModeloFiscalIcms().getIncidenciaIcms().setCodigo("0900");
        it.getModeloFiscal().getModeloFiscalIcms().setIncluiDesconto((short) 1);
        it.setTipoDesconto((short) 1);
        it.setValorDesconto(10.0);
        it.setValorDescontoItemInf(10.0);
        it.setTipoFrete((short) 1);
        it.setValorFrete(5.0);
        it.setValorFreteItemInf(5.0);

        calcular(it);

        // 17 % of 100 - 10 + 5.
        assertEquals(95.0, it.getItemNotaLivroFiscal().getVrBcCalculoIcms(), 0.001);
        // Counting the discount or freight twice would move the base away from 95, for example to
        // 85 or 100.
        assertEquals(16.15, it.getItemNotaLivroFiscal().getVrIcms(), 0.001);
    }

    /** A fiscal model without an ISS type keeps the informed ISS and the item's other taxes are calculated. */
    @Test
    void aModelWithoutIssTypeStillGetsItsTaxes() throws Exception {
        ItemNotaFiscalPropria it = item(nota());
        // Only the ISS type is cleared and the ICMS model is untouched, so 17 % of 100 still
        // yields 17.
        it.getModeloFiscal().setIssRetido(null);

        calcular(it);

        assertEquals(17.0, it.getItemNotaLivroFiscal().getVrIcms(), 0.001);
        assertEquals(0.0, it.getItemNotaLivroFiscal().getVrIss(), 0.001);
    }

    @Test
    void aServiceItemHasNeitherIcmsNorIpiAndFreightCanComeFromAPercentage() throws Exception {
        ItemNotaFiscalPropria it = item(nota());
        // Type 1 makes the item a service: the 100 moves from product value to service value.
        it.getProduto().setTipoProduto((short) 1);
        it.setTipoFrete((short) 0);
        // Percentage freight on a service: 5 % of 100 = 5.
        it.setPercFrete(5.0);

        calcular(it);

        ItemNotaLivroFiscal lf = it.getItemNotaLivroFiscal();
        assertEquals(0.0, it.getVrProduto(), 0.001);
        assertEquals(100.0, it.getVrServico(), 0.001);
        assertEquals(5.0, it.getValorFrete(), 0.001);
        // Rates are cleared even though the helper set 17 and 10 on the book item.
        assertEquals(0.0, lf.getAliquotaIcms(), 0.001);
        assertEquals(0.0, lf.getVrIcms(), 0.001);
        assertEquals(0.0, lf.getAliquotaIpi(), 0.001);
        assertEquals(0.0, lf.getVrIpiIndustria(), 0.001);
        // The total is service value plus freight, 100 + 5, with no IPI added.
        assertEquals(105.0, lf.getValorTotal(), 0.001);
    }
}
