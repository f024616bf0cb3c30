/*
 * Tests the stock balance that ServicePedidoAlmoxarifadoImpl looks up for a storeroom order item,
 * and how saveOrUpdateValidate refuses quantities above the available stock. A company without
 * WMS, default stock options, one stock centre and 12.0 units dated two days back are prepared
 * first. Orders are built with the pedido helper, from the service's own newItem and newGrade.
 * Turning on the stock option that allows excess quantities only takes effect once the
 * OpcoesEstoque cache is reloaded.
 */
package com.fenrevio.basementorservice.service.impl.pedidoalmoxarifado;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.opcoesestoque.EnumConstOpEstoqueOp;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemPedidoAlmoxarifado;
import com.fenrevio.basementor.model.vo.ItemPedidoAlmoxarifado;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.OpcoesEstoqueOp;
import com.fenrevio.basementor.model.vo.PedidoAlmoxarifado;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorservice.data.DataCacheService;
import com.fenrevio.basementorservice.model.TempSaveObj;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementorvalidator.entities.ValidGenericEntitiesImpl;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Storeroom orders: the stock of an item before it is accepted, and the save that refuses
 * items above the available stock unless the stock options allow it; the item total is the sum of
 * its grades.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServicePedidoAlmoxarifadoImplTest {

    /**
     * Milliseconds in a day: 24 x 60 x 60 x 1000 = 86,400,000.
     */
    static final long DIA = 86_400_000L;

    @Autowired
    ServicePedidoAlmoxarifadoImpl service;

    @Autowired
    DataCacheService cache;

    /**
     * Any grades that newItem filled in are cleared, so the item holds exactly one grade per
     * quantity given.
     */
    private PedidoAlmoxarifado pedido(Empresa empresa, Produto produto, GradeCor grade, double... qtds) {
        PedidoAlmoxarifado ped = new PedidoAlmoxarifado();
        ped.setEmpresa(empresa);
        ped.setDataEmissao(new Date());
        ItemPedidoAlmoxarifado it = service.newItem(produto);
        it.getGradesItensAlmoxarifado().clear();
        for (double q : qtds) {
            GradeItemPedidoAlmoxarifado g = service.newGrade(grade);
            g.setQuantidade(q);
            it.getGradesItensAlmoxarifado().add(g);
        }
        ped.getItensPedido().add(it);
        return ped;
    }

    @Test
    void ordersAboveTheAvailableStockAreRefusedUnlessAllowed() throws Exception {
        Empresa empresa = FixturesSuprimentos.empresa();
        FixturesSuprimentos.semWms(empresa);
        OpcoesEstoque op = new OpcoesEstoque();
        op.setEmpresa(empresa);
        save(op);
        CentroEstoque centro = FixturesSuprimentos.centroEstoque(empresa, "Almoxarifado");
        GradeCor grade = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Parafuso M8"));
        Produto produto = grade.getProdutoGrade().getProduto();
        long hoje = System.currentTimeMillis();
        // Records 12.0 units of the grade in the stock centre, dated two days before now.
        FixturesSuprimentos.estoque(empresa, grade, centro, null, 12.0, 1.0, new Date(hoje - 2 * DIA));

        // At the present time the balance is 12.0. Five days back it is 0.0, because the stock
        // entry is dated later than that.
        assertEquals(12.0, service.findSaldoEstoqueItem(produto.getIdentificador(), hoje, empresa));
        assertEquals(0.0, service.findSaldoEstoqueItem(produto.getIdentificador(), hoje - 5 * DIA, empresa));
        assertEquals(12.0, service.findSaldoEstoqueGrade(produto.getIdentificador(), grade.getIdentificador(), hoje, empresa));
        // An unknown product id raises a validation exception with this error code, rather than
        // returning zero.
        assertEquals("E.ERP.0065.003", assertThrows(ExceptionValidacaoDados.class,
                () -> service.findSaldoEstoqueItem(-1L, hoje, empresa)).getErrorCode());

        // 5.0 + 7.0 = 12.0, exactly the balance, so the order is saved and the item total is the
        // sum of its grades.
        TempSaveObj<PedidoAlmoxarifado> ok = service.saveOrUpdateValidate(pedido(empresa, produto, grade, 5.0, 7.0), new ValidGenericEntitiesImpl<>(service));
        assertNotNull(ok.getResult());
        assertEquals(12.0, ok.getResult().getItensPedido().get(0).getQuantidadeTotal());

        // 10.0 + 2.5 = 12.5 is above the 12.0 in stock, so no result is returned and the errors
        // carry V.ERP.0287.011.
        TempSaveObj<PedidoAlmoxarifado> demais = service.saveOrUpdateValidate(pedido(empresa, produto, grade, 10.0, 2.5), new ValidGenericEntitiesImpl<>(service));
        assertNull(demais.getResult());
        assertTrue(demais.getValidErrors().getItens().stream().anyMatch(i -> "V.ERP.0287.011".equals(i.getCodigo().getCode())),
                demais.getValidErrors().toString());

        // Adds the option that allows storeroom orders above the available stock, with value "1".
        OpcoesEstoqueOp permite = new OpcoesEstoqueOp();
        permite.setOpcoesEstoque(op);
        permite.setCodigo(EnumConstOpEstoqueOp.PERMITE_PEDIDO_ALMOX_COM_QTD_MAIOR_QUE_ESTOQUE_DISPONIVEL.getCodigo());
        permite.setValor("1");
        save(permite);
        // The saved option is only picked up after the cached OpcoesEstoque are reloaded.
        cache.reloadCache(OpcoesEstoque.class);
        // The same 12.5 order is now accepted.
        assertNotNull(service.saveOrUpdateValidate(pedido(empresa, produto, grade, 10.0, 2.5), new ValidGenericEntitiesImpl<>(service)).getResult());
    }
}
