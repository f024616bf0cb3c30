/*
 * Exercises the WMS order component and services. The first test builds a sales order in memory
 * and calls CompWmsPedido.gerarWmsPedido twice, checking items, grades, totals, weight, order
 * situation and status. The other three save orders through ServiceWmsPedidoImpl, always via
 * beforeSave then saveOrUpdate, on records made by FixturesSuprimentos and stock entries from
 * ServiceWmsSaldoEstoqueImplTest. They check the picking map and box suggestion against lot
 * balances. They also check that removing one grade from a saved item keeps the item and its
 * packaging, and that an order above stock still saves with default options.
 */
package com.fenrevio.basementorservice.components.wmspedido;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.fenrevio.basementor.constants.enums.opcoesestoque.EnumConstOpEstoqueEstrategia;
import com.fenrevio.basementor.constants.enums.wmsopcoes.EnumConstTipoSugestaoEmbWms;
import com.fenrevio.basementor.constants.enums.wmsopcoes.EnumConstWmsOpcoesOp;
import com.fenrevio.basementor.model.vo.Embalagem;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Expedicao;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ProdutoGrade;
import com.fenrevio.basementor.model.vo.SituacaoPedidos;
import com.fenrevio.basementor.model.vo.WmsEndereco;
import com.fenrevio.basementor.model.vo.WmsOpcoes;
import com.fenrevio.basementor.model.vo.WmsOpcoesOp;
import com.fenrevio.basementor.model.vo.WmsPedido;
import com.fenrevio.basementor.model.vo.WmsPedidoItem;
import com.fenrevio.basementor.model.vo.WmsPedidoItemEmb;
import com.fenrevio.basementor.model.vo.WmsPedidoItemGrade;
import com.fenrevio.basementor.model.vo.WmsStatusPedido;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorservice.service.impl.wmspedido.ServiceWmsPedidoImpl;
import com.fenrevio.basementorservice.service.impl.wmssaldoestoque.ServiceWmsSaldoEstoqueImplTest;
import com.fenrevio.basementorservice.service.impl.wmsseparacaopedido.ServiceWmsSeparacaoPedidoImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.wmspedido.web.DTOWmsPedidoMapaSep;
import com.fenrevio.touchvomodel.vo.wmsseparacaopedido.web.DTOWmsSeparacaoPedido;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * WMS order picking: the WMS order of an expedition takes one item per order item, the whole
 * quantity on the principal grade when the product has one (else grade by grade), totals with the
 * products' weight, and a status that never goes back in sequence. Its picking map and packaging
 * suggestion draw on the lot balances of the WMS addresses.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompWmsPedidoTest {

    @Autowired
    CompWmsPedido comp;

    @Autowired
    ServiceWmsPedidoImpl serviceWmsPedido;

    @Autowired
    ServiceWmsSeparacaoPedidoImpl serviceSeparacao;

    /**
     * Adds a colour grade to the product grade's list, with the principal flag stored as 1 or 0.
     */
    private static GradeCor grade(Produto p, ProdutoGrade pg, boolean principal) {
        GradeCor g = new GradeCor();
        g.setProdutoGrade(pg);
        g.setGradePrincipal((short) (principal ? 1 : 0));
        pg.getGradesCores().add(g);
        return g;
    }

    /**
     * Each product gets exactly one ProdutoGrade and zero volume, so the weight totals depend on
     * unit weight alone.
     */
    private static Produto produto(String nome, double peso) {
        Produto p = new Produto();
        p.setNome(nome);
        p.setPesoUnitario(peso);
        p.setVolume(0.0);
        ProdutoGrade pg = new ProdutoGrade();
        pg.setProduto(p);
        p.getGradesProduto().add(pg);
        return p;
    }

    /**
     * Finds the order item of the same product by identity or creates it. Repeated calls for one
     * product add grade lines to one item, so the order below has two items, not four.
     */
    private static void item(Pedido ped, Produto p, GradeCor g, double qtd) {
        ItemPedido it = ped.getItemPedido().stream().filter(i -> i.getProduto() == p).findFirst().orElseGet(() -> {
            ItemPedido n = new ItemPedido();
            n.setProduto(p);
            ped.getItemPedido().add(n);
            return n;
        });
        GradeItemPedido gi = new GradeItemPedido();
        gi.setGradeCor(g);
        gi.setQuantidade(qtd);
        it.getGradeItemPedido().add(gi);
    }

    /**
     * Status objects differ only by sequence, which gerarWmsPedido compares to decide whether to
     * replace the current status.
     */
    private static WmsStatusPedido status(double seq) {
        WmsStatusPedido s = new WmsStatusPedido();
        s.setSequencia(seq);
        return s;
    }

    @Test
    void wmsOrderFollowsTheSalesOrderGrades() throws Exception {
        Produto camisa = produto("Camisa", 0.2);
        GradeCor p = grade(camisa, camisa.getGradesProduto().get(0), false);
        GradeCor m = grade(camisa, camisa.getGradesProduto().get(0), false);
        Produto tinta = produto("Tinta", 3.0);
        GradeCor lata = grade(tinta, tinta.getGradesProduto().get(0), false);
        // Tinta's principal grade has no sales quantity of its own; its presence is what folds the
        // lata quantities into it.
        GradeCor principal = grade(tinta, tinta.getGradesProduto().get(0), true);
        Pedido ped = new Pedido();
        item(ped, camisa, p, 3.0);
        item(ped, camisa, m, 5.0);
        item(ped, tinta, lata, 2.0);
        item(ped, tinta, lata, 1.0);
        Expedicao exp = new Expedicao();
        exp.setEmpresa(new Empresa());
        exp.setPedido(ped);
        SituacaoPedidos emSeparacao = new SituacaoPedidos();
        WmsOpcoes op = new WmsOpcoes();
        op.setStatusPedidoSolicitacao(status(2));
        op.setSituacaoPedVendaWmsSol(emSeparacao);
        // Reservation of stock is off, so this generation needs no saved balances.
        op.setReservarEstoqueWmsPed((short) 0);

        comp.gerarWmsPedido(exp, op, null);

        WmsPedido w = exp.getWmsPedido();
        assertSame(exp, w.getExpedicao());
        assertEquals(2, w.getItens().size());
        WmsPedidoItem itCamisa = w.getItens().get(0);
        assertEquals(2, itCamisa.getGrades().size());
        // Camisa has no principal grade, so it keeps both grades: 3 + 5 = 8.
        assertEquals(8.0, itCamisa.getQuantidadeTotal());
        WmsPedidoItem itTinta = w.getItens().get(1);
        assertEquals(1, itTinta.getGrades().size());
        assertSame(principal, itTinta.getGrades().get(0).getGradeCor());
        // The two lata lines, 2 + 1, arrive as a single 3 on the principal grade.
        assertEquals(3.0, itTinta.getGrades().get(0).getQuantidade());
        assertEquals(11.0, w.getQuantidadeTotal());
        // 8 shirts at 0.2 plus 3 cans at 3.0 give 1.6 + 9.0 = 10.6.
        assertEquals(8 * 0.2 + 3 * 3.0, w.getPesoTotal(), 1e-9);
        // The sales order takes the situation configured for WMS requests.
        assertSame(emSeparacao, ped.getSituacaoPedido());
        assertSame(op.getStatusPedidoSolicitacao(), w.getStatusPedido());

        // a later generation with a status of a lower sequence keeps the current status
        WmsStatusPedido atual = w.getStatusPedido();
        op.setStatusPedidoSolicitacao(status(1));
        comp.gerarWmsPedido(exp, op, null);
        assertSame(atual, w.getStatusPedido());
        // The second generation appends two more items to the existing order instead of replacing
        // its items, giving 4.
        assertEquals(4, w.getItens().size());
    }

    @Test
    void pickingMapAndBoxesTakeTheAddressesLots() throws Exception {
        Empresa empresa = FixturesSuprimentos.empresa();
        WmsOpcoes op = new WmsOpcoes();
        op.setEmpresa(empresa);
        // The balance search strategy is oldest-first, which decides the lot order asserted on the
        // map.
        op.setEstrategiaBuscaSaldos(EnumConstOpEstoqueEstrategia.PEPS_MAIS_ANTIGO.value);
        WmsOpcoesOp sugerir = new WmsOpcoesOp();
        sugerir.setWmsOpcoes(op);
        // This option, valued with the stock-based packaging suggestion, is what
        // getSugestaoEmbalagens reads later.
        sugerir.setCodigo(EnumConstWmsOpcoesOp.SUGERIR_END_VAZIOS.getCodigo());
        sugerir.setValor(String.valueOf(EnumConstTipoSugestaoEmbWms.SUGERIR_EMBALAGENS_ESTOQUE.value));
        op.getOpcoesWmsOp().add(sugerir);
        Embalagem caixa = new Embalagem();
        caixa.setNome("Caixa");
        caixa.setPeso(0.5);
        // Weight and volume capacities are well above what 4 units fill, so only the 4 units per
        // box set below limit each box.
        caixa.setCapacidadePeso(100.0);
        caixa.setCapacidadeVolume(10.0);
        FixturesSuprimentos.save(op, caixa);
        GradeCor grade = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Azulejo"));
        long hoje = System.currentTimeMillis();
        // Lot Z1 is 90 days old and Z2 30 days old; 86_400_000 is milliseconds per day.
        LoteFabricacao velho = FixturesSuprimentos.lote(grade.getProdutoGrade().getProduto(), "Z1", new Date(hoje - 90 * 86_400_000L));
        LoteFabricacao novo = FixturesSuprimentos.lote(grade.getProdutoGrade().getProduto(), "Z2", new Date(hoje - 30 * 86_400_000L));
        String u = FixturesSuprimentos.unico();
        WmsEndereco a = ServiceWmsSaldoEstoqueImplTest.endereco(empresa, "A" + u);
        WmsEndereco b = ServiceWmsSaldoEstoqueImplTest.endereco(empresa, "B" + u);
        // The newer lot has 6 at address A and the older lot 4 at address B, both entered a day
        // ago, so 10 are available for the 7 requested.
        ServiceWmsSaldoEstoqueImplTest.entrada(empresa, grade, novo, a, 6.0, new Date(hoje - 86_400_000L));
        ServiceWmsSaldoEstoqueImplTest.entrada(empresa, grade, velho, b, 4.0, new Date(hoje - 86_400_000L));
        WmsPedido w = new WmsPedido();
        w.setEmpresa(empresa);
        WmsPedidoItem it = new WmsPedidoItem();
        it.setProduto(grade.getProdutoGrade().getProduto());
        it.setQuantidadeTotal(7.0);
        WmsPedidoItemGrade g = new WmsPedidoItemGrade();
        g.setGradeCor(grade);
        g.setQuantidade(7.0);
        it.getGrades().add(g);
        // Two boxes of 4 hold up to 8, one more than the 7 ordered.
        WmsPedidoItemEmb emb = new WmsPedidoItemEmb();
        emb.setEmbalagem(caixa);
        emb.setNrEmbalagem(2);
        emb.setQtdePorEmbalagem(4.0);
        it.getItensEmbalagens().add(emb);
        w.getItens().add(it);
        // The order is saved through beforeSave and then saveOrUpdate, and w is replaced by the
        // returned instance so its identifier is available.
        w = serviceWmsPedido.saveOrUpdate(serviceWmsPedido.beforeSave(w));

        // the map takes the oldest lot first, at its address
        List<DTOWmsPedidoMapaSep.DTOWmsPedidoMapaSepItem> mapa = serviceWmsPedido.getMapaSeparacao(w.getIdentificador()).getItensMapa();
        assertEquals(2, mapa.size());
        assertEquals(velho.getIdentificador(), mapa.get(0).getLoteFabricacaoIdentificador());
        assertEquals(b.getIdentificador(), mapa.get(0).getWmsEnderecoIdentificador());
        assertEquals(4.0, mapa.get(0).getQuantidade());
        assertEquals(novo.getIdentificador(), mapa.get(1).getLoteFabricacaoIdentificador());
        // The older lot is used up first (4 from B), then the remaining 7 - 4 = 3 come from the
        // newer lot.
        assertEquals(3.0, mapa.get(1).getQuantidade());

        // two boxes of 4 are filled in turn from the addresses' lots
        List<DTOWmsSeparacaoPedido.DTOWmsSeparacaoProdutosEmb> caixas = serviceSeparacao.getSugestaoEmbalagens(w.getIdentificador());
        assertEquals(2, caixas.size());
        assertEquals(4.0, caixas.get(0).getGradesConf().stream().mapToDouble(i -> i.getQuantidadeConf()).sum());
        // The first box is filled to its 4 and the second takes the remaining 3.
        assertEquals(3.0, caixas.get(1).getGradesConf().stream().mapToDouble(i -> i.getQuantidadeConf()).sum());

        // a separation without a map takes the order's map when it is applied
        DTOWmsSeparacaoPedido sep = new DTOWmsSeparacaoPedido();
        sep.setPedidoWmsIdentificador(w.getIdentificador());
        sep.getEmbalagens().addAll(caixas);
        // Applying the map to a separation built from the suggested boxes must place all 7 units.
        assertEquals(7.0, serviceSeparacao.aplicarMapaSeparacao(sep).getEmbalagens().stream()
                .flatMap(c -> c.getGradesConf().stream()).mapToDouble(i -> i.getQuantidadeConf()).sum());
    }

    @Test
    void droppingOneGradeOfASavedOrderKeepsItsItem() {
        Empresa empresa = FixturesSuprimentos.empresa();
        WmsOpcoes op = new WmsOpcoes();
        op.setEmpresa(empresa);
        Embalagem caixa = new Embalagem();
        caixa.setNome("Caixa");
        FixturesSuprimentos.save(op, caixa);
        GradeCor p = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Camisa"));
        // A second grade of the same product grade, saved on its own; it gets no stock entry.
        GradeCor m = new GradeCor();
        m.setProdutoGrade(p.getProdutoGrade());
        FixturesSuprimentos.save(m);
        LoteFabricacao lote = FixturesSuprimentos.lote(p.getProdutoGrade().getProduto(), "C1", new Date());
        WmsEndereco a = ServiceWmsSaldoEstoqueImplTest.endereco(empresa, "C" + FixturesSuprimentos.unico());
        // Only grade p has stock, 10 units at address C, which covers its 3 units but not m's 5.
        ServiceWmsSaldoEstoqueImplTest.entrada(empresa, p, lote, a, 10.0, new Date(System.currentTimeMillis() - 86_400_000L));
        WmsPedido w = new WmsPedido();
        w.setEmpresa(empresa);
        WmsPedidoItem it = new WmsPedidoItem();
        it.setProduto(p.getProdutoGrade().getProduto());
        it.setQuantidadeTotal(8.0);
        for (GradeCor g : new GradeCor[]{p, m}) {
            WmsPedidoItemGrade wg = new WmsPedidoItemGrade();
            wg.setGradeCor(g);
            wg.setQuantidade(g == p ? 3.0 : 5.0);
            it.getGrades().add(wg);
        }
        WmsPedidoItemEmb emb = new WmsPedidoItemEmb();
        emb.setEmbalagem(caixa);
        // One box for the whole 3 + 5 = 8, which must survive the grade removal.
        emb.setNrEmbalagem(1);
        emb.setQtdePorEmbalagem(8.0);
        it.getItensEmbalagens().add(emb);
        w.getItens().add(it);
        Long id = serviceWmsPedido.saveOrUpdate(serviceWmsPedido.beforeSave(w)).getIdentificador();

        // the second grade is dropped from the item and the order saved again
        FixturesSuprimentos.tx(() -> {
            WmsPedido salvo = serviceWmsPedido.get(id);
            salvo.getItens().get(0).getGrades().removeIf(g -> g.getGradeCor().getIdentificador().equals(m.getIdentificador()));
            return serviceWmsPedido.saveOrUpdate(serviceWmsPedido.beforeSave(salvo));
        });

        List<WmsPedidoItem> itens = FixturesSuprimentos.list("from WmsPedidoItem i where i.wmsPedido.identificador = ?1",
                i -> org.hibernate.Hibernate.initialize(i.getItensEmbalagens()), id);
        assertEquals(1, itens.size());
        List<WmsPedidoItemGrade> grades = FixturesSuprimentos.list("from WmsPedidoItemGrade g where g.wmsPedidoItem.identificador = ?1", null, itens.get(0).getIdentificador());
        assertEquals(1, grades.size());
        // The remaining grade keeps its own 3 units; m's 5 are not moved onto it.
        assertEquals(3.0, grades.get(0).getQuantidade());
        assertEquals(1, itens.get(0).getItensEmbalagens().size());
    }

    @Test
    void orderAboveStockIsSavedWhileTheOptionIsOff() {
        Empresa empresa = FixturesSuprimentos.empresa();
        WmsOpcoes op = new WmsOpcoes();
        op.setEmpresa(empresa);
        // The options are saved with nothing set, leaving the stock-related options off.
        FixturesSuprimentos.save(op);
        GradeCor g = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Parafuso"));
        WmsPedido w = new WmsPedido();
        w.setEmpresa(empresa);
        WmsPedidoItem it = new WmsPedidoItem();
        it.setProduto(g.getProdutoGrade().getProduto());
        it.setQuantidadeTotal(5.0);
        WmsPedidoItemGrade wg = new WmsPedidoItemGrade();
        wg.setGradeCor(g);
        // No stock entry is made for this grade, so the 5 units exceed the available stock.
        wg.setQuantidade(5.0);
        it.getGrades().add(wg);
        w.getItens().add(it);
        // The save still completes and assigns an identifier.
        assertNotNull(serviceWmsPedido.saveOrUpdate(serviceWmsPedido.beforeSave(w)).getIdentificador());
    }
}
