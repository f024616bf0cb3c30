/*
 * Handles TarefaPessoa tasks, their comments and their time logs on top of the generic entity
 * service. Factory methods build unsaved comment, log and task DTOs filled in with the current
 * time and the logged-in user's person; task defaults come from the mural fetched through
 * ServiceTarefaPessoaMuralImpl. Finish, cancel and reopen load a task, change its status and
 * progress, and save it with the inherited saveOrUpdate. The listing methods resolve the user and
 * group from shared data and pass the query to the DAO.
 */
package com.fenrevio.basementorservice.service.impl.tarefa;

import com.fenrevio.basementorservice.capsules.impl.CapsGrUsuario;
import com.fenrevio.basementor.capsules.impl.CapsUsuarioBasico;
import com.fenrevio.basementor.model.vo.TarefaPessoa;
import com.fenrevio.basementor.model.vo.TarefaPessoaComentario;
import com.fenrevio.basementor.model.vo.TarefaPessoaLog;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoTarefaPessoaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.tarefamural.ServiceTarefaPessoaMuralImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.touchvomodel.vo.tarefapessoa.web.DTOTarefaPessoa;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceTarefaPessoaImpl extends ServiceGenericEntityImpl<TarefaPessoa, Long,  DaoTarefaPessoaImpl> {

    /**
     * Read only by getNovaTarefa, to load the mural a new task belongs to.
     */
    ServiceTarefaPessoaMuralImpl serviceTarefaPessoaMural;

    public ServiceTarefaPessoaImpl(ServiceTarefaPessoaMuralImpl serviceTarefaPessoaMural, DaoTarefaPessoaImpl genericDao) {
        super(genericDao);
        this.serviceTarefaPessoaMural = serviceTarefaPessoaMural;
    }

    /**
     * Points every comment and log back at this entity, then rebuilds tempoTotal from scratch as
     * the sum of each log's tempoLog, so any incoming total is overwritten; getComentarios and
     * getLogs must not return null.
     */
    @Override
    public TarefaPessoa beforeSaveEntity(TarefaPessoa entity) {
        for (TarefaPessoaComentario comentario : entity.getComentarios()) {
            comentario.setTarefaPessoa(entity);
        }
        double total = 0.0;
        for (TarefaPessoaLog log : entity.getLogs()) {
            log.setTarefaPessoa(entity);
            // Only a log with both dates gets a duration from
            // ToolDate.difBetweenDatesInHoursNumber; an open log counts as 0.0, so logs yielding
            // 1.5 plus one open log give tempoTotal 1.5.
            if (log.getDataInicial() != null && log.getDataFinal() != null) {
                log.setTempoLog(ToolDate.difBetweenDatesInHoursNumber(log.getDataInicial(), log.getDataFinal()));
            } else {
                log.setTempoLog(0.0);
            }
            total += log.getTempoLog();
        }
        entity.setTempoTotal(total);
        return entity;
    }

    /**
     * Builds a comment dated now and authored by the logged-in user's person, returned as a DTO;
     * nothing is persisted here.
     */
    public DTOTarefaPessoa.DTOTarefaPessoaComentario getNovoComentario(CapsUsuarioBasico capsUsuarioBasicoLogado) {
        TarefaPessoaComentario com1 = new TarefaPessoaComentario();
        com1.setDataComentario(new Date());
        com1.setPessoa(getSharedData().getUsuarioBasico(capsUsuarioBasicoLogado.get()).getPessoa());
        return buildToDTOGeneric(com1, DTOTarefaPessoa.DTOTarefaPessoaComentario.class);
    }

    /**
     * dataLog and dataInicial share one instant and dataFinal stays unset, so beforeSaveEntity
     * counts this log as 0.0 until an end date arrives.
     */
    public DTOTarefaPessoa.DTOTarefaPessoaLog getNovoLog(CapsUsuarioBasico capsUsuarioBasicoLogado) {
        TarefaPessoaLog com1 = new TarefaPessoaLog();
        com1.setDataLog(new Date());
        com1.setDataInicial(com1.getDataLog());
        com1.setPessoa(getSharedData().getUsuarioBasico(capsUsuarioBasicoLogado.get()).getPessoa());
        return buildToDTOGeneric(com1, DTOTarefaPessoa.DTOTarefaPessoaLog.class);
    }

    /**
     * Prepares an unsaved task for idMural, with ExceptionObjNotFound possible from getOrThrow;
     * the mural's suggested priority and status become the starting values, and progress copies
     * that status or starts at 0.0.
     */
    public DTOTarefaPessoa getNovaTarefa(CapsUsuarioBasico capsUsuarioBasicoLogado, Long idMural) throws ExceptionObjNotFound {
        TarefaPessoa com1 = new TarefaPessoa();
        com1.setDataCadastro(new Date());
        com1.setDataTarefa(com1.getDataCadastro());
        com1.setPessoaResponsavel(getSharedData().getUsuarioBasico(capsUsuarioBasicoLogado.get()).getPessoa());
        com1.setTarefaMural(this.serviceTarefaPessoaMural.getOrThrow(idMural));
        if (isNotNull(com1.getTarefaMural())) {
            com1.setPrioridadeMarketing(com1.getTarefaMural().getPrioridadeSugerida());
            com1.setTarefaStatus(com1.getTarefaMural().getStatusSugerido());
        }
        if (isNotNull(com1.getTarefaStatus())) {
            com1.setProgresso(com1.getTarefaStatus().getProgresso());
        } else {
            com1.setProgresso(0.0);
        }
        com1.setTitulo(getMessage("novaTarefa"));
        return buildToDTOGeneric(com1, DTOTarefaPessoa.class);
    }

    /**
     * Takes the mural's final status, copies its progress or falls back to 100.0, sets status 1
     * and saves; a task without a mural keeps its current tarefaStatus, which then drives
     * progress.
     */
    public DTOTarefaPessoa finalizarTarefa(CapsUsuarioBasico capsUsuarioBasicoLogado, Long idTarefa) throws ExceptionObjNotFound {
        TarefaPessoa tarefa = getOrThrow(idTarefa);
        if (isNotNull(tarefa.getTarefaMural())) {
            tarefa.setTarefaStatus(tarefa.getTarefaMural().getStatusFinal());
        }
        if (isNotNull(tarefa.getTarefaStatus())) {
            tarefa.setProgresso(tarefa.getTarefaStatus().getProgresso());
        } else {
            tarefa.setProgresso(100.0);
        }
        tarefa.setStatus((short) 1);
        tarefa = saveOrUpdate(tarefa);
        return buildToDTO(tarefa, DTOTarefaPessoa.class);
    }

    /**
     * Same flow as finalizarTarefa but with the mural's cancelled status, so finished and
     * cancelled tasks share status 1 and differ by tarefaStatus and progress.
     */
    public DTOTarefaPessoa cancelarTarefa(CapsUsuarioBasico capsUsuarioBasicoLogado, Long idTarefa) throws ExceptionObjNotFound {
        TarefaPessoa tarefa = getOrThrow(idTarefa);
        if (isNotNull(tarefa.getTarefaMural())) {
            tarefa.setTarefaStatus(tarefa.getTarefaMural().getStatusCancelado());
        }
        if (isNotNull(tarefa.getTarefaStatus())) {
            tarefa.setProgresso(tarefa.getTarefaStatus().getProgresso());
        } else {
            // progresso negativo marca tarefa cancelada sem status definido
            tarefa.setProgresso(-1.0);
        }
        tarefa.setStatus((short) 1);
        tarefa = saveOrUpdate(tarefa);
        return buildToDTO(tarefa, DTOTarefaPessoa.class);
    }

    /**
     * Restores tarefaStatusAntFim and sets status 0; if that field is null the task loses its
     * tarefaStatus and keeps the progress that finishing or cancelling left, such as 100.0 or
     * -1.0.
     */
    public DTOTarefaPessoa reabrirTarefa(CapsUsuarioBasico capsUsuarioBasicoLogado, Long idTarefa) throws ExceptionObjNotFound {
        TarefaPessoa tarefa = getOrThrow(idTarefa);
        tarefa.setTarefaStatus(tarefa.getTarefaStatusAntFim());
        if (isNotNull(tarefa.getTarefaStatus())) {
            tarefa.setProgresso(tarefa.getTarefaStatus().getProgresso());
        }
        tarefa.setStatus((short) 0);
        tarefa = saveOrUpdate(tarefa);
        return buildToDTO(tarefa, DTOTarefaPessoa.class);
    }

    /**
     * The logged-in person and the group come from shared data; the DAO picks the mural's tasks
     * for them.
     */
    public List<DTOTarefaPessoa> getTarefas(Long idMural, CapsUsuarioBasico capsIdUsuarioBasico, CapsGrUsuario grupo) {
        List<TarefaPessoa> tarefas = getDao().getTarefas(idMural, getSharedData().getUsuarioBasico(capsIdUsuarioBasico.get()).getPessoa(), getSharedData().getGrupoUsuarios(grupo.get()));
        return buildToDTO(tarefas, DTOTarefaPessoa.class);
    }

    /**
     * Same resolution as getTarefas, but the DAO's finished-task query supplies the list.
     */
    public List<DTOTarefaPessoa> getTarefasFinalizadas(Long idMural, CapsUsuarioBasico capsIdUsuarioBasico, CapsGrUsuario grupo) {
        List<TarefaPessoa> tarefas = getDao().getTarefasFinalizadas(idMural, getSharedData().getUsuarioBasico(capsIdUsuarioBasico.get()).getPessoa(), getSharedData().getGrupoUsuarios(grupo.get()));
        return buildToDTO(tarefas, DTOTarefaPessoa.class);
    }
}
