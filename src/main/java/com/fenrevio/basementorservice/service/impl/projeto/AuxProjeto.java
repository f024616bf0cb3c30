/*
 * Adds history entries to a project's tasks by comparing each task with a matching row from a list
 * of column-keyed maps. buildHistorico pairs each task with a row by identifier. createLog then
 * checks the start date, end date, priority and responsible participant, and each field that
 * differs appends one ProjetoTarefaHist built from the row's values. The two services held as
 * fields turn the row's priority and participant ids into entities. Entries are only added to each
 * task's history collection, and nothing is saved here.
 */
package com.fenrevio.basementorservice.service.impl.projeto;

import com.fenrevio.basementor.model.vo.Projeto;
import com.fenrevio.basementor.model.vo.ProjetoTarefa;
import com.fenrevio.basementor.model.vo.ProjetoTarefaHist;
import com.fenrevio.basementorservice.service.impl.prioridademarketing.ServicePrioridadeMarketingImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

class AuxProjeto {

    final ServicePrioridadeMarketingImpl servicePrioridadeMarketingImpl;
    final ServiceProjetoParticipanteImpl serviceProjetoParticipanteImpl;

    public AuxProjeto(ServicePrioridadeMarketingImpl servicePrioridadeMarketingImpl, ServiceProjetoParticipanteImpl serviceProjetoParticipanteImpl) {
        this.servicePrioridadeMarketingImpl = servicePrioridadeMarketingImpl;
        this.serviceProjetoParticipanteImpl = serviceProjetoParticipanteImpl;
    }

    /**
     * A task with no row of the same F_IDENTIFICADOR is compared against an empty map, so every
     * row value reads as null for it.
     */
    void buildHistorico(Projeto aux, List<Map> tarefas) {
        for (ProjetoTarefa tarefa : aux.getTarefas()) {
            // This is a linear search for each task, so the cost grows with tasks times rows, and
            // with duplicate identifiers the first row in list order is used.
            Optional<Map> found = tarefas.stream().filter(i -> ToolMethods.isEquals(i.get("F_IDENTIFICADOR"), tarefa.getIdentificador())).findFirst();
            if (found.isPresent()) {
                createLog(aux, tarefa, found.get());
            } else {
                createLog(aux, tarefa, new HashMap());
            }
        }
    }

    private void createLog(Projeto aux, ProjetoTarefa tarefa, Map map) {

        // The casts assume the row holds Date and Long values under these keys; a value of any
        // other type throws ClassCastException.
        Date dataIn = (Date) map.get("F_DATA_INICIAL");
        Date dataFinal = (Date) map.get("F_DATA_FINAL");
        Long idPrioridade = (Long) map.get("F_ID_PRIORIDADE");
        Long idParticipante = (Long) map.get("F_ID_PARTICIPANTE_RESPONSAVEL");

        // The four checks are independent, so a task whose start date and priority both differ
        // gets two identical entries rather than one.
        if (!ToolMethods.isEquals(ToolDate.dataSemHora(dataIn), ToolDate.dataSemHora(tarefa.getDataInicial()))) {
            createLog(aux, tarefa, dataIn, dataFinal, idPrioridade, idParticipante);
        }
        if (!ToolMethods.isEquals(ToolDate.dataSemHora(dataFinal), ToolDate.dataSemHora(tarefa.getDataFinal()))) {
            createLog(aux, tarefa, dataIn, dataFinal, idPrioridade, idParticipante);
        }
        // A task with no priority set never logs on priority, even when the row has one; the same
        // holds for the responsible participant below.
        if (tarefa.getPrioridadeTarefa() != null && !ToolMethods.isEquals(idPrioridade, tarefa.getPrioridadeTarefa().getIdentificador())) {
            createLog(aux, tarefa, dataIn, dataFinal, idPrioridade, idParticipante);
        }
        if (tarefa.getParticipanteResponsavel() != null && !ToolMethods.isEquals(idParticipante, tarefa.getParticipanteResponsavel().getIdentificador())) {
            createLog(aux, tarefa, dataIn, dataFinal, idPrioridade, idParticipante);
        }
    }

    /**
     * The entry records the row's dates, priority and participant, but the task's current
     * description and note, and stamps the project's last-changing user and the current time.
     */
    private void createLog(Projeto aux, ProjetoTarefa tarefa, Date dataIn, Date dataFim, Long idPrioridade, Long idParticipante) {
        ProjetoTarefaHist pa = new ProjetoTarefaHist();
        pa.setDataInicial(dataIn);
        pa.setDataFinal(dataFim);
        pa.setPrioridadeTarefa(servicePrioridadeMarketingImpl.get(idPrioridade));
        pa.setDescricao(tarefa.getDescricao());
        pa.setObservacao(tarefa.getObservacao());
        pa.setProjetoTarefa(tarefa);
        pa.setUsuario(aux.getUsuarioUltAlteracao());
        pa.setDataAlteracao(new Date());
        pa.setParticipanteResponsavel(serviceProjetoParticipanteImpl.get(idParticipante));
        tarefa.getHistoricoTarefa().add(pa);
    }

}
