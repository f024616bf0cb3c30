/*
 * Drives ServiceOrdemCompraImpl through two paths: building orders from a saved quotation, and
 * saving orders under a value release rule. Each test sets the shared fields empresa and, where
 * needed, produto before calling ordem, which reads them. liberacaoPorValor saves a release
 * configuration made of a type, blocked and released statuses, a company link and one user's value
 * range. That configuration decides on each saveOrUpdate whether the order is released. After each
 * save the assertions read the release flag, the status, the item closing flag and the order's
 * liberada flag.
 */
package com.fenrevio.basementorservice.service.impl.ordemcompra;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.ConfiguracaoLiberacaoEmpresa;
import com.fenrevio.basementor.model.vo.CotacaoCompra;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.ConfiguracaoLiberacaoOrdemCompra;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemConfLibOCUsuValor;
import com.fenrevio.basementor.model.vo.ItemConfLibOrdemCompraUsuario;
import com.fenrevio.basementor.model.vo.ItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.ItemOrdemCompra;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesImpostos;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.OrdemCompra;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.StatusOrdemCompra;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorservice.service.impl.cotacaocompra.ServiceCotacaoCompraImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Purchase orders: a closed quotation becomes one order a supplier, saved with it; an order is
 * released on save by the value rule of its company (the user's value range), taking the released
 * or blocked status down to its items; a raised total takes the approval back, and a company
 * without a release configuration cannot save orders.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceOrdemCompraImplTest {

    @Autowired
    ServiceOrdemCompraImpl service;

    /**
     * Set at the start of each test that builds orders; ordem and the helpers read it.
     */
    Empresa empresa;
    Produto produto;

    /**
     * Builds one item of quantity 1 whose product value equals the total, so item and order totals
     * agree: ordem(ana, 800.0) gives one line of 1 × 800.
     */
    private OrdemCompra ordem(Usuario usuario, double total) {
        OrdemCompra oc = new OrdemCompra();
        oc.setEmpresa(empresa);
        oc.setUsuario(usuario);
        oc.setDataEmissao(new Date());
        oc.setValorTotal(total);
        ItemOrdemCompra it = new ItemOrdemCompra();
        it.setProduto(produto);
        it.setQuantidadeTotal(1.0);
        it.setVrProduto(total);
        oc.getItemOrdemCompra().add(it);
        return oc;
    }

    /**
     * Saved right away, because the configuration only refers to it.
     */
    private static StatusOrdemCompra status(short s) {
        StatusOrdemCompra st = new StatusOrdemCompra();
        st.setStatus(s);
        save(st);
        return st;
    }

    /** The company's release rule by value: the user releases orders up to the maximum. */
    private ConfiguracaoLiberacaoOrdemCompra liberacaoPorValor(Usuario usuario, double maximo) {
        ConfiguracaoLiberacaoOrdemCompra conf = new ConfiguracaoLiberacaoOrdemCompra();
        // Type 1 is the value rule; the blocked status gets 0 and the released status gets 1.
        conf.setTipoLiberacaoOC((short) 1);
        conf.setStatusOCBloqueada(status((short) 0));
        conf.setStatusOCLiberado(status((short) 1));
        ConfiguracaoLiberacaoEmpresa confEmp = new ConfiguracaoLiberacaoEmpresa();
        confEmp.setConfLiberacaoOrdemCompra(conf);
        confEmp.setEmpresa(empresa);
        conf.getEmpresas().add(confEmp);
        // The user's range runs from 0 to maximo. With 1000, an order of 800 is in range and one
        // of 1500 is not.
        ItemConfLibOCUsuValor faixa = new ItemConfLibOCUsuValor();
        faixa.setValorMinimo(0.0);
        faixa.setValorMaximo(maximo);
        ItemConfLibOrdemCompraUsuario confUsuario = new ItemConfLibOrdemCompraUsuario();
        confUsuario.setConfLiberacaoOC(conf);
        confUsuario.setUsuario(usuario);
        confUsuario.setItemConfLibOCValor(faixa);
        conf.getItemConfUsuario().add(confUsuario);
        // The range and the configuration are saved before the company and user links that refer
        // to them.
        save(faixa, conf, confEmp, confUsuario);
        return conf;
    }

    /** A quotation item of a new product with one selected supplier line, of no fiscal model. */
    private void item(CotacaoCompra cot, String nome, double qtd, double preco) {
        ItemCotacaoCompra it = new ItemCotacaoCompra();
        it.setCotacaoCompra(cot);
        // Each item gets a new product and grade named after nome.
        it.setGradeCor(FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, nome)));
        it.setQuantidade(qtd);
        it.setFatorConversao(1.0);
        FornecedorItemCotacaoCompra f = new FornecedorItemCotacaoCompra();
        f.setItemCotacaoCompra(it);
        // The supplier line is selected (1) and carries only a unit price. Discount, freight,
        // insurance and extra costs are zero, so a line is worth quantity × price.
        f.setUnidadeFaturamentoFornecedor(FixturesSuprimentos.unidadeFornecedor(empresa));
        f.setValorUnitario(preco);
        f.setValorDesconto(0.0);
        f.setValorFrete(0.0);
        f.setValorSeguro(0.0);
        f.setValorDespesasAcessorias(0.0);
        f.setSelecionado((short) 1);
        f.setDataPrevFaturamento(new Date());
        it.getFornecedoresItemCotacaoCompra().add(f);
        cot.getItensCotacaoCompra().add(it);
    }

    @Test
    void ordersAreBuiltFromAQuotationWithoutFiscalModels() {
        // Accounting, tax and purchasing options for the company and its group are saved first;
        // the build call receives the purchasing and accounting options.
        empresa = FixturesSuprimentos.empresa();
        OpcoesContabeis opCtb = new OpcoesContabeis();
        opCtb.setGrupoEmpresa(empresa.getGrupoEmpresa());
        OpcoesImpostos opImp = new OpcoesImpostos();
        opImp.setGrupoEmpresa(empresa.getGrupoEmpresa());
        OpcoesImpostosEmp opImpEmp = new OpcoesImpostosEmp();
        opImpEmp.setEmpresa(empresa);
        opImpEmp.setOpcoesImpostos(opImp);
        opImp.getOpcoesImpostosEmpresas().add(opImpEmp);
        OpcoesCompraSuprimentos op = new OpcoesCompraSuprimentos();
        op.setEmpresa(empresa);
        save(opCtb, opImp, op);
        Usuario comprador = FixturesSuprimentos.usuario();
        // The buyer can release orders up to 1000, which is above both order totals.
        liberacaoPorValor(comprador, 1000.0);
        CotacaoCompra cot = new CotacaoCompra();
        cot.setEmpresa(empresa);
        cot.setDataCotacaoCompra(new Date());
        cot.setUsuarioComprador(comprador);
        item(cot, "Cimento", 10.0, 25.0);
        item(cot, "Areia", 4.0, 80.0);
        ServiceCotacaoCompraImpl serviceCotacao = Context.get(ServiceCotacaoCompraImpl.class);
        // The quotation is saved and then read back by id, so the build works on the stored
        // version.
        Long id = serviceCotacao.saveOrUpdate(cot).getIdentificador();

        // one order a supplier, its lines taxed with no fiscal model, saved with the quotation
        List<CotacaoCompra> cotacoes = service.buildOrdemCompraCotacoes(new ArrayList<>(List.of(serviceCotacao.get(id))),
                op, comprador, empresa, null, opCtb);
        // Saving the quotation also stores the orders that the build attached to it.
        serviceCotacao.saveOrUpdate(cotacoes.get(0));
        // Lists the orders of this quotation sorted by total; the mapper reads each release flag
        // during the listing.
        List<OrdemCompra> ordens = FixturesSuprimentos.list("from OrdemCompra where cotacaoCompra.identificador = ?1 order by valorTotal",
                (OrdemCompra o) -> o.getLiberacaoOrdemCompra().getLiberado(), id);
        assertEquals(2, ordens.size());
        // 10 × 25 = 250 and 4 × 80 = 320.
        assertEquals(250.0, ordens.get(0).getValorTotal());
        assertEquals(320.0, ordens.get(1).getValorTotal());
        // 320 lies within the buyer's 0–1000 range, so that order is released.
        assertEquals(Short.valueOf((short) 1), ordens.get(1).getLiberacaoOrdemCompra().getLiberado());
    }

    @Test
    void aQuotationThatHasOrdersKeepsThemWhenBuiltAgain() {
        CotacaoCompra cot = new CotacaoCompra();
        cot.getOrdensCompra().add(new OrdemCompra());
        // A quotation that already has an order makes the build throw, even though every other
        // argument is null.
        assertThrows(RuntimeException.class, () -> service.buildOrdemCompraCotacao(cot, null, null, null, null, null));
        // The existing order is left in place.
        assertEquals(1, cot.getOrdensCompra().size());
    }

    @Test
    void anApprovalGivenUnderAChangedRuleStays() {
        empresa = FixturesSuprimentos.empresa();
        OpcoesContabeis opCtb = new OpcoesContabeis();
        opCtb.setGrupoEmpresa(empresa.getGrupoEmpresa());
        save(opCtb);
        produto = FixturesSuprimentos.produto(empresa, "Bomba");
        Usuario ana = FixturesSuprimentos.usuario();
        Usuario bia = FixturesSuprimentos.usuario();
        ConfiguracaoLiberacaoOrdemCompra conf = liberacaoPorValor(ana, 1000.0);
        // Type 0 first, so the order is saved under no value rule.
        conf.setTipoLiberacaoOC((short) 0);
        save(conf);
        OrdemCompra oc = service.saveOrUpdate(ordem(ana, 500.0));

        // the rule moves from none to value: ana approves anew, and bia's later save keeps it
        conf.setTipoLiberacaoOC((short) 1);
        save(conf);
        // Resaved by ana under the value rule: 500 lies within her range, so the order is
        // released.
        oc = service.saveOrUpdate(oc);
        oc.setUsuario(bia);
        // bia has no range, but the total is unchanged, so the release flag stays 1.
        oc = service.saveOrUpdate(oc);
        assertEquals(Short.valueOf((short) 1), oc.getLiberacaoOrdemCompra().getLiberado());
    }

    @Test
    void ordersAreReleasedByTheUsersValueRange() {
        empresa = FixturesSuprimentos.empresa();
        OpcoesContabeis opCtb = new OpcoesContabeis();
        opCtb.setGrupoEmpresa(empresa.getGrupoEmpresa());
        save(opCtb);
        produto = FixturesSuprimentos.produto(empresa, "Motor");
        Usuario ana = FixturesSuprimentos.usuario();
        Usuario bia = FixturesSuprimentos.usuario();
        ConfiguracaoLiberacaoOrdemCompra conf = liberacaoPorValor(ana, 1000.0);
        StatusOrdemCompra bloqueada = conf.getStatusOCBloqueada();
        StatusOrdemCompra liberada = conf.getStatusOCLiberado();

        // 800 lies within ana's 0–1000 range.
        OrdemCompra dentro = service.saveOrUpdate(ordem(ana, 800.0));
        assertEquals(Short.valueOf((short) 1), dentro.getLiberacaoOrdemCompra().getLiberado());
        // A released order takes the configuration's released status and closes its items.
        assertEquals(liberada.getIdentificador(), dentro.getStatusOrdemCompra().getIdentificador());
        assertEquals(Short.valueOf((short) 1), dentro.getItemOrdemCompra().get(0).getFechado());
        assertEquals(Short.valueOf((short) 1), dentro.getLiberada());
        // no item has a fiscal model that makes financial titles
        assertTrue(dentro.getTitulos().isEmpty());

        // 1500 exceeds the 1000 maximum, so the order is blocked.
        OrdemCompra acima = service.saveOrUpdate(ordem(ana, 1500.0));
        assertEquals(Short.valueOf((short) 0), acima.getLiberacaoOrdemCompra().getLiberado());
        assertEquals(bloqueada.getIdentificador(), acima.getStatusOrdemCompra().getIdentificador());
        // liberada stays null for an order that was never released, unlike the 0 of an order that
        // lost its release further down.
        assertNull(acima.getLiberada());

        // a user without a value range cannot release; a raised total drops the approval
        OrdemCompra semFaixa = service.saveOrUpdate(ordem(bia, 100.0));
        assertEquals(Short.valueOf((short) 0), semFaixa.getLiberacaoOrdemCompra().getLiberado());
        dentro.setUsuario(bia);
        // bia raises the total from 800 to 900 and saves, so the earlier release is dropped and
        // the status returns to blocked.
        dentro.setValorTotal(900.0);
        dentro = service.saveOrUpdate(dentro);
        assertEquals(Short.valueOf((short) 0), dentro.getLiberacaoOrdemCompra().getLiberado());
        assertEquals(bloqueada.getIdentificador(), dentro.getStatusOrdemCompra().getIdentificador());
        assertEquals(Short.valueOf((short) 0), dentro.getLiberada());

        // A new company that has accounting options but no release configuration.
        Empresa semConfiguracao = FixturesSuprimentos.empresa();
        OpcoesContabeis opOutra = new OpcoesContabeis();
        opOutra.setGrupoEmpresa(semConfiguracao.getGrupoEmpresa());
        save(opOutra);
        empresa = semConfiguracao;
        // Saving fails: the RuntimeException thrown wraps an ExceptionInvalidData that carries
        // this code.
        RuntimeException ex = assertThrows(RuntimeException.class, () -> service.saveOrUpdate(ordem(ana, 10.0)));
        assertEquals("E.ERP.0274.001", ((ExceptionInvalidData) ex.getCause()).getErrorCode());
    }
}
