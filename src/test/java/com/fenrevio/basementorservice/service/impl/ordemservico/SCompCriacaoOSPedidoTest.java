/*
 * Checks that SCompCriacaoOSPedido.criarOS builds a work order from a sales order whose operation
 * nature has the maintenance-sale type. The work order's equipment comes from the parametrisation
 * of the order's product. The parametrisation links the product to an equipment, and the equipment
 * carries the cost center, so the cost center is reached through the equipment and not through the
 * order. Everything the lookup reads is saved before the call, while the order itself is built
 * only in memory.
 */
package com.fenrevio.basementorservice.service.impl.ordemservico;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static com.fenrevio.basementorservice.FixturesSuprimentos.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.constants.enums.naturezaoperacao.EnumConstTipoNatOperacao;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Equipamento;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesManutencEquip;
import com.fenrevio.basementor.model.vo.OrdemServico;
import com.fenrevio.basementor.model.vo.ParametrizacaoOSEquipProduto;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.TipoNaturezaOperacao;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Work orders from maintenance sales orders: the OS made for the order's service product takes the
 * equipment of the product's parametrisation and that equipment's cost center.
 */
@SpringJUnitConfig(SpringConfig.class)
class SCompCriacaoOSPedidoTest {

    @Autowired
    SCompCriacaoOSPedido sComp;

    @Test
    void workOrderOfAMaintenanceSaleTakesTheCostCenterOfItsEquipment() throws Exception {
        Empresa empresa = FixturesSuprimentos.empresa();
        // Maintenance options for the company, saved together with the rest.
        OpcoesManutencEquip opcoes = new OpcoesManutencEquip();
        opcoes.setEmpresa(empresa);
        CentroCusto oficina = new CentroCusto();
        // The unique name makes the cost center differ across runs.
        oficina.setNome("Oficina " + unico());
        Equipamento trator = new Equipamento();
        trator.setEmpresa(empresa);
        trator.setCentroCusto(oficina);
        ParametrizacaoOSEquipProduto param = new ParametrizacaoOSEquipProduto();
        // The product is created with tipoProduto 1 and bound to the tractor through the
        // parametrisation.
        param.setProduto(FixturesSuprimentos.produto(empresa, "Revisão", p -> p.setTipoProduto((short) 1)));
        param.setEquipamentoOS(trator);
        TipoNaturezaOperacao manutencao = new TipoNaturezaOperacao();
        // The operation-nature type carries the maintenance-sale value; the order reaches it
        // through a new, unsaved operation nature.
        manutencao.setTipo(EnumConstTipoNatOperacao.VENDA_MANUTENCAO.getValue());
        save(opcoes, oficina, trator, param, manutencao);

        Pedido pedido = new Pedido();
        pedido.setEmpresa(empresa);
        pedido.setDataPrevisaoFat(new Date());
        pedido.setNaturezaOperacao(new NaturezaOperacao());
        pedido.getNaturezaOperacao().setTipoNaturezaOperacao(manutencao);
        // The billing unit, customer and person are filled in so that the order has a client.
        pedido.setUnidadeFatCliente(new UnidadeFatCliente());
        pedido.getUnidadeFatCliente().setCliente(new Cliente());
        pedido.getUnidadeFatCliente().getCliente().setPessoa(FixturesSuprimentos.pessoa("Cliente " + unico()));
        ItemPedido item = new ItemPedido();
        // The item uses the parametrised product, which is the path to the equipment.
        item.setProduto(param.getProduto());
        pedido.getItemPedido().add(item);
        OrdemServico os = sComp.criarOS(pedido, FixturesGestao.usuario());

        assertEquals(trator.getIdentificador(), os.getEquipamento().getIdentificador());
        // The cost center comes from the equipment, not from the order.
        assertEquals(oficina.getIdentificador(), os.getCentroCusto().getIdentificador());
    }
}
