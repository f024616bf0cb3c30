/*
 * Checks, inside the Spring context built from SpringConfig, that buildToDTOGeneric on the
 * order-item service turns an ItemPedido into a DTOPedido.DTOItemPedido. The single test builds an
 * item with a product, a unit and one grade line, converts it on its own, then in a list beside an
 * empty item, then passes null. Flattened getters such as getProdutoNome and
 * getUnidadeMedidaIdentificador are expected to read through the item's referenced objects.
 */
package com.fenrevio.basementorservice.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeMedida;
import com.fenrevio.basementorservice.service.impl.pedido.ServiceItemPedidoImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.pedido.web.DTOPedido;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * A sales order item turned into the DTO the web layer receives (as the price consultation
 * does) through ServiceGenericImpl.buildToDTOGeneric: values by name, referenced entities by the
 * paths the DTO names, collections item by item.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceGenericImplDTOTest {

    @Autowired
    ServiceItemPedidoImpl serviceItemPedido;

    @Test
    void orderItemIsCopiedIntoItsDto() {
        Produto produto = new Produto();
        produto.setIdentificador(41L);
        produto.setNome("Cafe torrado");
        produto.setCodigoAuxiliar("CAF-500");
        UnidadeMedida un = new UnidadeMedida();
        un.setIdentificador(7L);
        ItemPedido it = new ItemPedido();
        it.setProduto(produto);
        it.setUnidadeMedida(un);
        it.setQuantidadeTotal(3.0);
        it.setValorUnitario(12.5);
        it.setValorTotal(37.5);
        it.setPercComissao(4.0);
        it.setTipoTabPreco((short) 2);
        GradeItemPedido g = new GradeItemPedido();
        g.setQuantidade(3.0);
        // The grade line goes into the collection the new item already holds, so the test needs
        // getGradeItemPedido to be non-null on a fresh ItemPedido.
        it.getGradeItemPedido().add(g);

        // Each scalar asserted below was set above with a distinct value, so a field copied into
        // the wrong DTO property fails an equality check instead of passing by coincidence.
        DTOPedido.DTOItemPedido dto = serviceItemPedido.buildToDTOGeneric(it, DTOPedido.DTOItemPedido.class);
        assertEquals(41L, dto.getProdutoIdentificador());
        assertEquals("Cafe torrado", dto.getProdutoNome());
        assertEquals("CAF-500", dto.getProdutoCodigoAuxiliar());
        assertEquals(7L, dto.getUnidadeMedidaIdentificador());
        assertEquals(3.0, dto.getQuantidadeTotal());
        assertEquals(12.5, dto.getValorUnitario());
        assertEquals(37.5, dto.getValorTotal());
        assertEquals(4.0, dto.getPercComissao());
        assertEquals((short) 2, dto.getTipoTabPreco());
        // The DTO's grade collection is expected to hold one converted entry per grade line of the
        // item, here exactly one.
        assertEquals(1, dto.getGradeItemPedido().size());
        // a path whose first step is null gives null
        assertNull(dto.getModeloFiscalIdentificador());

        // The list overload converts each element in order, so index 0 is the filled item and
        // index 1 the empty one. The empty item has no product, so its name is expected to be null
        // rather than an exception.
        List<DTOPedido.DTOItemPedido> lista = serviceItemPedido.buildToDTOGeneric(List.of(it, new ItemPedido()), DTOPedido.DTOItemPedido.class);
        assertEquals(2, lista.size());
        assertEquals("Cafe torrado", lista.get(0).getProdutoNome());
        assertNull(lista.get(1).getProdutoNome());
        // Casting null to Object selects the single-object overload instead of the List one, and
        // for a null source that overload is expected to return null.
        assertNull(serviceItemPedido.buildToDTOGeneric((Object) null, DTOPedido.DTOItemPedido.class));
    }
}
