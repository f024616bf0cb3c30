/*
 * Drives ServiceNecessidadeCompraImpl through quotation generation and the open purchase balance
 * of a grade colour. The first test saves purchasing, accounting and stock options for a company,
 * creates three needs on two grades, and turns them into a quotation. It checks the merged items,
 * the buyer, and each need's new situation and link, then that requoting throws and that an
 * unknown identifier gives null. The other two tests build needs, or a purchase order with
 * receipts, and check findSaldoCompraAbertoGradeCor. The empresa field is read by the necessidade
 * helper, so each test sets it first.
 */
package com.fenrevio.basementorservice.service.impl.necessidadecompra;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.constants.enums.opcoesestoque.EnumConstOpEstoqueOp;
import com.fenrevio.basementor.model.vo.Cor;
import com.fenrevio.basementor.model.vo.CotacaoCompra;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemOrdemCompra;
import com.fenrevio.basementor.model.vo.GradeItemRecMercadorias;
import com.fenrevio.basementor.model.vo.GradeItemRecepcaoMercadorias;
import com.fenrevio.basementor.model.vo.ItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.ItemOrdemCompra;
import com.fenrevio.basementor.model.vo.ItemRecepcaoMercadorias;
import com.fenrevio.basementor.model.vo.NecessidadeCompra;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.OpcoesEstoqueOp;
import com.fenrevio.basementor.model.vo.OrdemCompra;
import com.fenrevio.basementor.model.vo.SituacaoNecessidadeCompra;
import com.fenrevio.basementor.model.vo.StatusOrdemCompra;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorservice.capsules.impl.CapsGrEmpresa;
import com.fenrevio.basementorservice.capsules.impl.CapsUsuario;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Purchase needs into a quotation: the selected needs become a quotation of the buyer, the
 * needs of one grade merged into one item when the stock options say so, each need tied to its
 * item and moved to the quoted situation; a need already quoted cannot be quoted again. The needs
 * carry no preferential-purchase flag, as the needs generator leaves it.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceNecessidadeCompraImplTest {

    /**
     * Milliseconds in one day, used to place need dates a number of days after the current time.
     */
    static final long DIA = 86_400_000L;

    @Autowired
    ServiceNecessidadeCompraImpl service;

    /**
     * Assigned at the start of each test; necessidade passes it to setEmpresa, so the helper must
     * not run before it is set.
     */
    Empresa empresa;

    /**
     * Saves a need with deactivation flag 0 and returns the saved instance, whose identifier the
     * tests pass on to the service.
     */
    private NecessidadeCompra necessidade(GradeCor g, double qtd, Date data, String obs) {
        NecessidadeCompra n = new NecessidadeCompra();
        n.setEmpresa(empresa);
        n.setGradeCor(g);
        n.setQuantidadeNecessidade(qtd);
        n.setDataNecessidade(data);
        n.setObservacao(obs);
        n.setDesativarNecessidade((short) 0);
        return service.saveOrUpdate(n);
    }

    @Test
    void needsBecomeAQuotationOnce() throws Exception {
        empresa = FixturesSuprimentos.empresa();
        Usuario comprador = FixturesSuprimentos.usuario();
        // the company capsule carries the company id; the accounting options are those of its
        // group, whose id differs
        OpcoesContabeis opCtb = new OpcoesContabeis();
        opCtb.setGrupoEmpresa(empresa.getGrupoEmpresa());
        SituacaoNecessidadeCompra cotada = new SituacaoNecessidadeCompra();
        OpcoesCompraSuprimentos op = new OpcoesCompraSuprimentos();
        op.setEmpresa(empresa);
        // A 10-day validity, the situation quoted needs move to, and 1 so that need observations
        // are copied into the quotation item. The merged item's observation is then expected as
        // the two notes joined by a space.
        op.setDiasValidadeCotCompras(10.0);
        op.setSituacaoNecessidadeCotacao(cotada);
        op.setReplicarObsNecessidadeCotacao((short) 1);
        OpcoesEstoque opEst = new OpcoesEstoque();
        opEst.setEmpresa(empresa);
        // A stock option with code UNIFICAR_ITENS_NECESSIDADE_COTACAO and value "1" is what the
        // test expects to merge needs of one grade into one item. It is reachable only through the
        // stock options' list, which is saved with them.
        OpcoesEstoqueOp unificar = new OpcoesEstoqueOp();
        unificar.setOpcoesEstoque(opEst);
        unificar.setCodigo(EnumConstOpEstoqueOp.UNIFICAR_ITENS_NECESSIDADE_COTACAO.getCodigo());
        unificar.setValor("1");
        opEst.getOpcoesEstoqueOp().add(unificar);
        save(opCtb, cotada, op, opEst);
        GradeCor parafuso = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Parafuso"));
        GradeCor porca = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Porca"));
        long hoje = System.currentTimeMillis();
        // Parafuso needs 100 at day 10 and 50 at day 5, porca needs 30 at day 7. With merging, two
        // items of 150 and 30 are expected, and the merged item's deadline is day 5, the earlier
        // of the two.
        NecessidadeCompra n1 = necessidade(parafuso, 100.0, new Date(hoje + 10 * DIA), "linha 1");
        NecessidadeCompra n2 = necessidade(parafuso, 50.0, new Date(hoje + 5 * DIA), "linha 2");
        NecessidadeCompra n3 = necessidade(porca, 30.0, new Date(hoje + 7 * DIA), null);
        Long[] ids = {n1.getIdentificador(), n2.getIdentificador(), n3.getIdentificador()};

        // The second argument is null in every call to gerarCotacao in this test.
        CotacaoCompra cot = service.gerarCotacao(ids, null, CapsUsuario.n(comprador.getIdentificador()), CapsGrEmpresa.n(empresa.getIdentificador()));

        // Items are fetched by HQL on the quotation identifier, then sorted by quantity. Index 0
        // is then the 30.0 porca item and index 1 the merged 150.0 item, whatever order the query
        // returns.
        List<ItemCotacaoCompra> itens = FixturesSuprimentos.list("from ItemCotacaoCompra where cotacaoCompra.identificador = ?1",
                (ItemCotacaoCompra i) -> i.getNecessidadesCompra().size(), cot.getIdentificador());
        itens.sort(Comparator.comparing(ItemCotacaoCompra::getQuantidade));
        assertEquals(2, itens.size());
        assertEquals(30.0, itens.get(0).getQuantidade());
        assertEquals(150.0, itens.get(1).getQuantidade());
        assertEquals(2, itens.get(1).getNecessidadesCompra().size());
        assertEquals("linha 1 linha 2", itens.get(1).getObservacao());
        // the item must be delivered by the earliest need
        assertEquals(hoje + 5 * DIA, itens.get(1).getDataMaxEntrega().getTime());
        assertEquals(comprador.getIdentificador(), cot.getUsuarioComprador().getIdentificador());
        assertEquals(Short.valueOf((short) 0), cot.getFechada());
        NecessidadeCompra cotadaN1 = FixturesSuprimentos.list("from NecessidadeCompra where identificador = ?1",
                (NecessidadeCompra n) -> n.getItemCotacaoCompraGerada().getIdentificador(), n1.getIdentificador()).get(0);
        assertEquals(cotada.getIdentificador(), cotadaN1.getSituacaoNecessidadeCompra().getIdentificador());
        assertEquals(itens.get(1).getIdentificador(), cotadaN1.getItemCotacaoCompraGerada().getIdentificador());

        // n3 is now in the quoted situation, so quoting it again must throw.
        assertThrows(Exception.class, () -> service.gerarCotacao(new Long[]{n3.getIdentificador()}, null,
                CapsUsuario.n(comprador.getIdentificador()), CapsGrEmpresa.n(empresa.getIdentificador())));
        // -1 matches no need, and the call is expected to return null rather than throw.
        assertNull(service.gerarCotacao(new Long[]{-1L}, null, CapsUsuario.n(comprador.getIdentificador()), CapsGrEmpresa.n(empresa.getIdentificador())));
    }

    @Test
    void needWithoutDeactivationFlagCountsInTheOpenBalance() {
        empresa = FixturesSuprimentos.empresa();
        GradeCor arruela = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Arruela"));
        // Three needs on one grade: 20 with flag 0, 7 with the flag cleared to null, and 5 with
        // flag 1. The expected balance 27 = 20 + 7 means a null flag counts like 0, while 1 leaves
        // the need out.
        necessidade(arruela, 20.0, new Date(), null);
        NecessidadeCompra semMarca = necessidade(arruela, 7.0, new Date(), null);
        semMarca.setDesativarNecessidade(null);
        // Saved again after clearing, because necessidade always stores the flag as 0.
        service.saveOrUpdate(semMarca);
        NecessidadeCompra desativada = necessidade(arruela, 5.0, new Date(), null);
        desativada.setDesativarNecessidade((short) 1);
        service.saveOrUpdate(desativada);

        assertEquals(27.0, service.findSaldoCompraAbertoGradeCor(arruela));
    }

    /**
     * Builds one order line for a colour with its ordered quantity, plus one receipt row per
     * received amount tied to the line. The line is added to the item's collection before being
     * returned.
     */
    private static GradeItemOrdemCompra linha(ItemOrdemCompra it, GradeCor g, double qtd, double... recebidas) {
        GradeItemOrdemCompra l = new GradeItemOrdemCompra();
        l.setItemOrdemCompra(it);
        l.setGradeCor(g);
        l.setQuantidade(qtd);
        for (double r : recebidas) {
            GradeItemRecepcaoMercadorias rec = new GradeItemRecepcaoMercadorias();
            rec.setGradeItemOrdemCompra(l);
            rec.setQuantidade(r);
            l.getGradeItemRecepcaoMercadorias().add(rec);
        }
        it.getGradeItemOrdemCompra().add(l);
        return l;
    }

    /**
     * Builds one goods receipt of the item with one grade row per quantity. These rows carry a
     * quantity but no colour, unlike the receipts linha attaches to a line.
     */
    private static void recepcao(ItemOrdemCompra it, double... quantidades) {
        ItemRecepcaoMercadorias rec = new ItemRecepcaoMercadorias();
        rec.setItemOrdemCompra(it);
        for (double q : quantidades) {
            GradeItemRecMercadorias g = new GradeItemRecMercadorias();
            g.setItemRecepcaoMercadorias(rec);
            g.setQuantidade(q);
            rec.getGradeItemRecMercadorias().add(g);
        }
        it.getItemRecepcaoMercadorias().add(rec);
    }

    /**
     * An open order item of two colours, 20 of the first received in two deliveries of 5 and 3
     * and 10 of the second received whole: the first colour still has 12 on order, the second none.
     */
    @Test
    void openOrderBalanceIsThatOfTheColourLessItsReceipts() {
        empresa = FixturesSuprimentos.empresa();
        GradeCor azul = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Tecido"));
        Cor vermelho = new Cor();
        vermelho.setNome("Vermelho");
        // A second colour on the same product grade as azul, so both lines belong to one order
        // item.
        GradeCor vermelha = new GradeCor();
        vermelha.setCor(vermelho);
        vermelha.setProdutoGrade(azul.getProdutoGrade());
        save(vermelho, vermelha);
        StatusOrdemCompra aberta = new StatusOrdemCompra();
        // Status 0 on the order and fechado 0 on the item are the open state this test relies on.
        aberta.setStatus((short) 0);
        OrdemCompra oc = new OrdemCompra();
        oc.setEmpresa(empresa);
        oc.setStatusOrdemCompra(aberta);
        ItemOrdemCompra it = new ItemOrdemCompra();
        it.setOrdemCompra(oc);
        it.setProduto(azul.getProdutoGrade().getProduto());
        it.setQuantidadeTotal(30.0);
        it.setFechado((short) 0);
        oc.getItemOrdemCompra().add(it);
        // Azul has 20 ordered with receipts of 5 and 3, so 20 - 8 = 12 remain; vermelha has 10
        // ordered and 10 received, so 0 remain. The item-level receptions total the same 5 + 10 +
        // 3 = 18 of the item's 30.
        linha(it, azul, 20.0, 5.0, 3.0);
        linha(it, vermelha, 10.0, 10.0);
        recepcao(it, 5.0, 10.0);
        recepcao(it, 3.0);
        // Only the status and the order are passed to save; the item, lines and receipts are
        // reachable only through the order's collections.
        save(aberta, oc);

        assertEquals(12.0, service.findSaldoCompraAbertoGradeCor(azul));
        assertEquals(0.0, service.findSaldoCompraAbertoGradeCor(vermelha));
    }
}
