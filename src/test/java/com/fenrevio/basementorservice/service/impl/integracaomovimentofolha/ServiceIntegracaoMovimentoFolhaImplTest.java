/*
 * Checks the payroll accounting integration against a Spring context. Each test creates a new
 * company and an opening period, plus whatever parametrizations, cost centres, collaborators and
 * payroll movements it needs, and saves them through FixturesGestao. It then calls
 * salvarIntegracao and reads the posted management entries back inside FixturesGestao.tx. The
 * first test checks the rule of one integration per opening period through
 * findExistenciaIntegracaoAbertura. The other two check the exact values posted per movement and
 * per cost centre. The static movimento helper builds every payroll movement and derives INSS,
 * FGTS and IRRF from the salary, so each expected value can be traced from it.
 */
package com.fenrevio.basementorservice.service.impl.integracaomovimentofolha;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.AberturaPeriodo;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.Evento;
import com.fenrevio.basementor.model.vo.EventoColaborador;
import com.fenrevio.basementor.model.vo.HistoricoPadrao;
import com.fenrevio.basementor.model.vo.IntegracaoMovimentoFolha;
import com.fenrevio.basementor.model.vo.ItemMovCentroCustoColaborador;
import com.fenrevio.basementor.model.vo.ItemMovimentoFolha;
import com.fenrevio.basementor.model.vo.ItemProvisaoFerias;
import com.fenrevio.basementor.model.vo.ItemParamFolhaImpostoTipoFolha;
import com.fenrevio.basementor.model.vo.ItemParamImpostoFolhaCentroCusto;
import com.fenrevio.basementor.model.vo.MovimentoCentroCustoColaborador;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementor.model.vo.OpcoesGerenciais;
import com.fenrevio.basementor.model.vo.ParamContabFolhaCentroCusto;
import com.fenrevio.basementor.model.vo.ParamContabFolhaEvento;
import com.fenrevio.basementor.model.vo.ParamContabFolhaTipoCalculo;
import com.fenrevio.basementor.model.vo.ParamContabFolhaTipoColab;
import com.fenrevio.basementor.model.vo.ParametrizacaoContabilizacaoFolha;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.PlanoContaImpostoFolha;
import com.fenrevio.basementor.model.vo.ProvisaoFerias;
import com.fenrevio.basementor.model.vo.TipoCalculo;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementor.model.vo.TipoColaborador;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.service.impl.aberturaperiodo.ServiceAberturaPeriodoImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Payroll accounting integration: the payroll movements of an opening period are integrated
 * once, each posted as management entries (payroll event, FGTS, INSS, IRRF and the company's INSS,
 * RAT and third-party charges); a second integration of the same period is refused.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceIntegracaoMovimentoFolhaImplTest {

    @Autowired
    ServiceIntegracaoMovimentoFolhaImpl serviceIntegracao;

    @Autowired
    ServiceAberturaPeriodoImpl serviceAbertura;

    @Test
    void anOpeningPeriodIsIntegratedOnce() throws Exception {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        AberturaPeriodo abertura = new AberturaPeriodo();
        abertura.setEmpresa(empresa);
        abertura.setDataInicio(new Date(System.currentTimeMillis() - 30L * 86_400_000L));
        abertura.setDataFinal(new Date());
        abertura = serviceAbertura.saveOrUpdate(abertura);
        // Before any integration is saved, the lookup for this opening period returns null.
        assertNull(serviceIntegracao.findExistenciaIntegracaoAbertura(abertura));

        OpcoesGerenciais opcoes = new OpcoesGerenciais();
        // Management entries are switched off with 0.0; this test has no payroll movements and
        // only checks the once-per-period rule.
        opcoes.setGerarLancamentosGerenciais(0.0);
        EmpresaRh rh = new EmpresaRh();
        rh.setEmpresa(empresa);
        IntegracaoMovimentoFolha integ = new IntegracaoMovimentoFolha();
        integ.setAbertura(abertura);
        integ.setEmpresa(empresa);
        Long id = serviceIntegracao.salvarIntegracao(integ, opcoes, rh).getIdentificador();
        // After the first save, the lookup by opening period finds exactly the integration just
        // saved.
        assertEquals(id, serviceIntegracao.findExistenciaIntegracaoAbertura(abertura).getIdentificador());

        IntegracaoMovimentoFolha outra = new IntegracaoMovimentoFolha();
        outra.setAbertura(abertura);
        outra.setEmpresa(empresa);
        // A second integration of the same opening period is refused with ExceptionValidacaoDados,
        // even though it is a new object.
        assertThrows(ExceptionValidacaoDados.class, () -> serviceIntegracao.salvarIntegracao(outra, opcoes, rh));
    }

    @Test
    void movementsArePostedAsManagementEntries() throws Exception {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        EmpresaRh rh = new EmpresaRh();
        rh.setEmpresa(empresa);
        // Rates used for the worked values below: company INSS 20 %, third parties 5.8 %, RAT 2 %
        // with a FAP index of 1.0, and no payroll tax relief (flag 0).
        rh.setPossuiDesoneracao((short) 0);
        rh.setPercEmpresa(20.0);
        rh.setPercTerceiros(5.8);
        rh.setPercRat(2.0);
        rh.setIndiceFAP(1.0);
        TipoCalculo folha = new TipoCalculo();
        folha.setTipoFolha((short) 1);
        CentroCusto cc = new CentroCusto();
        // The nanoTime suffix makes each run's cost centre name new.
        cc.setNome("ADMINISTRATIVO " + System.nanoTime());
        Evento ev = new Evento();
        ev.setTipoEvento((short) 0);
        TipoCalculoEvento salario = new TipoCalculoEvento();
        salario.setEvento(ev);
        PlanoContaGerencial plano = new PlanoContaGerencial();
        HistoricoPadrao hist = new HistoricoPadrao();
        hist.setDescricao("FOLHA");
        TipoColaborador tipo = DadosEmpresaTeste.novoTipoColaborador();
        // one parametrization of the salary event and one tax plan, both for the cost centre
        ParametrizacaoContabilizacaoFolha par = new ParametrizacaoContabilizacaoFolha();
        par.setHistorico(hist);
        par.setPlanoContaGerencial(plano);
        ParamContabFolhaCentroCusto pcc = new ParamContabFolhaCentroCusto();
        pcc.setCentroCusto(cc);
        pcc.setParametrizacaoFolha(par);
        par.getParamCentroCusto().add(pcc);
        ParamContabFolhaEvento pev = new ParamContabFolhaEvento();
        pev.setTipoCalculo(salario);
        pev.setParametrizacaoFolha(par);
        par.getParamEventos().add(pev);
        ParamContabFolhaTipoCalculo ptc = new ParamContabFolhaTipoCalculo();
        ptc.setTipoCalculo(folha);
        ptc.setParametrizacaoFolha(par);
        par.getParamTipoCalculo().add(ptc);
        ParamContabFolhaTipoColab ptcol = new ParamContabFolhaTipoColab();
        ptcol.setTipoColaborador(tipo);
        ptcol.setContabilizacaoFolha(par);
        par.getParamTipoColaborador().add(ptcol);
        PlanoContaImpostoFolha imp = new PlanoContaImpostoFolha();
        imp.setPlanoCGIrrfFolha(plano);
        imp.setHistoricoIrrfFolha(hist);
        imp.setPlanoCGInssFolha(plano);
        imp.setHistoricoInssFolha(hist);
        imp.setPlanoCGFgtsFolha(plano);
        imp.setHistoricoFgtsFolha(hist);
        imp.setPlanoCGInssEmpresa(plano);
        imp.setHistoricoInssEmpresa(hist);
        imp.setPlanoCGInssRat(plano);
        imp.setHistoricoInssRat(hist);
        imp.setPlanoCGInssTerceiros(plano);
        imp.setHistoricoInssTerceiros(hist);
        imp.setIncideImpostoGuiInss((short) 1);
        ItemParamImpostoFolhaCentroCusto icc = new ItemParamImpostoFolhaCentroCusto();
        icc.setCentroCusto(cc);
        icc.setPlanoImpostoFolha(imp);
        imp.getItensCentroCusto().add(icc);
        ItemParamFolhaImpostoTipoFolha itf = new ItemParamFolhaImpostoTipoFolha();
        itf.setTipoFolha(folha);
        itf.setPlanoImposto(imp);
        imp.getItensTipoFolha().add(itf);
        AberturaPeriodo abertura = new AberturaPeriodo();
        abertura.setEmpresa(empresa);
        abertura.setTipoCalculo(folha);
        abertura.setDataInicio(new Date(System.currentTimeMillis() - 30L * 86_400_000L));
        abertura.setDataFinal(new Date());
        // Everything the parametrizations refer to is saved in one call before the collaborators
        // and movements that point at them.
        FixturesGestao.save(rh, folha, cc, ev, salario, plano, hist, par, imp, abertura);
        // Two collaborators with salaries 3000 and 4200 in the same cost centre; 4200 is above the
        // 4000 IRRF threshold in movimento and 3000 is not.
        for (double valor : new double[]{3000.0, 4200.0}) {
            // The third argument is a random six-digit string, so it differs between collaborators
            // and runs.
            Colaborador c = DadosEmpresaTeste.novoColaborador(empresa, tipo, String.valueOf(ThreadLocalRandom.current().nextInt(100_000, 999_999)), valor, abertura.getDataInicio());
            c.setCentroCusto(cc);
            EventoColaborador ec = new EventoColaborador();
            ec.setColaborador(c);
            ec.setTipoCalculoEvento(salario);
            FixturesGestao.save(c, ec, movimento(abertura, c, ec, valor));
        }
        OpcoesGerenciais opcoes = new OpcoesGerenciais();
        opcoes.setGerarLancamentosGerenciais(1.0);
        // The integration runs inside FixturesGestao.tx, and any exception from salvarIntegracao
        // is rethrown wrapped in IllegalStateException, so the test still fails on it.
        Long id = FixturesGestao.tx(() -> {
            IntegracaoMovimentoFolha integ = new IntegracaoMovimentoFolha();
            // The opening period and the HR data are reloaded by identifier through the current
            // session rather than passed as the objects saved earlier.
            integ.setAbertura(FixturesGestao.session().get(AberturaPeriodo.class, abertura.getIdentificador()));
            integ.setEmpresa(empresa);
            try {
                return serviceIntegracao.salvarIntegracao(integ, opcoes, FixturesGestao.session().get(EmpresaRh.class, rh.getIdentificador())).getIdentificador();
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        assertEquals(id, serviceIntegracao.findExistenciaIntegracaoAbertura(abertura).getIdentificador());
        // salary, FGTS 8 %, INSS 9 %, company INSS 20 %, RAT 2 % and third parties 5.8 %; IRRF over 4000
        List<List<Double>> valores = FixturesGestao.tx(() -> FixturesGestao.session().get(AberturaPeriodo.class, abertura.getIdentificador()).getMovimentoFolha().stream()
                .map(m -> m.getLancsGerenciais().stream().map(i -> i.getLancamentoGerencial().getValor()).sorted().toList())
                .sorted((a, b) -> a.size() - b.size()).toList());
        // For 3000: RAT 2 % = 60, third parties 5.8 % = 174, FGTS 8 % = 240, INSS 9 % = 270,
        // company 20 % = 600, and the salary itself; no IRRF value appears.
        assertEquals(List.of(60.0, 174.0, 240.0, 270.0, 600.0, 3000.0), valores.get(0));
        // For 4200: RAT 84, IRRF 150, third parties 243.6, FGTS 336, INSS 378, company 840, and
        // the 4200 salary.
        assertEquals(List.of(84.0, 150.0, 243.6, 336.0, 378.0, 840.0, 4200.0), valores.get(1));
    }

    @Test
    void allocatedDaysArePostedToTheirCostCentre() throws Exception {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        EmpresaRh rh = new EmpresaRh();
        rh.setEmpresa(empresa);
        rh.setPossuiDesoneracao((short) 0);
        rh.setPercEmpresa(20.0);
        rh.setPercTerceiros(5.8);
        rh.setPercRat(2.0);
        rh.setIndiceFAP(1.0);
        // Flag 1 turns on posting of the monthly holiday provision; the holiday-provision plan and
        // history are set on the tax plan below for it.
        rh.setContabilizarProvisaoGerencialMensal((short) 1);
        TipoCalculo folha = new TipoCalculo();
        // Unlike the previous test, this payroll type uses tipoFolha 0, and the tax plan's
        // type-of-payroll item refers to this same TipoCalculo.
        folha.setTipoFolha((short) 0);
        CentroCusto proprio = new CentroCusto();
        proprio.setNome("ADMINISTRATIVO " + System.nanoTime());
        CentroCusto alocado = new CentroCusto();
        alocado.setNome("PRODUCAO " + System.nanoTime());
        Evento ev = new Evento();
        ev.setTipoEvento((short) 0);
        TipoCalculoEvento salario = new TipoCalculoEvento();
        salario.setEvento(ev);
        PlanoContaGerencial plano = new PlanoContaGerencial();
        HistoricoPadrao hist = new HistoricoPadrao();
        hist.setDescricao("FOLHA");
        TipoColaborador tipo = DadosEmpresaTeste.novoTipoColaborador();
        // the salary event and the tax plan are set up for both cost centres
        ParametrizacaoContabilizacaoFolha par = new ParametrizacaoContabilizacaoFolha();
        par.setHistorico(hist);
        par.setPlanoContaGerencial(plano);
        PlanoContaImpostoFolha imp = new PlanoContaImpostoFolha();
        // Both cost centres get a payroll parametrization entry and a tax-plan entry, so entries
        // can be posted to either centre.
        for (CentroCusto cc : List.of(proprio, alocado)) {
            ParamContabFolhaCentroCusto pcc = new ParamContabFolhaCentroCusto();
            pcc.setCentroCusto(cc);
            pcc.setParametrizacaoFolha(par);
            par.getParamCentroCusto().add(pcc);
            ItemParamImpostoFolhaCentroCusto icc = new ItemParamImpostoFolhaCentroCusto();
            icc.setCentroCusto(cc);
            icc.setPlanoImpostoFolha(imp);
            imp.getItensCentroCusto().add(icc);
        }
        ParamContabFolhaEvento pev = new ParamContabFolhaEvento();
        pev.setTipoCalculo(salario);
        pev.setParametrizacaoFolha(par);
        par.getParamEventos().add(pev);
        ParamContabFolhaTipoCalculo ptc = new ParamContabFolhaTipoCalculo();
        ptc.setTipoCalculo(folha);
        ptc.setParametrizacaoFolha(par);
        par.getParamTipoCalculo().add(ptc);
        ParamContabFolhaTipoColab ptcol = new ParamContabFolhaTipoColab();
        ptcol.setTipoColaborador(tipo);
        ptcol.setContabilizacaoFolha(par);
        par.getParamTipoColaborador().add(ptcol);
        imp.setPlanoCGIrrfFolha(plano);
        imp.setHistoricoIrrfFolha(hist);
        imp.setPlanoCGInssFolha(plano);
        imp.setHistoricoInssFolha(hist);
        imp.setPlanoCGFgtsFolha(plano);
        imp.setHistoricoFgtsFolha(hist);
        imp.setPlanoCGInssEmpresa(plano);
        imp.setHistoricoInssEmpresa(hist);
        imp.setPlanoCGInssRat(plano);
        imp.setHistoricoInssRat(hist);
        imp.setPlanoCGInssTerceiros(plano);
        imp.setHistoricoInssTerceiros(hist);
        imp.setIncideImpostoGuiInss((short) 1);
        imp.setPlanoCGFeriasProv(plano);
        imp.setHistoricoFeriasProv(hist);
        ItemParamFolhaImpostoTipoFolha itf = new ItemParamFolhaImpostoTipoFolha();
        itf.setTipoFolha(folha);
        itf.setPlanoImposto(imp);
        imp.getItensTipoFolha().add(itf);
        AberturaPeriodo abertura = new AberturaPeriodo();
        abertura.setEmpresa(empresa);
        abertura.setTipoCalculo(folha);
        abertura.setDataInicio(new Date(System.currentTimeMillis() - 30L * 86_400_000L));
        abertura.setDataFinal(new Date());
        // The second cost centre is saved alongside the first, so the allocation below can refer
        // to it.
        FixturesGestao.save(rh, folha, proprio, alocado, ev, salario, plano, hist, par, imp, abertura);
        Colaborador c = DadosEmpresaTeste.novoColaborador(empresa, tipo, String.valueOf(ThreadLocalRandom.current().nextInt(100_000, 999_999)), 3000.0, abertura.getDataInicio());
        c.setCentroCusto(proprio);
        EventoColaborador ec = new EventoColaborador();
        ec.setColaborador(c);
        ec.setTipoCalculoEvento(salario);
        // 10 of the 30 days are allocated to the production cost centre
        MovimentoCentroCustoColaborador alocacao = new MovimentoCentroCustoColaborador(alocado, abertura.getDataInicio());
        alocacao.setPeriodoAlocacao(abertura.getDataInicio());
        // Ten days of the collaborator's month are allocated to the production cost centre.
        alocacao.getMovsCentroCusto().add(new ItemMovCentroCustoColaborador(10.0, alocacao, c));
        // a monthly holiday provision of 250, posted once to the collaborator's own cost centre
        ProvisaoFerias provisao = new ProvisaoFerias();
        provisao.setEmpresa(empresa);
        provisao.setPeriodo(abertura.getDataFinal());
        ItemProvisaoFerias itemProvisao = new ItemProvisaoFerias();
        itemProvisao.setColaborador(c);
        itemProvisao.setValorMensal(250.0);
        itemProvisao.setProvisao(provisao);
        provisao.getItensProvisoes().add(itemProvisao);
        // Movement, allocation and provision are saved together after the collaborator and event
        // they refer to.
        FixturesGestao.save(c, ec, movimento(abertura, c, ec, 3000.0), alocacao, provisao);
        OpcoesGerenciais opcoes = new OpcoesGerenciais();
        opcoes.setGerarLancamentosGerenciais(1.0);
        FixturesGestao.tx(() -> {
            IntegracaoMovimentoFolha integ = new IntegracaoMovimentoFolha();
            integ.setAbertura(FixturesGestao.session().get(AberturaPeriodo.class, abertura.getIdentificador()));
            integ.setEmpresa(empresa);
            try {
                return serviceIntegracao.salvarIntegracao(integ, opcoes, FixturesGestao.session().get(EmpresaRh.class, rh.getIdentificador()));
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        // salary, FGTS, INSS, company INSS, RAT and third parties split 10 : 20 days; the provision once
        Map<String, List<Double>> porCentro = FixturesGestao.tx(() -> FixturesGestao.session().get(AberturaPeriodo.class, abertura.getIdentificador()).getMovimentoFolha().getFirst()
                .getLancsGerenciais().stream().map(i -> i.getLancamentoGerencial())
                .collect(Collectors.groupingBy(l -> l.getCentroCusto().getNome(), Collectors.mapping(l -> l.getValor(), Collectors.collectingAndThen(Collectors.toList(), l -> l.stream().sorted().toList())))));
        // Production gets 10 of 30 days, one third of each value: salary 3000 → 1000, company INSS
        // 600 → 200, INSS 270 → 90, FGTS 240 → 80, third parties 174 → 58, RAT 60 → 20.
        assertEquals(List.of(20.0, 58.0, 80.0, 90.0, 200.0, 1000.0), porCentro.get(alocado.getNome()));
        // The collaborator's own centre gets the remaining two thirds (2000, 400, 180, 160, 116,
        // 40) plus the whole 250 provision, which is not split.
        assertEquals(List.of(40.0, 116.0, 160.0, 180.0, 250.0, 400.0, 2000.0), porCentro.get(proprio.getNome()));
    }

    /**
     * Builds a payroll movement for 30 worked days with one item carrying the salary event's
     * value. Holiday and 13th-salary bases and values are zero, so only salary-based amounts can
     * be posted.
     */
    static MovimentoFolha movimento(AberturaPeriodo abertura, Colaborador c, EventoColaborador ec, double valor) {
        MovimentoFolha mov = new MovimentoFolha();
        mov.setAberturaPeriodo(abertura);
        mov.setColaborador(c);
        mov.setEmpresa(abertura.getEmpresa());
        mov.setDiasTrabalhados(30.0);
        mov.setDiasFolgas(0.0);
        mov.setDiasFeriados(0.0);
        mov.setBcInssSalario(valor);
        mov.setBcInssFerias(0.0);
        mov.setBcInss13Sal(0.0);
        // INSS at 9 % of the salary: 270 for 3000, 378 for 4200.
        mov.setVrInssSalario(valor * 0.09);
        mov.setVrInssFerias(0.0);
        mov.setVrInss13Sal(0.0);
        // IRRF is a flat 150 only above 4000: 4200 gets 150, and 3000 gets 0, for which no entry
        // appears in the assertions.
        mov.setVrIrrfSalario(valor > 4000 ? 150.0 : 0.0);
        mov.setVrIrrfFerias(0.0);
        mov.setVrIrrf13Sal(0.0);
        // FGTS at 8 % of the salary: 240 for 3000, 336 for 4200.
        mov.setVrFgtsSalario(valor * 0.08);
        mov.setVrFgtsFerias(0.0);
        mov.setVrFgts13Sal(0.0);
        ItemMovimentoFolha item = new ItemMovimentoFolha();
        item.setEventoColaborador(ec);
        item.setValor(valor);
        item.setMovimentoFolha(mov);
        mov.getItensMovimentoFolha().add(item);
        return mov;
    }
}
