package com.fenrevio.basementorservice.service.impl.prevendacupomfiscal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.PedidoComercio;
import com.fenrevio.basementor.model.vo.PreVendaCupomFiscal;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.service.impl.pedidocomercio.ServicePedidoComercioImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * J15 Pre-sale orders of the POS: whether an order already has a pre-sale coupon, the pre-sale by
 * its number within the company, and the orders linked to it.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServicePreVendaCupomFiscalImplTest {

    @Autowired
    ServicePreVendaCupomFiscalImpl servicePreVenda;

    @Autowired
    ServicePedidoComercioImpl servicePedidoComercio;

    @Test
    void orderWithAPreSaleIsRecognised() {
        Empresa empresa = DadosTeste.empresa(DadosTeste.cidade("Cidade da pre-venda", "RS"));
        PedidoComercio comPreVenda = pedido();
        PedidoComercio semPreVenda = pedido();
        Long numero = Long.valueOf(DadosTeste.unico(9));
        PreVendaCupomFiscal pre = new PreVendaCupomFiscal();
        pre.setEmpresa(empresa);
        pre.setNrPreVenda(numero);
        pre.setPedido(comPreVenda);
        pre = servicePreVenda.saveOrUpdate(pre);

        assertTrue(servicePreVenda.pedidoHasPreVenda(comPreVenda));
        assertFalse(servicePreVenda.pedidoHasPreVenda(semPreVenda));
        assertEquals(pre.getIdentificador(), servicePreVenda.findPreVendaPorNumeroAndEmpresa(numero, empresa.getIdentificador()).getIdentificador());
        // the same number in another company is another pre-sale
        assertNull(servicePreVenda.findPreVendaPorNumeroAndEmpresa(numero, empresa.getIdentificador() + 100000));
        List<PedidoComercio> pedidos = servicePreVenda.findPedidosRelacionadosPreVenda(pre);
        assertEquals(1, pedidos.size());
        assertEquals(comPreVenda.getIdentificador(), pedidos.getFirst().getIdentificador());
    }

    private PedidoComercio pedido() {
        PedidoComercio p = new PedidoComercio();
        p.setDataEmissao(new Date());
        return servicePedidoComercio.saveOrUpdate(p);
    }
}
