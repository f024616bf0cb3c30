/*
 * Seeds one client with six orders of three products bought at different rhythms, then checks two
 * things. The first is which products getProdutosRecomendados recommends, with their counts and
 * averages. The second is the client's sales statistics from ServiceInformacoesComerciaisImpl over
 * the same orders. Each order is built by pedido with one item and an emission date counted back
 * from now, so every expected figure is in days relative to the run date. The client, billing unit
 * and order status are saved before any order, since the orders refer to them.
 */
package com.fenrevio.basementorservice.dao.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.SituacaoPedidos;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementorservice.DbObjFixtures;
import com.fenrevio.basementorservice.service.impl.informacoescomerciais.ServiceInformacoesComerciaisImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.temp.informacoescomerciais.DTOInfoComercialProdutoRec;
import com.fenrevio.touchvomodel.temp.informacoescomerciais.DTOInfoComercialVenda;

import java.util.Date;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Product recommendations: the products a client buys at a regular interval and has not
 * bought for longer than it, from the buying pattern PROCTO_COM_AVG_VENDAS_PEDIDO gives
 * DaoInformacoesComerciaisImpl; the client's sales statistics over the same orders.
 */
@SpringJUnitConfig(SpringConfig.class)
class DaoInformacoesComerciaisImplTest {

    @Autowired
    DaoInformacoesComerciaisImpl dao;

    @Autowired
    ServiceInformacoesComerciaisImpl service;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void overdueRegularPurchasesAreRecommended() throws Exception {
        DbObjFixtures fx = new DbObjFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa();
        // Three separate products of the same company. Only regular has more than one purchase
        // with a gap that has already passed.
        Produto regular = fx.produto(empresa, 1, 1).getProdutoGrade().getProduto();
        Produto recente = fx.produto(empresa, 1, 1).getProdutoGrade().getProduto();
        Produto unico = fx.produto(empresa, 1, 1).getProdutoGrade().getProduto();
        // The billing unit uses the client's own person, and orders are tied to the unit rather
        // than to the client directly.
        Cliente cliente = new Cliente();
        cliente.setPessoa(fx.pessoa("Cliente"));
        cliente.setEmpresa(empresa);
        UnidadeFatCliente unidade = new UnidadeFatCliente();
        unidade.setCliente(cliente);
        unidade.setPessoa(cliente.getPessoa());
        // The unique description keeps the status from clashing with others. cancelarTitulos is
        // set to 0.
        SituacaoPedidos situacao = new SituacaoPedidos();
        situacao.setDescricao("Aberto " + DbObjFixtures.unico());
        situacao.setCancelarTitulos((short) 0);
        fx.save(cliente, unidade, situacao);
        // Every 10 days, last 40 days ago: overdue by less than five gaps.
        pedido(fx, empresa, unidade, situacao, 60, regular, 2);
        pedido(fx, empresa, unidade, situacao, 50, regular, 4);
        pedido(fx, empresa, unidade, situacao, 40, regular, 6);
        // Every 2 days, last yesterday: not yet due.
        pedido(fx, empresa, unidade, situacao, 3, recente, 1);
        pedido(fx, empresa, unidade, situacao, 1, recente, 1);
        // Bought once: no interval to follow.
        pedido(fx, empresa, unidade, situacao, 30, unico, 1);

        // No product ids are excluded (empty array), and sales are counted from 365 days back,
        // which covers the oldest order at 60 days.
        List<DTOInfoComercialProdutoRec> rec = fx.tx(() -> dao.getProdutosRecomendados(cliente.getIdentificador(), new Long[0],
                ToolDate.previousDays(new Date(), 365), 5));
        assertEquals(1, rec.size());
        DTOInfoComercialProdutoRec r = rec.get(0);
        assertEquals(regular.getIdentificador(), r.getIdentificador());
        // Three orders of regular: 60, 50 and 40 days ago.
        assertEquals(3L, r.getQuantidadeVendas());
        // Quantities 2, 4 and 6 average to 12 / 3 = 4.
        assertEquals(4d, r.getQtdMediaVenda(), 1e-9);
        // Gaps of 60−50 and 50−40 are both 10 days, so the mean is 10.
        assertEquals(10d, r.getDiasMediosEntreCompras(), 1e-9);
        // A product the order already holds is not recommended again.
        assertEquals(0, fx.tx(() -> dao.getProdutosRecomendados(cliente.getIdentificador(), new Long[]{regular.getIdentificador()},
                ToolDate.previousDays(new Date(), 365), 5)).size());

        // The client's statistics over the same six orders: the days since each order (184 in all) averaged.
        DTOInfoComercialVenda est = (DTOInfoComercialVenda) service.getEstatisticasClienteUnidadeFaturamento(unidade.getIdentificador(), 50.0);
        // 3 orders of regular, 2 of recente and 1 of unico make 6.
        assertEquals(6L, est.getQuantidadeVendas());
        // 60+50+40+3+1+30 = 184, and 184 / 6 ≈ 30.7, which is within the tolerance of 1 around 30.
        assertEquals(30d, est.getIntervaloEntreVendas(), 1);
        // The newest order is the one for recente, 1 day ago.
        assertEquals(1L, est.getDiasDesdeUltimaVenda());
    }

    /**
     * Saves one order for the unit, with the given status, dated diasAtras days before now. It
     * holds a single item of the product with the given quantity, and the order is saved before
     * its item.
     */
    private static void pedido(DbObjFixtures fx, Empresa empresa, UnidadeFatCliente unidade, SituacaoPedidos situacao, int diasAtras, Produto produto, double quantidade) {
        Pedido p = new Pedido();
        p.setEmpresa(empresa);
        p.setUnidadeFatCliente(unidade);
        p.setSituacaoPedido(situacao);
        p.setDataEmissao(ToolDate.previousDays(new Date(), diasAtras));
        ItemPedido i = new ItemPedido();
        i.setPedido(p);
        i.setProduto(produto);
        i.setQuantidadeTotal(quantidade);
        fx.save(p, i);
    }
}
