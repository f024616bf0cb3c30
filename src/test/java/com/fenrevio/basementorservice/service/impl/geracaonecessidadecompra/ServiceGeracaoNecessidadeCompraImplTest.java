/*
 * Spring-context tests of generating purchase needs from storeroom-order attendances and saving
 * them. setUp is a plain method that each test calls first, so every test gets its own company,
 * user, purchase options, operation nature and attendance group. atendimento saves one order with
 * one item of a grade, attended with a quantity to quote and an optional need date.
 * generateNecessidadeRessuprimento takes a millisecond window and a flag: 0 merges the attendances
 * into one need, and 1 keeps one need per attendance. salvarNecessidadesCompra then saves the
 * resulting DTOs and reports per-need errors.
 */
package com.fenrevio.basementorservice.service.impl.geracaonecessidadecompra;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.model.vo.AtendPedidoAlmox;
import com.fenrevio.basementor.model.vo.AtendPedidoAlmoxItem;
import com.fenrevio.basementor.model.vo.AtendPedidoAlmoxItemGrade;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemPedidoAlmoxarifado;
import com.fenrevio.basementor.model.vo.GrupoAtendPedidoAlmox;
import com.fenrevio.basementor.model.vo.ItemPedidoAlmoxarifado;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.NecessidadeCompra;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.PedidoAlmoxarifado;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.SituacaoNecessidadeCompra;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.necessidadecompra.web.DTONecessidadeCompra;
import com.fenrevio.touchvomodel.web.WebDTOMessage;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Generate purchase needs: needs from storeroom-order attendances (merged per grade and
 * nature, or one per attendance), the date checks, and saving the generated needs.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceGeracaoNecessidadeCompraImplTest {

    /**
     * One day in milliseconds, used to build the windows and need dates around now.
     */
    static final long DIA = 86_400_000L;

    @Autowired
    ServiceGeracaoNecessidadeCompraImpl service;

    Empresa empresa;
    Usuario usuario;
    OpcoesCompraSuprimentos opcoes;
    NaturezaOperacao natureza;
    GrupoAtendPedidoAlmox grupo;

    private void setUp() {
        empresa = FixturesSuprimentos.empresa();
        usuario = FixturesSuprimentos.usuario();
        // The registration status is passed to save ahead of the options that refer to it.
        SituacaoNecessidadeCompra cadastro = new SituacaoNecessidadeCompra();
        opcoes = new OpcoesCompraSuprimentos();
        opcoes.setEmpresa(empresa);
        opcoes.setSituacaoNecessidadeCadastro(cadastro);
        natureza = new NaturezaOperacao();
        natureza.setDescricao("Compra para consumo");
        grupo = new GrupoAtendPedidoAlmox();
        grupo.setEmpresa(empresa);
        // The group's attendance date and the order's emission date are both the moment of setup.
        // A window of now ± one day therefore includes these attendances, and one from 9 to 8 days
        // back does not.
        grupo.setDataAtendimento(new Date());
        save(cadastro, opcoes, natureza, grupo);
    }

    /** One storeroom order of one item of the grade, attended with the quantity to quote. */
    private AtendPedidoAlmoxItemGrade atendimento(GradeCor grade, String obs, double qtd, Date necessidade) {
        // Builds the chain order → item → grade item → attendance → attendance item → attendance
        // item grade. One quantity serves as the item total, the grade quantity and the quantity
        // to quote, and save receives the parents before the children.
        PedidoAlmoxarifado pedido = new PedidoAlmoxarifado();
        pedido.setEmpresa(empresa);
        pedido.setNaturezaOperacao(natureza);
        pedido.setDataEmissao(new Date());
        ItemPedidoAlmoxarifado item = new ItemPedidoAlmoxarifado();
        item.setPedidoAlmoxarifado(pedido);
        item.setObservacao(obs);
        item.setQuantidadeTotal(qtd);
        GradeItemPedidoAlmoxarifado gi = new GradeItemPedidoAlmoxarifado();
        gi.setItemPedidoAlmoxarifado(item);
        gi.setGradeCor(grade);
        gi.setQuantidade(qtd);
        AtendPedidoAlmox at = new AtendPedidoAlmox();
        at.setGrupoAtendPedidoAlmox(grupo);
        at.setPedidoAlmoxarifado(pedido);
        AtendPedidoAlmoxItem ati = new AtendPedidoAlmoxItem();
        ati.setAtendPedidoAlmox(at);
        ati.setItemPedidoAlmoxarifado(item);
        AtendPedidoAlmoxItemGrade atg = new AtendPedidoAlmoxItemGrade();
        atg.setAtendPedidoAlmoxItem(ati);
        atg.setGradeItemPedAlmox(gi);
        atg.setQuantidadeCotar(qtd);
        atg.setDataNecessidade(necessidade);
        save(pedido, item, gi, at, ati, atg);
        return atg;
    }

    @Test
    void attendancesOfOneGradeBecomeOneNeedThatIsSavedOnce() throws Exception {
        setUp();
        Produto produto = FixturesSuprimentos.produto(empresa, "Luva");
        GradeCor grade = FixturesSuprimentos.grade(produto);
        // The second attendance's need date, two days ahead, is the earlier of the two.
        Date cedo = new Date(System.currentTimeMillis() + 2 * DIA);
        atendimento(grade, "obra 1", 2.0, new Date(System.currentTimeMillis() + 5 * DIA));
        atendimento(grade, "obra 2", 1.5, cedo);
        long hoje = System.currentTimeMillis();

        // Flag 0 merges both attendances: quantity 2.0 + 1.5 = 3.5, observations joined with " - "
        // in creation order, the earliest need date, and both attendances linked.
        List<DTONecessidadeCompra> nec = service.generateNecessidadeRessuprimento(hoje - DIA, hoje + DIA, usuario, empresa, opcoes, (short) 0);
        assertEquals(1, nec.size());
        DTONecessidadeCompra n = nec.get(0);
        assertEquals(3.5, n.getQuantidadeNecessidade());
        assertEquals(grade.getIdentificador(), n.getGradeCor());
        assertEquals("obra 1 - obra 2", n.getObservacao());
        assertEquals(cedo.getTime(), n.getDataNecessidade().getTime());
        assertEquals(2, n.getAtendPedAlmoxNecCompra().size());

        WebDTOResult res = service.salvarNecessidadesCompra(nec);
        assertEquals(EnumConstantsMentorStatus.SUCESSO, res.getStatus());
        // The query matches by grade only, so a single row with 3.5 and two links shows that the
        // merged need was saved once.
        List<NecessidadeCompra> salvas = FixturesSuprimentos.list(
                "from NecessidadeCompra where gradeCor.identificador = ?1", (NecessidadeCompra x) -> x.getAtendPedAlmoxNecCompra().size(), grade.getIdentificador());
        assertEquals(1, salvas.size());
        assertEquals(3.5, salvas.get(0).getQuantidadeNecessidade());
        assertEquals(2, salvas.get(0).getAtendPedAlmoxNecCompra().size());
        // the attendances are now tied to a need and are not generated again
        assertTrue(service.generateNecessidadeRessuprimento(hoje - DIA, hoje + DIA, usuario, empresa, opcoes, (short) 0).isEmpty());
    }

    @Test
    void separateFlagKeepsOneNeedPerAttendanceAndDatesAreChecked() throws Exception {
        setUp();
        GradeCor grade = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Bota"));
        // No need dates here, and the attendances are still generated.
        atendimento(grade, "a", 1.0, null);
        atendimento(grade, "b", 4.0, null);
        long hoje = System.currentTimeMillis();

        // Flag 1 keeps the two attendances of the same grade as two separate needs.
        List<DTONecessidadeCompra> nec = service.generateNecessidadeRessuprimento(hoje - DIA, hoje + DIA, usuario, empresa, opcoes, (short) 1);
        assertEquals(2, nec.size());
        // an attendance outside the period is left out
        assertTrue(service.generateNecessidadeRessuprimento(hoje - 9 * DIA, hoje - 8 * DIA, usuario, empresa, opcoes, (short) 0).isEmpty());

        // Each bad input has its own code: a start of 0 gives .001, a null end .002, an end before
        // the start .005, and an empty list to save .003.
        assertEquals("E.ERP.1998.001", assertThrows(ExceptionInvalidData.class,
                () -> service.generateNecessidadeRessuprimento(0L, hoje, usuario, empresa, opcoes, (short) 0)).getErrorCode());
        assertEquals("E.ERP.1998.002", assertThrows(ExceptionInvalidData.class,
                () -> service.generateNecessidadeRessuprimento(hoje, null, usuario, empresa, opcoes, (short) 0)).getErrorCode());
        assertEquals("E.ERP.1998.005", assertThrows(ExceptionInvalidData.class,
                () -> service.generateNecessidadeRessuprimento(hoje, hoje - DIA, usuario, empresa, opcoes, (short) 0)).getErrorCode());
        assertEquals("E.ERP.1998.003", assertThrows(ExceptionInvalidData.class,
                () -> service.salvarNecessidadesCompra(List.of())).getErrorCode());

        // a need without a positive quantity is reported and not saved, the others are
        nec.get(0).setQuantidadeNecessidade(0.0);
        // The other need is still saved. The status is ERRO with the single message .008, and the
        // grade has exactly one stored need.
        WebDTOResult res = service.salvarNecessidadesCompra(nec);
        assertEquals(EnumConstantsMentorStatus.ERRO, res.getStatus());
        assertEquals(1, res.getMessages().size());
        assertEquals("E.ERP.1998.008", ((WebDTOMessage) res.getMessages().get(0)).getCode());
        assertEquals(1, FixturesSuprimentos.list(
                "from NecessidadeCompra where gradeCor.identificador = ?1", null, grade.getIdentificador()).size());
    }
}
