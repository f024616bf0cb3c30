/*
 * Builds a budget and checks the budgeted sums and the inconsistency count. It saves two
 * management accounts, two cost centres and a package in which DESPESAS is split over both cost
 * centres and VIAGENS has none. It adds a two-month control interval and a plan with values per
 * account, cost centre and month. Each aggregate goes through beforeSave and then saveOrUpdate,
 * and the package and interval are saved before the plan references them. getValorOrcado then sums
 * the plan values by period and account, optionally narrowed to one cost centre.
 * validarInconsistenciasAltIntervalo counts plans older than the interval.
 */
package com.fenrevio.basementorservice.service.impl.planejamentoorcamentario;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.IntervaloControleGer;
import com.fenrevio.basementor.model.vo.IntervaloControleGerPer;
import com.fenrevio.basementor.model.vo.PacoteOrcamentario;
import com.fenrevio.basementor.model.vo.PacoteOrcamentarioPCGer;
import com.fenrevio.basementor.model.vo.PacoteOrcamentarioPCGerCC;
import com.fenrevio.basementor.model.vo.PlanejamentoOrcamentario;
import com.fenrevio.basementor.model.vo.PlanejamentoOrcamentarioItem;
import com.fenrevio.basementor.model.vo.PlanejamentoOrcamentarioItemPer;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorservice.service.impl.centrocusto.ServiceCentroCustoImpl;
import com.fenrevio.basementorservice.service.impl.intervalocontroleger.ServiceIntervaloControleGerImpl;
import com.fenrevio.basementorservice.service.impl.pacoteorcamentario.ServicePacoteOrcamentarioImpl;
import com.fenrevio.basementorservice.service.impl.planocontagerencial.ServicePlanoContaGerencialImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.planejamentoorcamentario.DTOPlanejamentoOrcamentario;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Budgeting: a plan built over a budget package and a control interval holds the budgeted
 * value of each account, cost centre and period; a plan older than its interval is reported as
 * inconsistent.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServicePlanejamentoOrcamentarioImplTest {

    @Autowired
    ServicePlanejamentoOrcamentarioImpl servicePlanejamento;

    @Autowired
    ServicePacoteOrcamentarioImpl servicePacote;

    @Autowired
    ServiceIntervaloControleGerImpl serviceIntervalo;

    @Autowired
    ServicePlanoContaGerencialImpl servicePlano;

    @Autowired
    ServiceCentroCustoImpl serviceCentroCusto;

    /**
     * Midnight of the given day in the JVM's default zone; for example, data(2024, 1, 1) is the
     * start of 1 January local time.
     */
    static Date data(int ano, int mes, int dia) {
        return Date.from(LocalDate.of(ano, mes, dia).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * The nanoTime code keeps each run's account distinct.
     */
    PlanoContaGerencial plano(String d) {
        PlanoContaGerencial p = new PlanoContaGerencial();
        p.setCodigo(String.valueOf(System.nanoTime()));
        p.setDescricao(d);
        return servicePlano.saveOrUpdate(p);
    }

    /**
     * The nanoTime suffix keeps each run's cost-centre name distinct.
     */
    CentroCusto centroCusto(String nome) {
        CentroCusto cc = new CentroCusto();
        cc.setNome(nome + " " + System.nanoTime());
        cc.setDataCadastro(new Date());
        return serviceCentroCusto.saveOrUpdate(cc);
    }

    /**
     * valores[k] is budgeted for the k-th period of the interval. With more values than periods,
     * get(k) fails with an index error.
     */
    static PlanejamentoOrcamentarioItem item(PlanoContaGerencial pc, CentroCusto cc, IntervaloControleGer intervalo, double... valores) {
        PlanejamentoOrcamentarioItem i = new PlanejamentoOrcamentarioItem();
        i.setPlanoContaGerencial(pc);
        i.setCentroCusto(cc);
        for (int k = 0; k < valores.length; k++) {
            PlanejamentoOrcamentarioItemPer per = new PlanejamentoOrcamentarioItemPer();
            per.setIntervaloControleGerPer(intervalo.getIntervalos().get(k));
            per.setValorOrcado(valores[k]);
            i.getPeriodos().add(per);
        }
        return i;
    }

    @Test
    void budgetedValuesPerAccountCostCentreAndPeriod() {
        PlanoContaGerencial despesas = plano("DESPESAS");
        PlanoContaGerencial viagens = plano("VIAGENS");
        CentroCusto cc1 = centroCusto("CC1");
        CentroCusto cc2 = centroCusto("CC2");

        PacoteOrcamentario pacote = new PacoteOrcamentario();
        pacote.setAtivo((short) 1);
        PacoteOrcamentarioPCGer pd = new PacoteOrcamentarioPCGer();
        pd.setPlanoContaGerencial(despesas);
        // Only DESPESAS gets cost centres, so the VIAGENS item at 626 carries a null cost centre.
        for (CentroCusto cc : new CentroCusto[]{cc1, cc2}) {
            PacoteOrcamentarioPCGerCC pcc = new PacoteOrcamentarioPCGerCC();
            pcc.setCentroCusto(cc);
            pd.getCentrosCusto().add(pcc);
        }
        pacote.getPlanosConta().add(pd);
        PacoteOrcamentarioPCGer pv = new PacoteOrcamentarioPCGer();
        pv.setPlanoContaGerencial(viagens);
        pacote.getPlanosConta().add(pv);
        servicePacote.beforeSave(pacote);
        pacote = servicePacote.saveOrUpdate(pacote);

        IntervaloControleGer intervalo = new IntervaloControleGer();
        for (int m = 1; m <= 2; m++) {
            IntervaloControleGerPer per = new IntervaloControleGerPer();
            per.setDescricao("MES " + m);
            per.setDataInicial(data(2024, m, 1));
            per.setDataFinal(data(2024, m, 28));
            intervalo.getIntervalos().add(per);
        }
        intervalo.setDataAtualizacao(new Date());
        serviceIntervalo.beforeSave(intervalo);
        intervalo = serviceIntervalo.saveOrUpdate(intervalo);

        // the screen builds the rows of the package and the interval
        DTOPlanejamentoOrcamentario dto = new DTOPlanejamentoOrcamentario();
        dto.setPacoteOrcamentarioIdentificador(pacote.getIdentificador());
        dto.setIntervalorControleGerIdentificador(intervalo.getIdentificador());
        // Builds the DTO rows from the package and interval identifiers. Its output is not checked
        // here.
        servicePlanejamento.buildIntervalos(dto);

        PlanejamentoOrcamentario plan = new PlanejamentoOrcamentario();
        plan.setDescricao("ORCAMENTO 2024");
        plan.setPacoteOrcamentario(pacote);
        plan.setIntervalorControleGer(intervalo);
        plan.setDataAtualizacao(new Date(System.currentTimeMillis() - 86_400_000L));
        plan.getItens().add(item(despesas, cc1, intervalo, 100.0, 110.0));
        plan.getItens().add(item(despesas, cc2, intervalo, 50.0, 55.0));
        plan.getItens().add(item(viagens, null, intervalo, 20.0, 0.0));
        servicePlanejamento.beforeSave(plan);
        servicePlanejamento.saveOrUpdate(plan);

        IntervaloControleGerPer janeiro = intervalo.getIntervalos().get(0);
        IntervaloControleGerPer fevereiro = intervalo.getIntervalos().get(1);
        // January DESPESAS is 100 + 50 = 150 over both cost centres. February is 110 + 55 = 165,
        // and February for cc2 alone is 55. January VIAGENS is 20.
        assertEquals(150.0, servicePlanejamento.getValorOrcado(janeiro, despesas));
        assertEquals(165.0, servicePlanejamento.getValorOrcado(fevereiro, despesas));
        assertEquals(55.0, servicePlanejamento.getValorOrcado(fevereiro, despesas, cc2));
        assertEquals(20.0, servicePlanejamento.getValorOrcado(janeiro, viagens));
        // the interval was changed after the plan was saved
        assertEquals(1L, servicePlanejamento.validarInconsistenciasAltIntervalo(intervalo));
    }
}
