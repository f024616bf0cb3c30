/*
 * Integration test for the health-plan split register. A company gets a one-day period opening
 * through the period-opening service. A payroll movement with a single 300.0 item, whose
 * collaborator event uses the plan's calculation event, is then saved through the movement
 * service. getItensCadastroPlanoSaude must build one item from that row for the period, company
 * and plan event.
 */
package com.fenrevio.basementorservice.service.impl.cadastrorateiovalorplanosaude;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.AberturaPeriodo;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EventoColaborador;
import com.fenrevio.basementor.model.vo.ItemCadastroRateioValorPlanoSaude;
import com.fenrevio.basementor.model.vo.ItemMovimentoFolha;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.service.impl.aberturaperiodo.ServiceAberturaPeriodoImpl;
import com.fenrevio.basementorservice.service.impl.movimentofolha.ServiceMovimentoFolhaImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Health-plan split register: the items are built from the payroll rows of the plan's event in
 * the period, the titular carrying the whole value.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceCadastroRateioValorPlanoSaudeImplTest {

    @Autowired
    ServiceCadastroRateioValorPlanoSaudeImpl service;

    @Autowired
    ServiceAberturaPeriodoImpl serviceAbertura;

    @Autowired
    ServiceMovimentoFolhaImpl serviceMovimento;

    @Test
    void itemsAreBuiltFromThePayrollRowsOfThePlanEvent() {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        Colaborador c = DadosEmpresaTeste.novoColaborador(empresa, DadosEmpresaTeste.novoTipoColaborador(),
                String.valueOf(ThreadLocalRandom.current().nextInt(100_000, 999_999)), 3000.0, new Date(System.currentTimeMillis() - 200L * 86_400_000L));
        TipoCalculoEvento plano = new TipoCalculoEvento();
        FixturesGestao.save(plano);
        // Integer division by the day length drops the time of day, giving midnight UTC of the
        // current day. The opening below uses it as both its start and its end.
        Date periodo = new Date(System.currentTimeMillis() / 86_400_000L * 86_400_000L);
        AberturaPeriodo abertura = new AberturaPeriodo();
        abertura.setEmpresa(empresa);
        abertura.setDataInicio(periodo);
        abertura.setDataFinal(periodo);
        // The saved opening returned by the service replaces the local one, so the movement points
        // to the persisted instance.
        abertura = serviceAbertura.saveOrUpdate(abertura);

        MovimentoFolha mov = new MovimentoFolha();
        mov.setAberturaPeriodo(abertura);
        mov.setColaborador(c);
        mov.setEmpresa(empresa);
        mov.setFinalizado((short) 0);
        ItemMovimentoFolha item = new ItemMovimentoFolha();
        item.setMovimentoFolha(mov);
        // A new collaborator event tied to the same collaborator and to the plan event; this link
        // is what places the item under the plan.
        item.setEventoColaborador(new EventoColaborador());
        item.getEventoColaborador().setColaborador(c);
        item.getEventoColaborador().setTipoCalculoEvento(plano);
        item.setValor(300.0);
        // The item is added to the movement's own list as well as pointing at the movement, so it
        // is present when the movement is saved.
        mov.getItensMovimentoFolha().add(item);
        serviceMovimento.saveOrUpdate(mov);

        // The same period date, company and plan event used to build the payroll row are passed
        // in.
        List<ItemCadastroRateioValorPlanoSaude> itens = service.getItensCadastroPlanoSaude(periodo, empresa, plano);

        assertEquals(1, itens.size());
        assertEquals(c.getIdentificador(), itens.get(0).getColaborador().getIdentificador());
        // With no dependants the whole 300.0 is both the total discount and the titular's share,
        // and the dependant list stays empty.
        assertEquals(300.0, itens.get(0).getValorTotalDescontoPlanoSaude());
        assertEquals(300.0, itens.get(0).getValorPlanoSaudeTitular());
        assertTrue(itens.get(0).getItensDepentendes().isEmpty());
    }
}
