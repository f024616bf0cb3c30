/*
 * Holds business rules applied to Colaborador records and their event DTOs. It checks for an open
 * 2206 eSocial pre-event, validates Verde Amarelo contracts for categories 107 and 108, sets the
 * situation from the dismissal date and active flag, and labels event DTOs. The Verde Amarelo
 * checks take the minimum wage from the INSS table service and throw ExceptionRuntimeBase with a
 * distinct code for each failed rule. The class keeps no state of its own beyond the two injected
 * services.
 */
package com.fenrevio.basementorservice.service.impl.colaborador;

import com.fenrevio.basementor.constants.ConstantsESocial;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.colaborador.EnumConstTipoOcorrenciaEvtColaborador;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstESocialStatus;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementor.model.vo.SituacaoColaborador;
import com.fenrevio.basementor.model.vo.TabelaINSS;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.situacaocolaborador.ServiceSituacaoColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.tabelainss.ServiceTabelaINSSImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.number.ToolNumber;
import com.fenrevio.touchvomodel.vo.eventocolaborador.web.DTOEventoColaborador;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class SCompColaborador extends ServiceGenericImpl {

    /**
     * Both services are injected through the Lombok all-args constructor; the INSS table service
     * supplies the minimum wage and the situation service loads situations by id.
     */
    ServiceTabelaINSSImpl serviceTabelaINSSImpl;
    ServiceSituacaoColaboradorImpl serviceSituacaoColaboradorImpl;

    /**
     * Only the first pre-event that is type 2206, is in production and has no later event decides
     * the result, and any later matches are ignored. It returns true only if that pre-event has an
     * eSocial event with success status, and false otherwise. It also returns true when nothing
     * matches, including an empty list.
     */
    public boolean semAlteracaoCadastralAberta(Colaborador vo) {
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            if (
                    isEquals(
                            esocPreEvento.getTipoEventoEsocial().getIdentificador(),
                            ConstantsESocial.REGISTRO_2206
                    )
                            && isEquals(
                            esocPreEvento.getEventoProdRestritaProducao(),
                            EnumConstEventoProducao.EVENTO_PRODUCAO.getEnumId()
                    )
                            && isNull(
                            esocPreEvento.getEventoPosterior()
                    )
            ) {
                if (
                        isNotNull(esocPreEvento.getEsocEvento())
                                && isEquals(
                                esocPreEvento.getEsocEvento().getStatus(),
                                EnumConstESocialStatus.STATUS_SUCESSO.getEnumId()
                        )
                ) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Any category code other than "107" or "108" returns without running a check. The admission
     * date is passed as both the start and end of the period, so the minimum wage comes from the
     * INSS table in force on that day.
     */
    public void validarContratoVerdeAmarelo(Colaborador vo, Double valorSalario, Date dataUltimaDemissao) {
        if (
                !isEquals(vo.getEsocCategoriaTrabalhador().getCodigo(), "108")
                        && !isEquals(vo.getEsocCategoriaTrabalhador().getCodigo(), "107")
        ) {
            return;
        }

        Double valorSalarioMinimo = getSalarioMinimoAnual(vo.getDataAdmissao(), vo.getDataAdmissao());
        validarDadosContratoVerdeAmarelo(vo, valorSalario, valorSalarioMinimo, dataUltimaDemissao);
    }

    private Double getSalarioMinimoAnual(Date dataInicial, Date dataFinal) {
        TabelaINSS tabelaInss = serviceTabelaINSSImpl.getTabelaInssPorDataInicialFinal(dataInicial, dataFinal);
        // No INSS table covering the date means no minimum wage to compare against, so the
        // validation fails with code 005.
        if (isNull(tabelaInss)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0516.005"));
        }
        return tabelaInss.getVrSalarioMinimo();
    }

    private void validarDadosContratoVerdeAmarelo(Colaborador vo, Double valorSalario
            , Double valorSalarioMinimo, Date dataUltimaDemissao) {
        // The checks run in this order and the first failure throws, so later rules are not
        // evaluated for that call.
        validarSalarioVerdeAmarelo(valorSalario, valorSalarioMinimo);
        validarIdade(vo);
        validarContratacaoJaExistente(vo, dataUltimaDemissao);
        validarDatasContrato(vo);
    }

    private void validarSalarioVerdeAmarelo(Double valorSalario, Double valorSalarioMinimo) {
        // The ceiling is 1.5 times the minimum wage, rounded to two decimals. For example, a
        // minimum of 1000.00 gives 1500.00: a salary of exactly 1500.00 passes and 1500.01 is
        // rejected.
        Double salarioPermitido = ToolNumber.arredondarNumero(valorSalarioMinimo * 1.5, 2, 0);
        if (valorSalario > salarioPermitido) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0516.006"));
        }
    }

    private void validarIdade(Colaborador vo) {
        Date dataAdmissao = vo.getDataAdmissao();
        // The admission date, person and complement must be present. Only a missing birth date
        // gets its own error code.
        Date dataNascimento = vo.getPessoa().getComplemento().getDataNascimento();

        if (isNull(dataNascimento)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0516.007"));
        }

        if (dataAdmissao.before(dataNascimento)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0516.008")); // caso a data de admissão seja anterior à data de nascimento
        }

        Long dataAtual = dataAdmissao.getTime() / 1000;
        Long dataNiver = dataNascimento.getTime() / 1000;

        // idade aproximada em anos na data de admissão, a partir da diferença em segundos
        Long total = dataAtual - dataNiver;
        // Dividing the seconds by 365, 24, 60 and 60 counts whole 365-day years and truncates. For
        // example, 567,648,000 seconds (6570 days) gives 18, which is accepted. The range 18 to 29
        // is inclusive.
        Long idade = (((total / 365) / 24) / 60) / 60;

        if (idade >= 18 && idade <= 29) {
            return;
        }

        throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0516.009"));
    }

    private void validarContratacaoJaExistente(Colaborador vo, Date dataUltimaDemissao) {
        if (isNotNull(dataUltimaDemissao)) {
            // One is added to the exclusive day difference before the comparison. An exclusive
            // difference of 178 becomes 179 and is rejected, while 179 becomes 180 and passes. A
            // null last dismissal date skips this rule.
            Integer difDias = ToolDate.diferenceDayBetweenDatesExclusive(dataUltimaDemissao, vo.getDataAdmissao()).intValue() + 1;
            if (difDias < 180) {
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0516.010"));
            }
        }
    }

    private void validarDatasContrato(Colaborador vo) {
        // At least one of the two experience dates must be filled.
        if (isNull(vo.getPrimeiraDataExperiencia()) && isNull(vo.getSegundaDataExperiencia())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0516.011"));
        }
    }

    public void verificarSituacaoColaborador(Colaborador vo) {
        // The situation ids map as follows: no dismissal and active SIM gives 1, no dismissal and
        // NAO gives 2, and any dismissal date gives 3. With no dismissal and any other active
        // value, the situation is left unchanged.
        if (isNull(vo.getDataDemissao()) && isEquals(vo.getAtivo(), EnumConstantsMentorSimNao.SIM.getValue())) {
            vo.setSituacaoColaborador(getSituacaoColaborador((long) 1));
        } else if (isNull(vo.getDataDemissao()) && isEquals(vo.getAtivo(), EnumConstantsMentorSimNao.NAO.getValue())) {
            vo.setSituacaoColaborador(getSituacaoColaborador((long) 2));
        } else if (isNotNull(vo.getDataDemissao())) {
            vo.setSituacaoColaborador(getSituacaoColaborador((long) 3));
        }
    }

    private SituacaoColaborador getSituacaoColaborador(Long idSituacaoColaborador) {
        return serviceSituacaoColaboradorImpl.get(idSituacaoColaborador);
    }

    public void definirTipoEventoColaborador(List<DTOEventoColaborador> eventos) {
        // A list without data is left alone; otherwise each entry is labelled in place by the
        // single-event overload.
        if (isWithData(eventos)) {
            for (DTOEventoColaborador vo : eventos) {
                definirTipoEventoColaborador(vo);
            }
        }
    }

    public void definirTipoEventoColaborador(DTOEventoColaborador vo) {
        // The label is "Evento Folha" only when the active flag is affirmative and one of these
        // holds: the occurrence is always-calculate, the occurrence is annual with both dates
        // null, or validarEventoMensal accepts the event. Every other case gets "Outros Eventos".
        if (
                isEquals(
                        vo.getTipoOcorrencia(),
                        EnumConstTipoOcorrenciaEvtColaborador.TP_OCORRENCIA_SEMPRE_CALCULAR_EVENTO.getEnumId()
                )
                        || (isEquals(vo.getTipoOcorrencia(), EnumConstTipoOcorrenciaEvtColaborador.TP_OCORRENCIA_ANUALMENTE_PERIODO.getEnumId())
                        && (isNull(vo.getDataInicial()) && isNull(vo.getDataFinal())))
                        || validarEventoMensal(vo)
        ) {
            if (isAffimative(vo.getAtivo())) {
                vo.setTipoDeEvento("Evento Folha");
            } else {
                vo.setTipoDeEvento("Outros Eventos");
            }
        } else {
            vo.setTipoDeEvento("Outros Eventos");
        }
    }

    private boolean validarEventoMensal(DTOEventoColaborador vo) {
        // Only the specific-period occurrence type can yield true.
        if (isEquals(vo.getTipoOcorrencia(), EnumConstTipoOcorrenciaEvtColaborador.TP_OCORRENCIA_ESPECIFICAMENTE_PERIODO.getEnumId())) {
            if (vo.getDataInicial() != null && vo.getDataFinal() != null) {
                Integer mesInicial = ToolDate.monthFromDate(vo.getDataInicial());
                Integer mesFinal = ToolDate.monthFromDate(vo.getDataFinal());
                Integer anoInicial = ToolDate.yearFromDate(vo.getDataInicial());
                Integer anoFinal = ToolDate.yearFromDate(vo.getDataFinal());
                Integer anoAtual = ToolDate.yearFromDate(new Date());
                Integer mesAtual = ToolDate.monthFromDate(new Date());

                // Start and end in the same month and year, with that year and month each no later
                // than the current ones, count as a single month and return false. For example, a
                // range within last month of the current year is rejected here.
                if (isEquals(mesInicial, mesFinal) && isEquals(anoInicial, anoFinal)
                        && (anoInicial <= anoAtual) && (mesInicial <= mesAtual)) {
                    return false;
                }
            }
            // Otherwise the event is accepted when a start date exists and the end date is missing
            // or lies after the current moment.
            if (
                    isNotNull(vo.getDataInicial()) &&
                            (isNull(vo.getDataFinal()) ||
                                    (isNotNull(vo.getDataFinal()) && vo.getDataFinal().after(new Date())))) {
                return true;
            }
        }
        return false;
    }
}
