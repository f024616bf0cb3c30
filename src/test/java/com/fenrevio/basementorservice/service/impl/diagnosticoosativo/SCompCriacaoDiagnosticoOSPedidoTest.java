/*
 * Builds orders and an OS in memory, saves the supporting records through FixturesSuprimentos, and
 * calls the component in its create-and-save form and in its create-only form. The stored
 * diagnostic is reloaded in a new transaction, with its nested lists touched there, so the
 * assertions read persisted data instead of the objects passed in. Each refusal is told apart by
 * the error code carried by ExceptionInvalidData.
 */
package com.fenrevio.basementorservice.service.impl.diagnosticoosativo;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static com.fenrevio.basementorservice.FixturesSuprimentos.tx;
import static com.fenrevio.basementorservice.FixturesSuprimentos.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivo;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivoItens;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivoServProc;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivoServico;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.OrdemServico;
import com.fenrevio.basementor.model.vo.ParametrizacaoOSEquipProduto;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ServicoManutencao;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Maintenance diagnostics for an OS: the diagnostic built from the OS sales order holds the
 * service parametrised for the order's service product and one item per grade row of its parts,
 * and is stored with its service, procedure and items; an order without a service product, or
 * whose service product has no parametrisation, is refused.
 */
@SpringJUnitConfig(SpringConfig.class)
class SCompCriacaoDiagnosticoOSPedidoTest {

    @Autowired
    SCompCriacaoDiagnosticoOSPedido sComp;

    /**
     * Adds an item to the order, linked both ways; with a grade the item gets one grade row
     * holding the quantity, and without a grade it gets none.
     */
    private static ItemPedido item(Pedido pedido, Produto produto, GradeCor grade, double qtd) {
        ItemPedido i = new ItemPedido();
        i.setPedido(pedido);
        i.setProduto(produto);
        if (grade != null) {
            GradeItemPedido g = new GradeItemPedido();
            g.setGradeCor(grade);
            g.setQuantidade(qtd);
            g.setItemPedido(i);
            i.getGradeItemPedido().add(g);
        }
        pedido.getItemPedido().add(i);
        return i;
    }

    @Test
    void diagnosticFromTheSalesOrderOfTheOS() throws Exception {
        Empresa empresa = FixturesSuprimentos.empresa();
        // In these tests type 1 is what makes a product count as the order's service product, and
        // the filter of type 0 is treated as a part.
        Produto revisao = FixturesSuprimentos.produto(empresa, "Revisão", p -> p.setTipoProduto((short) 1));
        Produto filtro = FixturesSuprimentos.produto(empresa, "Filtro", p -> p.setTipoProduto((short) 0));
        GradeCor gradeFiltro = FixturesSuprimentos.grade(filtro);
        ServicoManutencao servico = new ServicoManutencao();
        servico.setNome("Revisão geral " + unico());
        // The parametrisation ties the review product to the maintenance service that the
        // diagnostic must hold.
        ParametrizacaoOSEquipProduto param = new ParametrizacaoOSEquipProduto();
        param.setProduto(revisao);
        param.setServicoManutencao(servico);
        OrdemServico os = new OrdemServico();
        // The code is the unique token with its first six characters removed; the rest must parse
        // as a long.
        os.setCodigo(Long.parseLong(unico().substring(6)));
        os.setEmpresa(empresa);
        os.setDescricaoServico("Revisão do caminhão");
        // The service, the parametrisation and the OS are saved first, so the component can look
        // them up.
        save(servico, param, os);

        Pedido pedido = new Pedido();
        // The service item has no grade row, and it adds no item to the diagnostic.
        item(pedido, revisao, null, 0);
        // Two grade rows of the same grade, 2 and 3, are expected as two items whose quantities
        // sum to 5.
        item(pedido, filtro, gradeFiltro, 2.0);
        item(pedido, filtro, gradeFiltro, 3.0);
        // Creates and saves in one call, so the returned diagnostic already has its identifier.
        DiagnosticoOSAtivo d = sComp.criarSalvarDiagnostico(pedido, os);

        assertNotNull(d.getIdentificador());
        // Reloads the diagnostic in its own transaction and touches every procedure's item list,
        // so the nested collections are loaded before the session closes.
        DiagnosticoOSAtivo salvo = tx(() -> {
            DiagnosticoOSAtivo x = Context.get(SessionFactory.class).getCurrentSession().get(DiagnosticoOSAtivo.class, d.getIdentificador());
            x.getServicos().forEach(s -> s.getProcedimentos().forEach(p -> p.getItens().size()));
            return x;
        });
        // One service, from the parametrisation, with one procedure under it.
        assertEquals(1, salvo.getServicos().size());
        DiagnosticoOSAtivoServico s = salvo.getServicos().get(0);
        assertEquals(servico.getIdentificador(), s.getServico().getIdentificador());
        assertEquals(1, s.getProcedimentos().size());
        DiagnosticoOSAtivoServProc proc = s.getProcedimentos().get(0);
        assertEquals(2, proc.getItens().size());
        assertEquals(5.0, proc.getItens().stream().mapToDouble(DiagnosticoOSAtivoItens::getQuantidade).sum(), 0.001);
        // Every item keeps the filter's grade.
        assertTrue(proc.getItens().stream().allMatch(i -> gradeFiltro.getIdentificador().equals(i.getGradeCor().getIdentificador())));

        // An order with parts only and no service product.
        Pedido semServico = new Pedido();
        item(semServico, filtro, gradeFiltro, 1.0);
        // criarDiagnostico builds without saving; the error code tells which refusal happened.
        assertEquals("E.ERP.0458.001", assertThrows(ExceptionInvalidData.class, () -> sComp.criarDiagnostico(semServico, os)).getErrorCode());
        Pedido semParametro = new Pedido();
        // A service product with no parametrisation is refused with a different code.
        item(semParametro, FixturesSuprimentos.produto(empresa, "Lavagem", p -> p.setTipoProduto((short) 1)), null, 0);
        assertEquals("E.ERP.2062.001", assertThrows(ExceptionInvalidData.class, () -> sComp.criarDiagnostico(semParametro, os)).getErrorCode());
        // an OS without a sales order is refused before any lookup
        assertEquals("E.ERP.0458.001", assertThrows(ExceptionInvalidData.class, () -> sComp.criarDiagnostico(os)).getErrorCode());
    }
}
