/*
 * Service for Projeto entities that, before save, links every child record back to its project and
 * resolves code-based references between tasks, participants and resources. It then derives task
 * status, level and history and runs the HelperProjeto calculations. Other methods build a
 * participant item from a person id, run project processing on a DTO without saving it, and report
 * a count, an average progress and filtered task lists for a stored project. The report methods
 * consider only tasks whose marca equals the ANALITICO value, and they treat a negative progress
 * as the case listed by showTarefasDesistidas.
 */
package com.fenrevio.basementorservice.service.impl.projeto;

import com.fenrevio.basementor.constants.enums.EnumConstSinteticoAnalitico;
import com.fenrevio.basementor.model.vo.LogStatusProjeto;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Projeto;
import com.fenrevio.basementor.model.vo.ProjetoParticipante;
import com.fenrevio.basementor.model.vo.ProjetoRecursos;
import com.fenrevio.basementor.model.vo.ProjetoTarefa;
import com.fenrevio.basementor.model.vo.ProjetoTarefaDep;
import com.fenrevio.basementor.model.vo.ProjetoTarefaRecurso;
import com.fenrevio.basementor.model.vo.SubprojetoTarefasStat;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoProjetoImpl;
import com.fenrevio.basementorservice.helpers.impl.projeto.HelperProjeto;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementorservice.service.impl.prioridademarketing.ServicePrioridadeMarketingImpl;
import com.fenrevio.basementorservice.service.impl.subprojetotarefasstat.ServiceSubprojetoTarefasStatImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.projeto.web.DTOProjeto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class ServiceProjetoImpl extends ServiceGenericEntityImpl<Projeto, Long, DaoProjetoImpl> {

    private final ServiceSubprojetoTarefasStatImpl serviceSubProjetoStatus;
    private final ServicePessoaImpl servicePessoa;
    private final HelperProjeto helperProjeto;
    private final ServicePrioridadeMarketingImpl servicePrioridadeMarketingImpl;
    private final ServiceProjetoParticipanteImpl serviceProjetoParticipanteImpl;

    public ServiceProjetoImpl(ServiceSubprojetoTarefasStatImpl serviceSubProjetoStatus, ServicePessoaImpl servicePessoa, HelperProjeto helperProjeto, ServicePrioridadeMarketingImpl servicePrioridadeMarketingImpl, ServiceProjetoParticipanteImpl serviceProjetoParticipanteImpl, DaoProjetoImpl genericDao) {
        super(genericDao);
        this.serviceSubProjetoStatus = serviceSubProjetoStatus;
        this.servicePessoa = servicePessoa;
        this.helperProjeto = helperProjeto;
        this.servicePrioridadeMarketingImpl = servicePrioridadeMarketingImpl;
        this.serviceProjetoParticipanteImpl = serviceProjetoParticipanteImpl;
    }

    /**
     * Builds an unsaved participant whose codParticipanteResponsavel is the person's id as text,
     * the same code that beforeSave matches to attach tasks to their responsible participant. If
     * no person is found, it throws ExceptionObjNotFound carrying the id.
     */
    public DTOProjeto.DTOProjetoParticipante newItemParticipante(Long idPessoa) throws ExceptionObjNotFound {
        Pessoa pessoa = servicePessoa.get(idPessoa);
        if (isNull(pessoa)) {
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.0047.004", new Object[]{idPessoa}));
        }
        ProjetoParticipante i = new ProjetoParticipante();
        i.setCodParticipanteResponsavel(pessoa.getIdentificador().toString());
        i.setParticipante(pessoa);
        return buildToDTOGeneric(i, DTOProjeto.DTOProjetoParticipante.class);
    }

    /**
     * Converts the DTO to an entity, runs the helper's project processing on it and converts it
     * back; nothing is persisted here.
     */
    public DTOProjeto processarProjeto(DTOProjeto input) {
        Projeto t = buildToEntity(input);
        helperProjeto.build(t).processarProjeto();
        return buildToDTO(t, DTOProjeto.class);
    }

    /**
     * The history step compares each task's responsible participant, which the first loop resolves
     * from codes, so the linking loop has to run before buildHistorico.
     */
    @Override
    public Projeto beforeSave(Projeto aux) {
        // The status table is fetched once and reused for every task in the loop.
        List<SubprojetoTarefasStat> status = serviceSubProjetoStatus.getStatus();
        for (ProjetoRecursos recurso : aux.getRecursos()) {
            recurso.setProjeto(aux);
        }
        for (LogStatusProjeto log : aux.getLogsProjeto()) {
            log.setProjeto(aux);
        }
        for (ProjetoParticipante part : aux.getParticipantesProjeto()) {
            part.setProjeto(aux);
        }
        for (ProjetoTarefa tarefa : aux.getTarefas()) {
            tarefa.setProjeto(aux);
            // References are resolved by code. A code with no match leaves the reference as it
            // was, and with duplicate codes the first element in list order wins; the same holds
            // for the participant, resource and dependency lookups below.
            Optional<ProjetoTarefa> found = aux.getTarefas().stream().filter(i -> isEquals(i.getCodigoTarefa(), tarefa.getCodigoTarefaVinculada())).findFirst();
            if (found.isPresent()) {
                tarefa.setTarefaVinculada(found.get());
            }
            Optional<ProjetoParticipante> foundResponsavel = aux.getParticipantesProjeto().stream().filter(i -> isEquals(i.getCodParticipanteResponsavel(), tarefa.getCodParticipanteResponsavel())).findFirst();
            if (foundResponsavel.isPresent()) {
                tarefa.setParticipanteResponsavel(foundResponsavel.get());
            }
            for (ProjetoTarefaRecurso pt : tarefa.getProjetoTarefaRecurso()) {
                Optional<ProjetoRecursos> foundRec = aux.getRecursos().stream().filter(i -> isEquals(i.getCodigoRecurso(), pt.getCodigoRecurso())).findFirst();
                if (foundRec.isPresent()) {
                    pt.setProjetoRecursos(foundRec.get());
                }
                // The child is pointed at its task even when the resource code lookup finds
                // nothing.
                pt.setProjetoTarefa(tarefa);
            }
            for (ProjetoTarefaDep pt : tarefa.getTarefasDependentes()) {
                Optional<ProjetoTarefa> foundRec = aux.getTarefas().stream().filter(i -> isEquals(i.getCodigoTarefa(), pt.getCodTarefaDependente())).findFirst();
                if (foundRec.isPresent()) {
                    pt.setProjetoTarefaDependente(foundRec.get());
                }
                pt.setProjetoTarefa(tarefa);
            }
            // A status is chosen only when none is set or progress is above zero, so a task at 0
            // that already has a status keeps it. Only statuses with a non-negative maximum are
            // candidates, and the first one whose range holds the progress is taken; for example,
            // 40 with ranges 0-50 and 51-100 gets the first.
            if (tarefa.getStatusTarefa() == null || tarefa.getPercentualAndamento() > 0) {
                Optional<SubprojetoTarefasStat> fStatus = status.stream().filter(i -> i.getValorMaximo() >= 0.0 && ToolMethods.isBetween(tarefa.getPercentualAndamento(), i.getValorMinimo(), i.getValorMaximo())).findFirst();
                if (fStatus.isPresent()) {
                    tarefa.setStatusTarefa(fStatus.get());
                }
            }
            // A status with a negative completion value overwrites the task's progress with that
            // value, which places the task among those returned by showTarefasDesistidas.
            if (tarefa.getStatusTarefa() != null && tarefa.getStatusTarefa().getPercConclusao() < 0.0) {
                tarefa.setPercentualAndamento(tarefa.getStatusTarefa().getPercConclusao());
            }
        }

        // In a separate pass, a blank auxiliary code defaults to the task code.
        for (ProjetoTarefa tarefa : aux.getTarefas()) {
            if (!ToolMethods.isStrWithData(tarefa.getCodigoAuxiliarTarefa())) {
                tarefa.setCodigoAuxiliarTarefa(tarefa.getCodigoTarefa());
            }
        }

        // The level is the number after the last dot of the task code, so "1.2.3" gives 3 and "4"
        // gives 4. A code ending in a dot or with a non-numeric last part throws
        // NumberFormatException, and a blank code keeps its level.
        for (ProjetoTarefa tarefa : aux.getTarefas()) {
            String codigoTarefa = tarefa.getCodigoTarefa();
            if (ToolMethods.isStrWithData(codigoTarefa)) {
                int index = codigoTarefa.lastIndexOf(".");
                String last;
                if (index >= 0) {
                    last = codigoTarefa.substring(index + 1);
                } else {
                    last = codigoTarefa;
                }
                tarefa.setNivelTarefa(Short.valueOf(last));
            }
        }

        // History is built from the task rows the DAO returns for this project, after the links
        // and statuses above are set.
        new AuxProjeto(servicePrioridadeMarketingImpl, serviceProjetoParticipanteImpl).buildHistorico(aux, getDao().getTarefas(aux));
        // These steps run in this sequence on the same entity, each through its own build(aux)
        // call.
        helperProjeto.build(aux).setMarcaTarefasProjeto();
        helperProjeto.build(aux).calcPercProjeto();
        helperProjeto.build(aux).processarProjeto();
        helperProjeto.build(aux).ordenarTarefasProjeto();
        helperProjeto.build(aux).calcularDiasTarefa();
        return super.beforeSave(aux);
    }

    /**
     * Only orders the project's tasks; none of the linking or calculations done in beforeSave
     * happens here.
     */
    @Override
    public Projeto beforeSaveEntity(Projeto entity) {
        helperProjeto.build(entity).ordenarTarefasProjeto();
        return entity;
    }

    /**
     * Counts the analytic tasks. An unknown id throws ExceptionRuntimeBase with code
     * E.ERP.1266.001, as do the other show methods.
     */
    public Integer showTarefas(Long idProjeto) {
        Projeto projeto = get(idProjeto);
        if (isNull(projeto)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1266.001", new Object[]{idProjeto}));
        }
        return (int) projeto.getTarefas().stream().filter(i -> isEquals(i.getMarca(), EnumConstSinteticoAnalitico.ANALITICO.getValue())).count();
    }

    /**
     * Takes a plain average of progress over analytic tasks, not weighted by task length: 100 and
     * 50 give 75. Negative progress values are summed too, so 100 and -1 give 49.5.
     */
    public Double showPercentual(Long idProjeto) {
        Projeto projeto = get(idProjeto);
        if (isNull(projeto)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1266.001", new Object[]{idProjeto}));
        }
        Double percentual = 0.0;
        if (!projeto.getTarefas().isEmpty()) {
            for (ProjetoTarefa p : projeto.getTarefas()) {
                if (isEquals(p.getMarca(), EnumConstSinteticoAnalitico.ANALITICO.getValue())) {
                    percentual += p.getPercentualAndamento();
                }
            }
            int totalAnalitico = (int) projeto.getTarefas().stream().filter(i -> isEquals(i.getMarca(), EnumConstSinteticoAnalitico.ANALITICO.getValue())).count();
            // This avoids dividing by zero when tasks exist but none of them is analytic.
            return totalAnalitico > 0 ? (percentual / totalAnalitico) : 0.0;
        }
        return 0.0;
    }

    public List<DTOProjeto.DTOProjetoTarefa> showTarefasConcluidas(Long idProjeto) {
        Projeto projeto = get(idProjeto);
        if (isNull(projeto)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1266.001", new Object[]{idProjeto}));
        }
        Double concluido = 100.0;
        List<DTOProjeto.DTOProjetoTarefa> dto = new ArrayList<>();
        for (ProjetoTarefa p : projeto.getTarefas()) {
            if (p != null) {
                // The match on 100.0 is exact, so a task at 99.99 is not listed.
                if (isEquals(p.getPercentualAndamento(), concluido) && isEquals(p.getMarca(), EnumConstSinteticoAnalitico.ANALITICO.getValue())) {
                    dto.add(tarefaToDTO(p));
                }
            }
        }
        return dto;
    }

    public List<DTOProjeto.DTOProjetoTarefa> showTarefasNaoConcluidas(Long idProjeto) {
        Projeto projeto = get(idProjeto);
        if (isNull(projeto)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1266.001", new Object[]{idProjeto}));
        }
        List<DTOProjeto.DTOProjetoTarefa> dto = new ArrayList<>();
        Double concluido = 100.0;
        for (ProjetoTarefa p : projeto.getTarefas()) {
            // Both completed and negative-progress tasks are left out, so the negative ones appear
            // only in showTarefasDesistidas.
            if (!isEquals(p.getPercentualAndamento(), concluido) && p.getPercentualAndamento() >= 0.0 && isEquals(p.getMarca(), EnumConstSinteticoAnalitico.ANALITICO.getValue())) {
                dto.add(tarefaToDTO(p));
            }
        }
        return dto;
    }

    public List<DTOProjeto.DTOProjetoTarefa> showTarefasEmAtraso(Long idProjeto) {
        Projeto projeto = get(idProjeto);
        if (isNull(projeto)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1266.001", new Object[]{idProjeto}));
        }
        List<DTOProjeto.DTOProjetoTarefa> dto = new ArrayList<>();
        Double concluido = 100.0;
        for (ProjetoTarefa p : projeto.getTarefas()) {
            // A task is overdue when its end date and time fall before the current instant; tasks
            // with no end date are never listed.
            if (p.getDataFinal() != null && p.getDataFinal().before(new java.util.Date())) {
                if (!isEquals(p.getPercentualAndamento(), concluido) && p.getPercentualAndamento() >= 0.0 && isEquals(p.getMarca(), EnumConstSinteticoAnalitico.ANALITICO.getValue())) {
                    dto.add(tarefaToDTO(p));
                }
            }
        }
        return dto;
    }

    public List<DTOProjeto.DTOProjetoTarefa> showTarefasDesistidas(Long idProjeto) {
        Projeto projeto = get(idProjeto);
        if (isNull(projeto)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1266.001", new Object[]{idProjeto}));
        }
        List<DTOProjeto.DTOProjetoTarefa> dto = new ArrayList<>();
        for (ProjetoTarefa p : projeto.getTarefas()) {
            // This selects tasks with negative progress, which beforeSave sets from a status with
            // a negative completion value.
            if (p.getPercentualAndamento() < 0.0 && isEquals(p.getMarca(), EnumConstSinteticoAnalitico.ANALITICO.getValue())) {
                dto.add(tarefaToDTO(p));
            }
        }
        return dto;
    }

    /**
     * Builds the task DTO field by field. The status fields stay unset when the task has no
     * status, and the dates are sent as epoch milliseconds.
     */
    private DTOProjeto.DTOProjetoTarefa tarefaToDTO(ProjetoTarefa p) {
        DTOProjeto.DTOProjetoTarefa dto = new DTOProjeto.DTOProjetoTarefa();
        dto.setIdentificador(p.getIdentificador());
        dto.setDescricao(p.getDescricao());
        dto.setCodigoTarefa(p.getCodigoTarefa());
        dto.setPercentualAndamento(p.getPercentualAndamento());
        if (p.getStatusTarefa() != null) {
            dto.setStatusTarefa(p.getStatusTarefa().getDescricao());
            dto.setStatusTarefaIdentificador(p.getStatusTarefa().getIdentificador());
        }
        if (p.getDataInicial() != null) {
            dto.setDataInicial(p.getDataInicial().getTime());
        }
        if (p.getDataFinal() != null) {
            dto.setDataFinal(p.getDataFinal().getTime());
        }
        dto.setIndice(p.getIndice());
        return dto;
    }
}
