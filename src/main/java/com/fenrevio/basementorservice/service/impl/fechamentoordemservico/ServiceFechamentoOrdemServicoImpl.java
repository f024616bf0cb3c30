/*
 * Spring service for service-order closings, built on the generic entity service with its own DAO.
 * Before each save it links every child back to its parent: service procedures, causes,
 * procedures, products, executants, stoppage hours and collections. It then computes values and
 * generates closing data. After a save with a closing date it produces managerial entries and may
 * store a closing from AuxGerarOSServicosPendentes as the origin. Deleting is refused for closings
 * that generated another closing, and otherwise reopens the order. Executant schedule conflicts
 * are checked through AuxValidarExecOutrasOS, which calls back into
 * findFechamentoOSporExecutanteOcupado, both when an executant is built from a collaborator and
 * during entity validation.
 */
package com.fenrevio.basementorservice.service.impl.fechamentoordemservico;

import com.fenrevio.basementor.constants.enums.fechamentoordemservico.status.EnumConstStatusProcedimento;
import com.fenrevio.basementor.constants.enums.ordemservico.EnumConstStatusOrdemServico;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Executante;
import com.fenrevio.basementor.model.vo.FechamOrdemServicoColeta;
import com.fenrevio.basementor.model.vo.FechamentoOrdemServico;
import com.fenrevio.basementor.model.vo.HoraParadaRetornoAtivo;
import com.fenrevio.basementor.model.vo.OcorrenciaCausa;
import com.fenrevio.basementor.model.vo.OpcoesManutencEquip;
import com.fenrevio.basementor.model.vo.OrdemServico;
import com.fenrevio.basementor.model.vo.Procedimento;
import com.fenrevio.basementor.model.vo.ProdutoPrevManutencao;
import com.fenrevio.basementor.model.vo.ServicoManutencao;
import com.fenrevio.basementor.model.vo.ServicoProcedimento;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidDataRuntime;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao.ExceptionParamCtbRequisicao;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.components.coleta.CompColeta;
import com.fenrevio.basementorservice.components.consumo.CompConsumoAtivo;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl.fechamentoordemservico.CompFechamentoOrdemServicoLancGer;
import com.fenrevio.basementorservice.dao.impl.DaoFechamentoOrdemServicoImpl;
import com.fenrevio.basementorservice.helpers.impl.fechamentoordemservico.HelperFechamentoOrdemServico;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.coleta.ServiceColetaImpl;
import com.fenrevio.basementorservice.service.impl.cronogramaordemservico.ServiceCronogramaOrdemServicoImpl;
import com.fenrevio.basementorservice.service.impl.ordemservico.SCompCriacaoOSFechamento;
import com.fenrevio.basementorservice.service.impl.ordemservico.ServiceOrdemServicoImpl;
import com.fenrevio.basementorservice.service.impl.servicomanutencao.ServiceServicoManutencaoImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorvalidator.entities.ValidExtraData;
import com.fenrevio.basementorvalidator.entities.ValidGenericEntitiesImpl;
import com.fenrevio.basementorvalidator.entities.ValidMessages;
import com.fenrevio.touchvomodel.vo.fechamentoordemservico.web.DTOFechamentoOrdemServico;
import com.fenrevio.touchvomodel.vo.procedimento.web.DTOProcedimento;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceFechamentoOrdemServicoImpl extends ServiceGenericEntityImpl<FechamentoOrdemServico, Long, DaoFechamentoOrdemServicoImpl> implements ValidExtraData<FechamentoOrdemServico> {

    final CompFechamentoOrdemServicoLancGer compFechamentoOrdemServicoLancGer;
    final HelperFechamentoOrdemServico helperFechamentoOrdemServico;
    final ServiceOrdemServicoImpl serviceOrdemServicoImpl;
    final ServiceServicoManutencaoImpl serviceServicoManutencao;
    final ServiceColetaImpl serviceColetaImpl;
    final CompColeta compColeta;
    final CompConsumoAtivo compConsumoAtivo;
    final ServiceColaboradorImpl serviceColaborador;
    final SCompCriacaoOSFechamento scompCriacaoOSFechamento;
    final ServiceCronogramaOrdemServicoImpl serviceCronogramaOrdemServicoImpl;

    public ServiceFechamentoOrdemServicoImpl(CompFechamentoOrdemServicoLancGer compFechamentoOrdemServicoLancGer, HelperFechamentoOrdemServico helperFechamentoOrdemServico,
            ServiceOrdemServicoImpl serviceOrdemServicoImpl, ServiceServicoManutencaoImpl serviceServicoManutencao, ServiceColetaImpl serviceColetaImpl,
            CompColeta compColeta, CompConsumoAtivo compConsumoAtivo, ServiceColaboradorImpl serviceColaborador,
            SCompCriacaoOSFechamento scompCriacaoOSFechamento, ServiceCronogramaOrdemServicoImpl serviceCronogramaOrdemServicoImpl, DaoFechamentoOrdemServicoImpl genericDao) {
        super(genericDao);
        this.compFechamentoOrdemServicoLancGer = compFechamentoOrdemServicoLancGer;
        this.helperFechamentoOrdemServico = helperFechamentoOrdemServico;
        this.serviceOrdemServicoImpl = serviceOrdemServicoImpl;
        this.serviceServicoManutencao = serviceServicoManutencao;
        this.serviceColetaImpl = serviceColetaImpl;
        this.compColeta = compColeta;
        this.compConsumoAtivo = compConsumoAtivo;
        this.serviceColaborador = serviceColaborador;
        this.scompCriacaoOSFechamento = scompCriacaoOSFechamento;
        this.serviceCronogramaOrdemServicoImpl = serviceCronogramaOrdemServicoImpl;
    }

    /**
     * Used by AuxValidarExecOutrasOS to find closings where the executant is reported as occupied.
     * The closing id passes unchanged to the DAO, including null for a new closing.
     */
    public List<FechamentoOrdemServico> findFechamentoOSporExecutanteOcupado(Executante executante, Long idFechamentoOrdemServico) {
        return getDao().findFechamentoOSporExecutanteOcupado(executante, idFechamentoOrdemServico);
    }

    public FechamentoOrdemServico getFechamentoByOrdemServico(OrdemServico ordem) {
        return getDao().getFechamentoByOrdemServico(ordem);
    }

    @Override
    public FechamentoOrdemServico beforeSaveEntity(FechamentoOrdemServico vo) {
        // Back-references are set at every child level so each child points at its parent before
        // the save. The nested ocorrenciaCausa and procedimento lists are iterated without a null
        // check, so each service procedure must carry both.
        if (isNotNull(vo.getServicoProcedimentos())) {
            for (ServicoProcedimento sp : vo.getServicoProcedimentos()) {
                sp.setFechamentoOrdemServico(vo);
                for (OcorrenciaCausa o : sp.getOcorrenciaCausa()) {
                    o.setServicoProcedimento(sp);
                }
                for (Procedimento p: sp.getProcedimento()) {
                    p.setServicoProcedimento(sp);
                    // Products are optional per procedure, unlike the two lists above.
                    if (p.getProdutosPrevisaoManutencao() != null) {
                        for(ProdutoPrevManutencao pm : p.getProdutosPrevisaoManutencao()) {
                            pm.setProcedimento(p);
                        }
                    }
                }
            }
        }
        if (isNotNull(vo.getExecutantes())) {
            for (Executante e : vo.getExecutantes()) {
                e.setFechamentoOrdemServico(vo);
            }
        }
        if (isNotNull(vo.getHoraParadaRetornoAtivo())) {
            for (HoraParadaRetornoAtivo h : vo.getHoraParadaRetornoAtivo()) {
                h.setFechamentoOS(vo);
            }
        }
        if (isNotNull(vo.getFechamOrdemServicoColeta())) {
            for (FechamOrdemServicoColeta fo : vo.getFechamOrdemServicoColeta()) {
                fo.setFechamentoOrdemServico(vo);
            }
        }
        // Executant values are calculated before the total cost, each through a fresh helper built
        // on vo, and only after all links above are set.
        helperFechamentoOrdemServico.build(vo).calculaVlrExecutantes();
        helperFechamentoOrdemServico.build(vo).calculaVlrCustoTotal();
        // This method declares no checked exceptions, so validation and accounting-parameter
        // failures from generating the closing data are rethrown as ExceptionRuntimeBase carrying
        // their formatted message.
        try {
            new AuxFechamentoOrdemServico(serviceOrdemServicoImpl,
                    serviceCronogramaOrdemServicoImpl,
                    serviceColetaImpl,
                    compColeta,
                    compConsumoAtivo,
                    helperFechamentoOrdemServico).gerarDadosFechamentoOrdemServico(vo, getSharedData().getOpcoesManutencaoEquip(vo.getEmpresa()));
            return vo;
        } catch (ExceptionValidacaoDados | ExceptionParamCtbRequisicao e) {
            throw new ExceptionRuntimeBase(e.getFormattedMessage());
        }
    }

    /**
     * Finds the collaborator by registration number and builds an executant from separate opening
     * and closing date and hour values. The executant is checked against other closings before it
     * is returned. A conflict throws ExceptionValidacaoDados listing the clashing closing; an
     * unknown registration throws ExceptionObjNotFound with the registration number.
     */
    public Executante getExecutanteByColaborador(String matricula, Long fechamentoOSIdentificador, Long dataAb, Long horaAb, Long dataFec, Long horaFec, Empresa empresa) throws ExceptionObjNotFound, ExceptionValidacaoDados {
        Colaborador colaborador = serviceColaborador.getColaboradorPorNumeroRegistro(matricula);
        if (isNotNull(colaborador)) {
            // Only this overload reloads the company before building the executant.
            reload(empresa);
            Executante executante = helperFechamentoOrdemServico.buildExecutante(colaborador, empresa, dataAb, horaAb, dataFec, horaFec);
            new AuxValidarExecOutrasOS(this).validaExecutanteOutrasOS(executante, fechamentoOSIdentificador);
            return executante;
        }
        throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.0516.001", matricula));
    }

    /**
     * Like the registration-number variant, but it looks the collaborator up by id through
     * getOrThrow and does not reload the company.
     */
    public Executante getExecutanteByColaborador(Long idColaborador, Long fechamentoOSIdentificador, Long dataAb, Long horaAb, Long dataFec, Long horaFec, Empresa empresa) throws ExceptionObjNotFound, ExceptionValidacaoDados {
        Colaborador colaborador = serviceColaborador.getOrThrow(idColaborador);
        if (isNotNull(colaborador)) {
            Executante executante = helperFechamentoOrdemServico.buildExecutante(colaborador, empresa, dataAb, horaAb, dataFec, horaFec);
            new AuxValidarExecOutrasOS(this).validaExecutanteOutrasOS(executante, fechamentoOSIdentificador);
            return executante;
        }
        throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.0516.001", idColaborador));
    }

    /**
     * dataAb and dataFec are milliseconds since the epoch and become Date values directly, so no
     * separate hour arguments are needed.
     */
    public Executante getExecutanteByColaborador(Long idColaborador, Long fechamentoOSIdentificador, Long dataAb, Long dataFec, Empresa empresa) throws ExceptionObjNotFound, ExceptionValidacaoDados {
        Colaborador colaborador = serviceColaborador.getOrThrow(idColaborador);
        if (isNotNull(colaborador)) {
            Executante executante = helperFechamentoOrdemServico.buildExecutante(colaborador, empresa, new Date(dataAb), new Date(dataFec));
            new AuxValidarExecOutrasOS(this).validaExecutanteOutrasOS(executante, fechamentoOSIdentificador);
            return executante;
        }
        throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.0516.001", idColaborador));
    }

    /**
     * Loads the maintenance service by id, builds a service procedure from it with the given
     * status and procedure text, and returns it converted to a DTO.
     */
    public DTOFechamentoOrdemServico.DTOServicoProcedimento adicionarServico(Long servicoIdentificador, EnumConstStatusProcedimento status, String procedimento, Empresa empresa) throws ExceptionObjNotFound, ExceptionInvalidData {
        ServicoManutencao servico = serviceServicoManutencao.getOrThrow(servicoIdentificador);
        ServicoProcedimento servicoProcedimento = helperFechamentoOrdemServico.buildServicoProcedimento(servico, status, procedimento, empresa);
        return buildToDTOGeneric(servicoProcedimento, DTOFechamentoOrdemServico.DTOServicoProcedimento.class);
    }

    /**
     * Mutates and returns the same DTO. A missing procedure list is first created as a LinkedList,
     * then the new procedure is appended as a DTO.
     */
    public DTOFechamentoOrdemServico.DTOServicoProcedimento adicionarProcedimento(DTOFechamentoOrdemServico.DTOServicoProcedimento dto, EnumConstStatusProcedimento status, String procedimento, Empresa empresa) throws ExceptionObjNotFound, ExceptionInvalidData {
        Procedimento vo = helperFechamentoOrdemServico.buildProcedimento(status, procedimento, empresa);
        if (TMethods.isNull(dto.getProcedimento())) {
            dto.setProcedimento(new LinkedList<>());
        }
        dto.getProcedimento().add(buildToDTOGeneric(vo, DTOProcedimento.class));
        return dto;
    }

    @Override
    public FechamentoOrdemServico afterSaveEntity(FechamentoOrdemServico vo) {
        // Post-save steps run only once a closing date is set; otherwise vo is returned untouched.
        if (isNotNull(vo.getDataFechamento())) {
            OpcoesManutencEquip opManu = getSharedData().getOpcoesManutencaoEquip(vo.getEmpresa());
            compFechamentoOrdemServicoLancGer.gerarLancGerenciais(vo, opManu);
            // A follow-up is generated only when the options' gerarNovaOS flag is affirmative and
            // the order status equals FECHADA, converted to Short for the comparison. The returned
            // closing is stored as this closing's origin.
            if (ToolMethods.isAffirmative(opManu.getGerarNovaOS()) && TMethods.isEquals(Short.valueOf(EnumConstStatusOrdemServico.FECHADA.getValue()), vo.getOrdemServico().getStatus())) {
                FechamentoOrdemServico ordemServico = new AuxGerarOSServicosPendentes(serviceOrdemServicoImpl,
                        scompCriacaoOSFechamento).gerarOrdemServico(vo, opManu);
                vo.setFechamentoOrigem(ordemServico);
            }
        }
        return vo;
    }

    @Override
    public boolean delete(FechamentoOrdemServico fechamento) {
        Long idFechamento = fechamento.getIdentificador();
        // A closing from which another was generated cannot be deleted; the runtime error carries
        // the generated closing.
        FechamentoOrdemServico fechamentoOS = getDao().getFechamentoGerado(idFechamento);
        if (fechamentoOS != null) {
            throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.ERP.0742.006", fechamentoOS));
        }
        // The order is read before the delete, then reopened with its closing reference cleared
        // and saved. The result of super.delete is not consulted, so true is returned whenever no
        // exception occurs.
        OrdemServico os = fechamento.getOrdemServico();
        super.delete(fechamento);
        os.setStatus(EnumConstStatusOrdemServico.ABERTO.getValue());
        os.setFechamentoOrdemServico(null);
        serviceOrdemServicoImpl.saveOrUpdate(os);
        return true;
    }

    public FechamentoOrdemServico getFechamentoGerado(FechamentoOrdemServico fechamento) {
        // A null closing, or one whose identifier ToolMethods.isWithData rejects, gets null
        // without a DAO call.
        if ((fechamento != null) && (ToolMethods.isWithData(fechamento.getIdentificador()))) {
            return getDao().getFechamentoGerado(fechamento.getIdentificador());
        }
        return null;
    }

    @Override
    public void valid(ValidGenericEntitiesImpl<FechamentoOrdemServico> validador, FechamentoOrdemServico vo) {
        // Each conflicting executant adds its own error instead of throwing, so every clash is
        // reported in one validation pass. Only conflicts with other closings are checked here.
        if (isNotNull(vo.getExecutantes())) {
            for (Executante executante : vo.getExecutantes()) {
                try {
                    new AuxValidarExecOutrasOS(this).validaExecutanteOutrasOS(executante, vo.getIdentificador());
                } catch (ExceptionValidacaoDados ex) {
                    validador.addError(new ValidMessages.Code("V.ERP.0742.022", ex.getFormattedMessage()), vo);
                }
            }
        }
        // Runs once per closing, so the generated-closing error is added at most once.
        if (ToolMethods.isAffirmative(vo.getOsFechada())) {
            // When the order is flagged as closed, an existing generated closing adds an error
            // naming it.
            FechamentoOrdemServico fechamento = getFechamentoGerado(vo);
            if (fechamento != null) {
                validador.addError(new ValidMessages.Code("V.ERP.0742.023", fechamento), vo);
            }
        }
    }
}
