/*
 * Checks that gerarPedidoAlmoxarifado builds storeroom orders from an asset service-order
 * diagnostic, using only entities in memory. Items sit under procedures of the diagnostic's
 * services, and each one carries a grade, a quantity, a user and a generate flag. The test expects
 * one order for each user with flagged items. Each order takes the company, the need date and the
 * remark from the diagnostic, and each order item takes the cost centre. A second run must add no
 * orders, since the items are then already tied to order items.
 */
package com.fenrevio.basementorservice.service.impl.pedidoalmoxarifado.geracaopedidoalmox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivo;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivoItens;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivoPedAlmox;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivoServProc;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivoServico;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.OrdemServico;
import com.fenrevio.basementor.model.vo.PedidoAlmoxarifado;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ProdutoGrade;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Storeroom orders: the orders generated from an asset service-order diagnostic, one per user
 * of the items flagged to generate one.
 */
@SpringJUnitConfig(SpringConfig.class)
class SCompCriacaoPedidoAlmoxDiagnosticoOSTest {

    @Autowired
    SCompCriacaoPedidoAlmoxDiagnosticoOS comp;

    /**
     * Builds an unsaved grade linked through a product grade to a product of the given name, so an
     * order item can reach its product.
     */
    private static GradeCor grade(String nome) {
        Produto p = new Produto();
        p.setNome(nome);
        ProdutoGrade pg = new ProdutoGrade();
        pg.setProduto(p);
        GradeCor g = new GradeCor();
        g.setProdutoGrade(pg);
        return g;
    }

    /**
     * Links the item to its procedure both ways; the generator reads items from the procedure's
     * list.
     */
    private static DiagnosticoOSAtivoItens item(DiagnosticoOSAtivoServProc proc, GradeCor g, double qtd, Usuario us, boolean gerar) {
        DiagnosticoOSAtivoItens i = new DiagnosticoOSAtivoItens();
        i.setGradeCor(g);
        i.setQuantidade(qtd);
        i.setUsuario(us);
        i.setGerarPedidoAlmox((short) (gerar ? 1 : 0));
        i.setDiagnosticoOSAtivoServProc(proc);
        proc.getItens().add(i);
        return i;
    }

    @Test
    void oneOrderPerUserOfTheFlaggedItemsAndNoneTwice() {
        Empresa empresa = new Empresa();
        CentroCusto cc = new CentroCusto();
        OrdemServico os = new OrdemServico();
        os.setEmpresa(empresa);
        os.setCentroCusto(cc);
        DiagnosticoOSAtivo diag = new DiagnosticoOSAtivo();
        diag.setOrdemServico(os);
        diag.setObservacao("troca de rolamentos");
        // A fixed need date, so the order's scheduling date can be compared with it.
        diag.setDataNecessidade(new Date(1_800_000_000_000L));
        DiagnosticoOSAtivoServico serv = new DiagnosticoOSAtivoServico();
        diag.getServicos().add(serv);
        DiagnosticoOSAtivoServProc proc = new DiagnosticoOSAtivoServProc();
        serv.getProcedimentos().add(proc);
        Usuario ana = new Usuario();
        Usuario bia = new Usuario();
        GradeCor rolamento = grade("Rolamento");
        GradeCor graxa = grade("Graxa");
        // Ana has two flagged items, Bia has one flagged and one unflagged, which should give
        // orders of two items and one item.
        item(proc, rolamento, 2.0, ana, true);
        item(proc, graxa, 0.5, ana, true);
        item(proc, rolamento, 1.0, bia, true);
        DiagnosticoOSAtivoItens naoGera = item(proc, graxa, 9.0, bia, false);

        comp.gerarPedidoAlmoxarifado(diag);

        assertEquals(2, diag.getPedidosAlmoxarifado().size());
        // Collectors.toMap throws on a duplicate key, so this mapping also proves that no user got
        // two orders.
        Map<Usuario, PedidoAlmoxarifado> porUsuario = diag.getPedidosAlmoxarifado().stream()
                .map(DiagnosticoOSAtivoPedAlmox::getPedidoAlmoxarifado)
                .collect(Collectors.toMap(PedidoAlmoxarifado::getUsuario, Function.identity()));
        PedidoAlmoxarifado pedAna = porUsuario.get(ana);
        assertEquals(2, pedAna.getItensPedido().size());
        assertSame(empresa, pedAna.getEmpresa());
        assertEquals(diag.getDataNecessidade(), pedAna.getDataAgendamento());
        assertEquals("troca de rolamentos", pedAna.getObservacao());
        // The cost centre comes from the service order and is set on each order item.
        assertSame(cc, pedAna.getItensPedido().get(0).getCentroCusto());
        assertSame(rolamento.getProdutoGrade().getProduto(), pedAna.getItensPedido().get(0).getProduto());
        // The order grade keeps the diagnostic item's own quantity and grade object.
        assertEquals(2.0, pedAna.getItensPedido().get(0).getGradesItensAlmoxarifado().get(0).getQuantidade());
        assertSame(rolamento, pedAna.getItensPedido().get(0).getGradesItensAlmoxarifado().get(0).getGradeCor());
        PedidoAlmoxarifado pedBia = porUsuario.get(bia);
        assertEquals(1, pedBia.getItensPedido().size());
        assertEquals(1.0, pedBia.getItensPedido().get(0).getQuantidadeTotal());
        // The unflagged item is never linked to an order item.
        assertEquals(null, naoGera.getItemPedidoAlmoxarifado());

        // the items are now tied to their order item, so a second run adds nothing
        comp.gerarPedidoAlmoxarifado(diag);
        assertEquals(2, diag.getPedidosAlmoxarifado().size());
    }
}
