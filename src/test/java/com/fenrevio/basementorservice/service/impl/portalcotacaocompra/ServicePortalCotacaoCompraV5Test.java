/*
 * Exercises the version 5 quotation portal service; the second test also reads the version 1 to 3
 * services. The cotacao helper builds each quotation with one supplier line. The situation marked
 * as released in the purchase options decides which quotations the supplier's billing unit sees.
 * The first test reads the portal, fills in price, term, note and ICMS rate on the returned DTO,
 * and sends that same DTO back to be stored. It then checks the stored line and the refusal of a
 * negative rate. The second test attaches a fixed payment condition to a line and reads its
 * installments through each version.
 */
package com.fenrevio.basementorservice.service.impl.portalcotacaocompra;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.CotacaoCompra;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompraLivroFiscal;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.SituacaoCotacaoCompra;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.portalcotacaocompra.DTOPortalCotacaoCompra;
import com.fenrevio.touchvomodel.vo.portalcotacaocompra.DTOPortalCotacaoCompraV2;
import com.fenrevio.touchvomodel.vo.portalcotacaocompra.DTOPortalCotacaoCompraV3;
import com.fenrevio.touchvomodel.vo.portalcotacaocompra.DTOPortalCotacaoCompraV5;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Supplier quotation portal (version 5): the supplier gets the lines of the open quotations
 * released to the portal, fills in prices and terms, and its answer is stored on its lines. A
 * line under a fixed payment condition shows the condition's installments in every version.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServicePortalCotacaoCompraV5Test {

    @Autowired
    ServicePortalCotacaoCompraV5 service;
    /**
     * The earlier portal versions are used only in the second test, to compare the installments
     * they show.
     */
    @Autowired
    ServicePortalCotacaoCompra v1;
    @Autowired
    ServicePortalCotacaoCompraV2 v2;
    @Autowired
    ServicePortalCotacaoCompraV3 v3;

    @Test
    void supplierSeesItsReleasedLinesAndItsPricesAreStored() throws Exception {
        Empresa empresa = FixturesSuprimentos.empresa();
        UnidadeFatFornecedor un = FixturesSuprimentos.unidadeFornecedor(empresa);
        GradeCor grade = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Cimento"));
        SituacaoCotacaoCompra liberada = new SituacaoCotacaoCompra();
        liberada.setDescricao("Liberada ao portal");
        SituacaoCotacaoCompra interna = new SituacaoCotacaoCompra();
        interna.setDescricao("Interna");
        OpcoesCompraSuprimentos op = new OpcoesCompraSuprimentos();
        op.setEmpresa(empresa);
        // The released situation serves both as the one opened to the portal and as the one used
        // for the supplier notice.
        op.setSituacaoCotacaoLibPortalForn(liberada);
        op.setSituacaoCotacaoAvisoForn(liberada);
        NaturezaOperacao nat = new NaturezaOperacao();
        nat.setDescricao("Compra para industrialização");
        // The situations, options and nature are saved before any quotation refers to them.
        save(liberada, interna, op, nat);
        FornecedorItemCotacaoCompra linha = cotacao(empresa, liberada, grade, nat, un, 40.0);
        // A second quotation, in the internal situation and with quantity 7, must not reach the
        // portal.
        cotacao(empresa, interna, grade, nat, un, 7.0);

        DTOPortalCotacaoCompraV5 portal = service.getCotacaoPortal(un.getFornecedor(), op, empresa);
        assertEquals(un.getFornecedor().getIdentificador(), portal.getIdFornecedor());
        // Only the released quotation is listed; the internal one is left out.
        assertEquals(1, portal.getCotacoes().size());
        DTOPortalCotacaoCompraV5.DTOCotacao cot = portal.getCotacoes().get(0);
        assertEquals("Liberada ao portal", cot.getSituacaoCotacao());
        assertEquals(1, cot.getItens().size());
        DTOPortalCotacaoCompraV5.DTOItemCotacao item = cot.getItens().get(0);
        // The portal item carries the identifier of the supplier line.
        assertEquals(linha.getIdentificador(), item.getIdentificador());
        assertEquals(40.0, item.getQuantidade());
        assertEquals("Compra para industrialização", item.getNaturezaOperacaoDescricao());
        assertEquals("UN", item.getUnidadeMedidaSigla());

        // The supplier's answer is written into the DTO the portal returned, and the whole DTO is
        // sent back.
        item.setValorUnitario(12.5);
        item.setPrazoEntrega(15L);
        item.setObservacaoFornecedor("entrega em 2 lotes");
        item.setNaoCalcularIcms(1.0);
        item.setAliquotaIcms(7.0);
        service.salvarDadosCotacaoPortal(portal);
        // The stored line is read back by identifier. The function passed along reads the ICMS
        // rate of each row's fiscal record, which is the value asserted below.
        FornecedorItemCotacaoCompra salvo = FixturesSuprimentos.list("from FornecedorItemCotacaoCompra where identificador = ?1",
                (FornecedorItemCotacaoCompra f) -> f.getFornecedorItemCotacaoCompraLivroFiscal().getAliquotaIcms(), linha.getIdentificador()).get(0);
        assertEquals(12.5, salvo.getValorUnitario());
        assertEquals(Long.valueOf(15), salvo.getPrazoEntrega());
        // The supplier's note is stored as the line's observation.
        assertEquals("entrega em 2 lotes", salvo.getObservacao());
        // Freight and discount were not filled in, and both are stored as 0.0.
        assertEquals(0.0, salvo.getValorFrete());
        assertEquals(0.0, salvo.getValorDesconto());
        assertEquals(7.0, salvo.getFornecedorItemCotacaoCompraLivroFiscal().getAliquotaIcms());

        // an informed ICMS rate below zero is refused
        item.setAliquotaIcms(-1.0);
        // Saving the same DTO again with a rate of -1.0 throws a validation exception, and the
        // test checks its error code rather than its message.
        assertEquals("E.ERP.1818.001", assertThrows(ExceptionValidacaoDados.class,
                () -> service.salvarDadosCotacaoPortal(portal)).getErrorCode());
    }

    @Test
    void fixedPaymentConditionShowsItsOwnInstallments() throws Exception {
        Empresa empresa = FixturesSuprimentos.empresa();
        UnidadeFatFornecedor un = FixturesSuprimentos.unidadeFornecedor(empresa);
        SituacaoCotacaoCompra liberada = new SituacaoCotacaoCompra();
        liberada.setDescricao("Liberada ao portal");
        OpcoesCompraSuprimentos op = new OpcoesCompraSuprimentos();
        op.setEmpresa(empresa);
        op.setSituacaoCotacaoLibPortalForn(liberada);
        op.setSituacaoCotacaoAvisoForn(liberada);
        NaturezaOperacao nat = new NaturezaOperacao();
        nat.setDescricao("Compra para revenda");
        CondicoesPagamento fixa = new CondicoesPagamento();
        fixa.setNome("30/60/90 fixa");
        // This is a mutant condition marked as fixed, with its installments listed as 30;60;90;.
        fixa.setCondMutante((short) 1);
        fixa.setMutanteFixa((short) 1);
        fixa.setParcelasMutante("30;60;90;");
        save(liberada, op, nat, fixa);
        FornecedorItemCotacaoCompra linha = cotacao(empresa, liberada,
                FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Areia")), nat, un, 5.0);
        // The condition is set on the supplier line after the line's first save, so the line is
        // saved again.
        linha.setCondicoesPagamento(fixa);
        save(linha);

        DTOPortalCotacaoCompraV5.DTOCotacao cot = service.getCotacaoPortal(un.getFornecedor(), op, empresa).getCotacoes().get(0);
        // The installments show both on the line and on the quotation.
        assertEquals("30;60;90;", cot.getItens().get(0).getCondicoesPagamentoParcelas());
        assertEquals("30;60;90;", cot.getCondicoesPagamentoParcelas());

        // Versions 1, 2 and 3 return the same installments on the line and on the quotation.
        DTOPortalCotacaoCompra.DTOCotacao cot1 = v1.getCotacaoPortal(un.getFornecedor(), op, empresa).getCotacoes().get(0);
        assertEquals("30;60;90;", cot1.getItens().get(0).getCondicoesPagamentoParcelas());
        assertEquals("30;60;90;", cot1.getCondicoesPagamentoParcelas());
        DTOPortalCotacaoCompraV2.DTOCotacao cot2 = v2.getCotacaoPortal(un.getFornecedor(), op, empresa).getCotacoes().get(0);
        assertEquals("30;60;90;", cot2.getItens().get(0).getCondicoesPagamentoParcelas());
        assertEquals("30;60;90;", cot2.getCondicoesPagamentoParcelas());
        DTOPortalCotacaoCompraV3.DTOCotacao cot3 = v3.getCotacaoPortal(un.getFornecedor(), op, empresa).getCotacoes().get(0);
        assertEquals("30;60;90;", cot3.getItens().get(0).getCondicoesPagamentoParcelas());
        assertEquals("30;60;90;", cot3.getCondicoesPagamentoParcelas());
    }

    /**
     * Stores an open quotation (fechada 0) dated now, in situation sit, with one item of the given
     * grade, nature and quantity. It also stores one supplier line for the billing unit with an
     * empty fiscal record. Each object is saved ahead of the one that refers to it, and the
     * supplier line is returned.
     */
    private FornecedorItemCotacaoCompra cotacao(Empresa empresa, SituacaoCotacaoCompra sit, GradeCor grade,
            NaturezaOperacao nat, UnidadeFatFornecedor un, double qtd) {
        CotacaoCompra cot = new CotacaoCompra();
        cot.setEmpresa(empresa);
        cot.setSituacaoCotacaoCompra(sit);
        cot.setFechada((short) 0);
        cot.setDataCotacaoCompra(new Date());
        ItemCotacaoCompra item = new ItemCotacaoCompra();
        item.setCotacaoCompra(cot);
        item.setGradeCor(grade);
        item.setNaturezaOperacao(nat);
        item.setQuantidade(qtd);
        FornecedorItemCotacaoCompraLivroFiscal lf = new FornecedorItemCotacaoCompraLivroFiscal();
        FornecedorItemCotacaoCompra f = new FornecedorItemCotacaoCompra();
        f.setItemCotacaoCompra(item);
        f.setUnidadeFaturamentoFornecedor(un);
        f.setFornecedorItemCotacaoCompraLivroFiscal(lf);
        save(cot, item, lf, f);
        return f;
    }
}
