/*
 * Integration test that creates a company, one product grade, two own stock centres and one lot in
 * the database. It posts two opening balances into centre A and then a transfer of 3 units from A
 * to B, and checks the balance queries and the daily rows. DbObjFixtures is rebuilt before each
 * test around the injected SessionFactory and transaction manager. The two private helpers
 * assemble the header, item and grade-line graphs and save them through the real services, so each
 * service's own save logic runs. The openings are saved before the transfer, and
 * reprocessarEstoque is called before getMovimentacoes reads the daily rows.
 */
package com.fenrevio.basementorservice.service.impl.saldoestoque;

import static com.fenrevio.basementorservice.DbObjFixtures.dia;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeral;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeralBasico;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemImpSaldo;
import com.fenrevio.basementor.model.vo.GradeItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.ImplantacaoSaldos;
import com.fenrevio.basementor.model.vo.ItemImplantaSaldo;
import com.fenrevio.basementor.model.vo.ItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TransferenciaCentroEstoque;
import com.fenrevio.basementor.model.vo.WmsOpcoes;
import com.fenrevio.basementorservice.DbObjFixtures;
import com.fenrevio.basementorservice.service.impl.implantacaosaldos.ServiceImplantacaoSaldosImpl;
import com.fenrevio.basementorservice.service.impl.transferenciacentroestoque.ServiceTransferenciaCentroEstoqueImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Query stock balances: the balances per stock centre and lot that ServiceSaldoEstoqueImpl
 * reads through SALDO_PRODUTO_DETALHADO after a stock centre transfer, and the daily stock rows
 * that PROCESSA_SALDO_ESTOQUE rebuilds (the transfer's exit counted as internal), from opening
 * balances and a transfer saved through their services.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceSaldoEstoqueCentroLoteTest {

    /**
     * Short names for the option values that every balance query here takes; PROPRIO and TERCEIROS
     * select own against third-party stock centres, as the null result for TERCEIROS below shows.
     */
    private static final EnumConstCentroEstTipoPropTerc PROPRIO = EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO;
    private static final EnumConstCentroEstDisponibilidade TODOS = EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS;
    private static final EnumConstSaldoEstTipoSaldoQtde QTD_TUDO = EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO;
    private static final EnumConstSaldoEstTipoCarregQtdeVlr CARREGA_TUDO = EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_TUDO;

    @Autowired
    ServiceSaldoEstoqueImpl serviceSaldoEstoque;

    @Autowired
    ServiceImplantacaoSaldosImpl serviceImplantacaoSaldos;

    @Autowired
    ServiceTransferenciaCentroEstoqueImpl serviceTransferencia;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Rebuilt in fixtures() before every test, so each test gets a helper bound to the
     * Spring-managed session factory and transaction manager.
     */
    DbObjFixtures fx;

    @BeforeEach
    void fixtures() {
        fx = new DbObjFixtures(sessionFactory, transactionManager);
    }

    @Test
    void transferMovesTheBalanceBetweenCentresAndDailyRowsFollow() {
        Empresa empresa = fx.empresa();
        WmsOpcoes wms = new WmsOpcoes();
        wms.setEmpresa(empresa);
        // The company's WMS options are saved with the automatic-entry value at 0 before any stock
        // movement is posted for that company.
        wms.setEfetuarEntradaWmsAuto(0d);
        fx.save(wms);
        // The single grade used throughout; its product is read back through getProdutoGrade and
        // used for every query.
        GradeCor grade = fx.produto(empresa, 1, 1);
        Produto produto = grade.getProdutoGrade().getProduto();
        // Both centres are built with the same arguments but are separate rows, and the later
        // asserts tell them apart by identifier.
        CentroEstoque centroA = fx.centroEstoque(empresa, (short) 0);
        CentroEstoque centroB = fx.centroEstoque(empresa, (short) 0);
        LoteFabricacao lote = fx.lote(produto, dia(2024, 2, 1));

        // Both openings go into centre A on the same lot, 10 units each at unit costs 5 and 8, so
        // the grade holds 20 units worth 10 x 5 + 10 x 8 = 130.
        implantar(empresa, centroA, grade, lote, dia(2024, 3, 1), 10, 5);
        implantar(empresa, centroA, grade, lote, dia(2024, 3, 5), 10, 8);
        // Dated 8 March, after both openings, so the queries at that date see all three movements.
        transferir(empresa, centroA, centroB, grade, lote, dia(2024, 3, 8), 3);

        // The transfer leaves the grade's balance and the average entry cost (10 x 5 + 10 x 8) / 20
        // as they were.
        SaldoEstoqueGeralBasico saldo = serviceSaldoEstoque.findSaldoGradeCor(produto, grade, dia(2024, 3, 8), empresa,
                EnumConstSaldoEstTipoSaldo.TIPO_SALDO_GRADE, QTD_TUDO, CARREGA_TUDO, TODOS, PROPRIO, null);
        // Moving stock between two own centres does not change the grade total of 20 units.
        assertEquals(20d, saldo.getQuantidade(), 1e-9);
        // getValor is the total value 130, not the unit average 130 / 20 = 6.5.
        assertEquals(130d, saldo.getValor(), 1e-9);
        // Third-party stock centres hold none of it.
        assertNull(serviceSaldoEstoque.findSaldoGradeCor(produto, grade, dia(2024, 3, 8), empresa,
                EnumConstSaldoEstTipoSaldo.TIPO_SALDO_GRADE, QTD_TUDO, CARREGA_TUDO, TODOS,
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_TERCEIROS, null));

        // Per stock centre and lot the transfer moved 3 units from A to B.
        SaldoEstoqueGeral emA = serviceSaldoEstoque.findSaldoGradeCentroEstoqueLote(produto, grade, dia(2024, 3, 8), empresa, lote, centroA,
                EnumConstSaldoEstTipoSaldo.TIPO_SALDO_LOTE_FABRICACAO, QTD_TUDO, CARREGA_TUDO, TODOS, PROPRIO, null);
        SaldoEstoqueGeral emB = serviceSaldoEstoque.findSaldoGradeCentroEstoqueLote(produto, grade, dia(2024, 3, 8), empresa, lote, centroB,
                EnumConstSaldoEstTipoSaldo.TIPO_SALDO_LOTE_FABRICACAO, QTD_TUDO, CARREGA_TUDO, TODOS, PROPRIO, null);
        // Centre A: 20 units in less the 3 transferred out gives 17.
        assertEquals(17d, emA.getQuantidade(), 1e-9);
        // The transfer shows up in A as an exit of 3.
        assertEquals(3d, emA.getQuantidadeSaida(), 1e-9);
        // Centre B received only the transfer, so it holds exactly 3.
        assertEquals(3d, emB.getQuantidade(), 1e-9);
        // The record returned for B carries the lot and the centre that were asked for.
        assertEquals(lote.getIdentificador(), emB.getLoteFabricacao().getIdentificador());
        assertEquals(centroB.getIdentificador(), emB.getCentroEstoque().getIdentificador());

        // The daily stock rows, rebuilt by the reprocessing, hold each day's entries and exits.
        serviceSaldoEstoque.reprocessarEstoque(dia(2024, 3, 1), produto.getIdentificador(), produto.getIdentificador());
        // Reads March for centre A only: the product range and the centre range each start and end
        // on the same identifier.
        List<HashMap> dias = serviceSaldoEstoque.getMovimentacoes(dia(2024, 3, 1), dia(2024, 3, 31), empresa.getIdentificador(),
                (short) 1, produto.getIdentificador(), produto.getIdentificador(), (short) 0,
                centroA.getIdentificador(), centroA.getIdentificador());
        // Three rows, matching the three dates with movement in A: the openings on 1 and 5 March
        // and the transfer on 8 March.
        assertEquals(3, dias.size());
        // Each row is a map keyed by column name; the value is read through Number, so any numeric
        // type the query returns converts to double.
        double entradas = dias.stream().mapToDouble(h -> ((Number) h.get("QUANTIDADE_ENTRADA")).doubleValue()).sum();
        double saidas = dias.stream().mapToDouble(h -> ((Number) h.get("QUANTIDADE_SAIDA")).doubleValue()).sum();
        // Entries 10 + 10 = 20 and exits 3 match the balance checks above.
        assertEquals(20d, entradas, 1e-9);
        assertEquals(3d, saidas, 1e-9);
        // The product has movements, so it is not listed among the products without any.
        assertTrue(serviceSaldoEstoque.getProdutosSemMovimentacoes((short) 1, produto.getIdentificador(), produto.getIdentificador(), null).isEmpty());
    }

    /**
     * Builds one opening-balance header dated data, with one item in the given centre carrying the
     * total quantity and unit cost, and one grade line tied to the lot; dataCadastro is always the
     * current time.
     */
    private void implantar(Empresa empresa, CentroEstoque centro, GradeCor grade, LoteFabricacao lote, Date data, double quantidade, double valorUnitario) {
        ImplantacaoSaldos imp = new ImplantacaoSaldos();
        imp.setEmpresa(empresa);
        imp.setDataEntradaSaida(data);
        imp.setDataCadastro(new Date());
        ItemImplantaSaldo item = new ItemImplantaSaldo();
        item.setProduto(grade.getProdutoGrade().getProduto());
        item.setCentroEstoque(centro);
        item.setQuantidadeTotal(quantidade);
        item.setValorUnitario(valorUnitario);
        GradeItemImpSaldo g = new GradeItemImpSaldo(grade);
        g.setLoteFabricacao(lote);
        item.getGradeItem().add(g);
        imp.getItemImplantaSaldo().add(item);
        // The save order of saveDTO: the beforeSave hook, then saveOrUpdate.
        serviceImplantacaoSaldos.saveOrUpdate(serviceImplantacaoSaldos.beforeSave(imp));
    }

    /**
     * Builds a transfer whose origin, destination and date are repeated on the header, the item
     * and the grade line, while the quantity is set only on the grade line; unlike implantar it
     * calls saveOrUpdate without beforeSave.
     */
    private void transferir(Empresa empresa, CentroEstoque origem, CentroEstoque destino, GradeCor grade, LoteFabricacao lote, Date data, double quantidade) {
        TransferenciaCentroEstoque t = new TransferenciaCentroEstoque();
        t.setEmpresa(empresa);
        t.setOrigem(origem);
        t.setDestino(destino);
        t.setDataTransferencia(data);
        t.setDataCadastro(new Date());
        ItemTransfCentroEstoque item = new ItemTransfCentroEstoque();
        item.setProduto(grade.getProdutoGrade().getProduto());
        item.setOrigem(origem);
        item.setDestino(destino);
        GradeItemTransfCentroEstoque g = new GradeItemTransfCentroEstoque(grade);
        g.setOrigem(origem);
        g.setDestino(destino);
        g.setEmpresa(empresa);
        g.setDataTransferencia(data);
        g.setLoteFabricacao(lote);
        g.setQuantidade(quantidade);
        item.getGradeItemTransCentroEst().add(g);
        t.getItemTransfCentroEstoque().add(item);
        serviceTransferencia.saveOrUpdate(t);
    }
}
