/*
 * Computes costs and a status for a service order closing, validates its opening and closing
 * times, and builds executantes and procedures. build stores the closing in a field used by
 * calculaVlrExecutantes, calculaVlrCustoTotal and get. calculaVlrExecutantes should run before
 * calculaVlrCustoTotal, because the total sums each executante's valorTotal, which the first
 * method fills in from hourly rate and worked hours. getStatusServico, the validators and the
 * builders take their input as arguments and do not touch the stored record.
 */
package com.fenrevio.basementorservice.helpers.impl.fechamentoordemservico;

import com.fenrevio.basementor.constants.enums.fechamentoordemservico.status.EnumConstStatusProcedimento;
import com.fenrevio.basementor.constants.enums.fechamentoordemservico.status.EnumConstStatusServico;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Executante;
import com.fenrevio.basementor.model.vo.FechamentoOrdemServico;
import com.fenrevio.basementor.model.vo.ItemConsumoAtivo;
import com.fenrevio.basementor.model.vo.Procedimento;
import com.fenrevio.basementor.model.vo.ServicoManutencao;
import com.fenrevio.basementor.model.vo.ServicoProcedimento;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperFechamentoOrdemServico implements AbstractHelper<FechamentoOrdemServico> {

    /**
     * Package-private, unlike the other helpers; set only through build.
     */
    FechamentoOrdemServico fechamentoOrdemServicoOrdemServico;

    @Override
    public FechamentoOrdemServico get() {
        return fechamentoOrdemServicoOrdemServico;
    }

    @Override
    public HelperFechamentoOrdemServico build(FechamentoOrdemServico data) {
        this.fechamentoOrdemServicoOrdemServico = data;
        return this;
    }

    public void calculaVlrCustoTotal() {
        fechamentoOrdemServicoOrdemServico.setVlrCustoTotal(getVlrCustoTotal(fechamentoOrdemServicoOrdemServico));
    }

    /**
     * Takes any closing, not only the stored one. Example: executantes worth 40 and null plus one
     * consumed item of 10.5 give 40 + 0 + 10.5 = 50.5.
     */
    public Double getVlrCustoTotal(FechamentoOrdemServico vo) {
        Double vlr = 0D;
        if (vo.getExecutantes() != null) {
            for (Executante e : vo.getExecutantes()) {
                // An executante built for a collaborator without an hourly rate has no value.
                vlr += ToolNumber.asZeroIfNull(e.getValorTotal());
            }
        }
        if (vo.getConsumoAtivo() != null && vo.getConsumoAtivo().getItemConsumoAtivo() != null) {
            for (ItemConsumoAtivo it : vo.getConsumoAtivo().getItemConsumoAtivo()) {
                vlr += it.getValorTotal();
            }
        }
        return vlr;
    }

    public void calculaVlrExecutantes() {
        if (fechamentoOrdemServicoOrdemServico.getExecutantes() != null) {
            for (Executante executante : fechamentoOrdemServicoOrdemServico.getExecutantes()) {
                // An executante that lacks a collaborator, an hourly rate or either timestamp is
                // skipped and keeps whatever values it already had.
                if (executante.getColaborador() != null
                        && executante.getColaborador().getValorPorHora() != null
                        && executante.getDataHoraInicio() != null
                        && executante.getDataHoraFinal() != null) {
                    // Example: 2.5 hours between start and end at a rate of 20 gives a valorTotal
                    // of 50, with valorHora set to 20.
                    Double total = ToolDate.calcularDifHoras(executante.getDataHoraInicio(), executante.getDataHoraFinal());
                    executante.setValorTotal(executante.getColaborador().getValorPorHora() * total);
                    executante.setValorHora(executante.getColaborador().getValorPorHora());
                }
            }
        }
    }

    /**
     * The list is iterated directly, so it must not be null.
     */
    public EnumConstStatusServico getStatusServico(List<Procedimento> procedimentos) {
        Integer contExecutado, contNaoExecutado;
        contExecutado = contNaoExecutado = 0;
        for (Procedimento procedimento : procedimentos) {
            // One pending procedure is enough to mark the whole service pending, and the rest of
            // the list is not examined.
            if (TMethods.isEquals(procedimento.getExecutado(), EnumConstStatusProcedimento.PENDENTE.getValue())) {
                return EnumConstStatusServico.PENDENTE;
            }
            if (TMethods.isEquals(procedimento.getExecutado(), EnumConstStatusProcedimento.EXECUTADO.getValue())) {
                contExecutado++;
                continue;
            }
            if (TMethods.isEquals(procedimento.getExecutado(), EnumConstStatusProcedimento.NAO_EXECUTADO.getValue())) {
                contNaoExecutado++;
            }
        }
        // Three procedures all executed give EXECUTADO. An empty list also lands here, because a
        // count of zero matches a size of zero.
        if (TMethods.isEquals(contExecutado, procedimentos.size())) {
            return EnumConstStatusServico.EXECUTADO;
        }
        if (TMethods.isEquals(contNaoExecutado, procedimentos.size())) {
            return EnumConstStatusServico.NAO_EXECUTADO;
        }
        // Executed and non-executed together must cover the whole list, with at least one of each.
        // Example: 2 executed and 1 not executed gives PARCIAL.
        if (TMethods.isEquals(contNaoExecutado + contExecutado, procedimentos.size())
                && !TMethods.isEquals(contNaoExecutado, 0) && !TMethods.isEquals(contExecutado, 0)) {
            return EnumConstStatusServico.PARCIAL;
        }
        // Reached when some procedure has a value that is none of the three known statuses, which
        // leaves the counts short of the list size.
        return EnumConstStatusServico.NAO_EXECUTADO;
    }

    /**
     * Date and time arrive as separate epoch-millisecond values and are merged into one moment. A
     * missing part and a moment later than now raise the same code.
     */
    public void validarDataAbertura(Long lData, Long lHora) throws ExceptionValidacaoDados {
        if (TMethods.isNull(lData) || TMethods.isNull(lHora)) {
            throw new ExceptionValidacaoDados("E.ERP.0753.005");
        }
        Date data = new Date(lData);
        Date hora = new Date(lHora);
        Date dataAbertura = ToolDate.mergeDateWithHour(data, hora);
        Date dataAtual = new Date();
        if (dataAbertura.after(dataAtual)) {
            throw new ExceptionValidacaoDados("E.ERP.0753.005");
        }
    }

    /**
     * The opening time is checked only for presence here, while the closing time must also not be
     * in the future. The second error code is raised when ToolDate.compareDateHourAndMinute
     * returns true for the opening and closing pair.
     */
    public void validarDataFechamento(Long dataAb, Long horaAb, Long dataFec, Long horaFec) throws ExceptionValidacaoDados {
        if ((TMethods.isNull(dataAb) || TMethods.isNull(horaAb))) {
            throw new ExceptionValidacaoDados("E.ERP.0753.005");
        }
        if ((TMethods.isNull(dataFec) || TMethods.isNull(horaFec))) {
            throw new ExceptionValidacaoDados("E.ERP.0753.005");
        }
        Date dataAbertura = ToolDate.mergeDateWithHour(dataAb, horaAb);
        Date dataFechamento = ToolDate.mergeDateWithHour(dataFec, horaFec);
        Date dataAtual = new Date();
        if (dataFechamento.after(dataAtual)) {
            throw new ExceptionValidacaoDados("E.ERP.0753.005");
        }

        if (ToolDate.compareDateHourAndMinute(dataAbertura, dataFechamento)) {
            throw new ExceptionValidacaoDados("E.ERP.0753.006");
        }
    }

    /**
     * Merges each date with its time, then delegates to the Date overload.
     */
    public Executante buildExecutante(Colaborador colaborador, Empresa empresa, Long dataAb, Long horaAb, Long dataFec, Long horaFec) throws ExceptionObjNotFound {
        Date dataAbertura = ToolDate.mergeDateWithHour(dataAb, horaAb);
        Date dataFechamento = ToolDate.mergeDateWithHour(dataFec, horaFec);
        return buildExecutante(colaborador, empresa, dataAbertura, dataFechamento);
    }

    /**
     * With a null collaborator this returns an Executante with no fields set. Otherwise tempo is
     * always filled, but valorTotal and valorHora only when the collaborator has an hourly rate.
     */
    public Executante buildExecutante(Colaborador colaborador, Empresa empresa, Date dataAbertura, Date dataFechamento) throws ExceptionObjNotFound {
        Executante executante = new Executante();
        if (TMethods.isNotNull(colaborador)) {
            executante.setColaborador(colaborador);
            executante.setDataCadastro(new Date());
            executante.setEmpresa(empresa);
            executante.setDataHoraFinal(ToolDate.toTimestamp(dataFechamento));
            executante.setDataHoraInicio(ToolDate.toTimestamp(dataAbertura));
            executante.setPessoa(colaborador.getPessoa());
            Double total = ToolDate.calcularDifHoras(executante.getDataHoraInicio(), executante.getDataHoraFinal());
            executante.setTempo(total);
            if (executante.getColaborador().getValorPorHora() != null) {
                executante.setValorTotal(executante.getColaborador().getValorPorHora() * total);
                executante.setValorHora(executante.getColaborador().getValorPorHora());
            }
        }
        return executante;
    }

    /**
     * Wraps one new procedure. It depends on a new ServicoProcedimento already holding a list from
     * getProcedimento to add to.
     */
    public ServicoProcedimento buildServicoProcedimento(ServicoManutencao servico, EnumConstStatusProcedimento status, String procedimento, Empresa empresa) {
        Procedimento vo = buildProcedimento(status, procedimento, empresa);
        ServicoProcedimento servicoProcedimento = new ServicoProcedimento();
        servicoProcedimento.setEmpresa(empresa);
        servicoProcedimento.setDataCadastro(new Date());
        servicoProcedimento.setServico(servico);
        servicoProcedimento.getProcedimento().add(vo);
        return servicoProcedimento;
    }

    public Procedimento buildProcedimento(EnumConstStatusProcedimento status, String procedimento, Empresa empresa) {
        Procedimento vo = new Procedimento();
        vo.setDataCadastro(new Date());
        vo.setEmpresa(empresa);
        // Stored as the enum's value, the same form that getStatusServico compares against.
        vo.setExecutado(status.getValue());
        vo.setDescricao(procedimento);
        return vo;
    }
}
