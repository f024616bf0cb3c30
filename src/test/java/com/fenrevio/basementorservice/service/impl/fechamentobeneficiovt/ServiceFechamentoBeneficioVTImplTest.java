/*
 * Runs the transport voucher closing for one employee built from scratch in the Spring context.
 * The test sets up a schedule with Sunday and Saturday as rest days, a work place city, one active
 * bus line with a per-trip tariff, a one-week vacation and a payroll period whose voucher dates
 * span the same month. It then calls processarPagamentoBeneficioVT. It checks the returned
 * employee closing's day counts and values, its single line, and the line rows stored for the
 * closing.
 */
package com.fenrevio.basementorservice.service.impl.fechamentobeneficiovt;

import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.CadastroLinhaTransporte;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.DiaSemana;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocCadastroHorario;
import com.fenrevio.basementor.model.vo.FechamentoBeneficioVT;
import com.fenrevio.basementor.model.vo.FechamentoColaboradorVT;
import com.fenrevio.basementor.model.vo.FeriasColaborador;
import com.fenrevio.basementor.model.vo.HorarioTrabalho;
import com.fenrevio.basementor.model.vo.InfoHorarioTrabalho;
import com.fenrevio.basementor.model.vo.ItemLinhaTransporteColaborador;
import com.fenrevio.basementor.model.vo.LinhaTransporteColaborador;
import com.fenrevio.basementor.model.vo.LocalTrabalhoColaborador;
import com.fenrevio.basementor.model.vo.LocalTrabalhoColaboradorCidade;
import com.fenrevio.basementor.model.vo.PeriodoAqFeriasColab;
import com.fenrevio.basementor.model.vo.PeriodoFolhaPagamento;
import com.fenrevio.basementor.model.vo.TurnoDeTrabalho;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.VOProcessResult;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Transport voucher closing: an employee on a Monday-to-Friday schedule is paid, for the
 * competence, the working days of the payroll period less his vacation days, at the daily value
 * of his active transport lines (tariff × trips a day).
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceFechamentoBeneficioVTImplTest {

    /**
     * The closing service under test; its result carries both the saved closing and any processing
     * errors.
     */
    @Autowired
    ServiceFechamentoBeneficioVTImpl service;

    /**
     * Returns midnight of the given month and day in the system's default time zone. The year is
     * fixed, so the weekday and vacation counts asserted below are the same on every run.
     */
    private static Date dia(int mes, int dia) {
        return Date.from(LocalDate.of(2025, mes, dia).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    @Test
    void workingDaysLessVacationAtTheDailyValue() {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        // The employee is admitted early in the year, well before the payroll period, so admission
        // takes away no days from the month.
        Colaborador colab = DadosEmpresaTeste.novoColaborador(empresa, DadosEmpresaTeste.novoTipoColaborador(), unico(), 3000.0, dia(1, 2));

        TurnoDeTrabalho turno = new TurnoDeTrabalho();
        turno.setDescricao("Comercial");
        turno.setTipoJornada((short) 0);
        EsocCadastroHorario cadastro = new EsocCadastroHorario();
        // GregorianCalendar numbering: Sunday 1 ... Saturday 7; the weekend is rest
        for (short d = 1; d <= 7; d++) {
            DiaSemana semana = new DiaSemana();
            semana.setDia(d);
            // Each weekday record is saved before use because the schedule entries refer to it.
            save(semana);
            InfoHorarioTrabalho info = new InfoHorarioTrabalho();
            info.setDiaSemana(semana);
            // Only days 1 and 7 are rest, which leaves Monday to Friday as the working days
            // counted for the month.
            info.setFolga((short) (d == 1 || d == 7 ? 1 : 0));
            info.setEsocCadastroHorario(cadastro);
            cadastro.getListaHorario().add(info);
        }
        HorarioTrabalho horario = new HorarioTrabalho();
        horario.setDescricao("Seg a sex");
        horario.setEmpresa(empresa);
        horario.setTurnoDeTrabalho(turno);
        horario.setEsocCadastroHorario(cadastro);
        LocalTrabalhoColaborador local = new LocalTrabalhoColaborador();
        LocalTrabalhoColaboradorCidade localCidade = new LocalTrabalhoColaboradorCidade();
        localCidade.setLocalTrabalhoColaborador(local);
        localCidade.setCidade(DadosEmpresaTeste.novoEndereco().getCidade());
        // Saved together with each referenced entity ahead of the one that refers to it: the shift
        // before the schedule, the work place before its city link.
        save(turno, horario, local, localCidade);
        colab.setHorarioTrabalho(horario);
        colab.setLocalTrabalhoColaboradorCidade(localCidade);
        // The employee is saved again so the stored record carries the schedule and work place the
        // closing reads.
        save(colab);

        CadastroLinhaTransporte onibus = new CadastroLinhaTransporte();
        onibus.setTarifa(4.40);
        // With no fixed value the line's daily value comes from tariff × trips a day: 4.40 × 2 =
        // 8.80.
        onibus.setPossuiValorFixo((short) 0);
        ItemLinhaTransporteColaborador item = new ItemLinhaTransporteColaborador();
        item.setAtiva((short) 1);
        // The line is active from the admission date, so it covers the whole closing month.
        item.setDataInicio(dia(1, 2));
        item.setQtdadeDiaria(2);
        item.setLinhaTransporte(onibus);
        LinhaTransporteColaborador linha = new LinhaTransporteColaborador();
        linha.setColaborador(colab);
        linha.setDescontar("1");
        linha.setQuantidadeTotalDiaria(2.0);
        linha.getLinhasTransporte().add(item);
        PeriodoAqFeriasColab aquisitivo = new PeriodoAqFeriasColab();
        aquisitivo.setColaborador(colab);
        FeriasColaborador ferias = new FeriasColaborador();
        ferias.setPeriodoAqFeriasColab(aquisitivo);
        // The vacation runs Monday to Friday of one week inside the period, so all five of its
        // days are working days.
        ferias.setDataGozoInicial(dia(3, 17));
        ferias.setDataGozoFinal(dia(3, 21));
        PeriodoFolhaPagamento periodo = new PeriodoFolhaPagamento();
        periodo.setEmpresa(empresa);
        periodo.setAtivo((short) 1);
        periodo.setDataInicialFolha(dia(3, 1));
        periodo.setDataFinalFolha(dia(3, 31));
        // The voucher dates match the payroll dates, so both day counts use the same month.
        periodo.setDataInicialVT(dia(3, 1));
        periodo.setDataFinalVT(dia(3, 31));
        save(onibus, linha, aquisitivo, ferias, periodo);

        FechamentoBeneficioVT fechamento = new FechamentoBeneficioVT();
        fechamento.setPeriodoFolhaPagamento(periodo);
        // The payment date falls in the month after the period.
        fechamento.setPeriodoPagamento(dia(4, 5));
        VOProcessResult<?> ret = service.processarPagamentoBeneficioVT(fechamento);

        FechamentoBeneficioVT salvo = (FechamentoBeneficioVT) ret.getResult();
        // The failure message lists the processing errors, so a closing that produced no employee
        // row shows why.
        assertEquals(1, salvo.getFechamentos().size(), ret.getErros().stream().map(VOProcessResult.VOPRocessErro::getDescricao).toList().toString());
        FechamentoColaboradorVT vt = salvo.getFechamentos().get(0);
        // March 2025 has 21 weekdays; the vacation takes 5 of them
        assertEquals(21.0, vt.getDiasCompetencia(), 0.001);
        assertEquals(5.0, vt.getDiasDescontoFerias(), 0.001);
        // 16 working days are paid: 21 weekdays less 5 vacation days.
        assertEquals(16.0, vt.getQuantidadeDias(), 0.001);
        // 8.80 per day is the tariff of 4.40 times 2 trips.
        assertEquals(8.80, vt.getValorPorDia(), 0.001);
        // 140.80 = 16 days × 8.80.
        assertEquals(140.80, vt.getValorTotal(), 0.001);
        assertEquals(1, vt.getLinhas().size());
        // With a single line, that line's total equals the whole closing total.
        assertEquals(140.80, vt.getLinhas().get(0).getValorTotal(), 0.001);
        // The count runs in its own transaction against the stored rows, so it shows the line was
        // saved with the closing and not only placed on the returned object.
        assertEquals(1, (long) FixturesGestao.tx(() -> FixturesGestao.session().createQuery(
                "select count(l) from LinhaTransporteFechamento l where l.fechamento.fechamentoBeneficioVT.identificador = :id", Long.class)
                .setParameter("id", salvo.getIdentificador()).getSingleResult()));
    }
}
