/*
 * Coordinates incremental synchronization of HR records with the external time-clock service. The
 * find*ToSinc methods read pending records from the domain services, bounded by a base date from
 * the third-party service configuration and by the date of the last logged sync for that entity
 * type. The sinc* methods send a list through AuxSincTangerino and then save a sync log keyed by
 * the entity's canonical class name. Each entity has a find and sinc pair: a caller reads with
 * findXToSinc and sends with sincX, and the new log supplies the date passed to the next read. The
 * single-record lookups delegate straight to AuxSincTangerino and write no log.
 */
package com.fenrevio.basementorservice.components.integracaopontoeletronico;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.impl.ConstantsIntegracaoPonto;
import com.fenrevio.basementor.model.vo.AfastamentoColaborador;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ConfigServicosTercItem;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.FeriasColaborador;
import com.fenrevio.basementor.model.vo.Funcao;
import com.fenrevio.basementor.model.vo.LogSincronizacao;
import com.fenrevio.basementor.model.vo.LogSincronizacaoEntidade;
import com.fenrevio.basementor.model.vo.Recisao;
import com.fenrevio.basementorclientwebservices.ponto.model.abono.DTOPontoAfastamentoColaborador;
import com.fenrevio.basementorclientwebservices.ponto.model.abono.DTOPontoFeriasColaborador;
import com.fenrevio.basementorclientwebservices.ponto.model.cargo.DTOPontoCargo;
import com.fenrevio.basementorclientwebservices.ponto.model.cargo.result.tangerino.DTOResultCargoTangerino;
import com.fenrevio.basementorclientwebservices.ponto.model.demissao.DTOPontoDemissao;
import com.fenrevio.basementorclientwebservices.ponto.model.departamento.DTOPontoDepartamento;
import com.fenrevio.basementorclientwebservices.ponto.model.departamento.result.tangerino.DTOResultDepartamentoTangerino;
import com.fenrevio.basementorclientwebservices.ponto.model.funcionario.DTOPontoFuncionario;
import com.fenrevio.basementorclientwebservices.ponto.model.funcionario.result.DTOResultFuncionarioTangerino;
import com.fenrevio.basementorexceptions.exceptions.impl.integracaoponto.ExceptionIntegracaoPontoEletronico;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.service.impl.afastamentocolaborador.ServiceAfastamentoColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.centrocusto.ServiceCentroCustoImpl;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.configservicosterceiros.ServiceConfigServicosTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.feriascolaborador.ServiceFeriasColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.funcao.ServiceFuncaoImpl;
import com.fenrevio.basementorservice.service.impl.logsincronizacao.ServiceLogSincronizacaoImpl;
import com.fenrevio.basementorservice.service.impl.recisao.ServiceRecisaoImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompIntegracaoPontoEletronico extends BaseMethods {

    /**
     * Stores and reads the sync logs. Its latest entry per entity key supplies the last-sync date
     * for every find*ToSinc query.
     */
    @Autowired
    private ServiceLogSincronizacaoImpl serviceLogSincronizacao;
    @Autowired
    private ServiceColaboradorImpl serviceColaborador;
    @Autowired
    private ServiceFuncaoImpl serviceFuncao;
    @Autowired
    private ServiceCentroCustoImpl serviceCentroCusto;
    @Autowired
    private ServiceRecisaoImpl serviceRescisao;
    @Autowired
    private ServiceFeriasColaboradorImpl serviceFeriasColaborador;
    @Autowired
    private ServiceAfastamentoColaboradorImpl serviceAfastamentoColaborador;
    /**
     * Holds the configuration whose items supply the base synchronization date. Without it, every
     * find*ToSinc call throws ExceptionInvalidState.
     */
    @Autowired
    private ServiceConfigServicosTerceirosImpl serviceConfigServico;

    public List<DTOPontoFuncionario> findColaboradoresToSinc() throws ExceptionInvalidState {
        // Both dates are computed before the query. The base date throws when it is not
        // configured, and the last-sync date is null when no log exists yet for Colaborador.
        return serviceColaborador.findColaboradoresPonto(getDataBaseSincronizacaoDados(), getDataUltimaSincronizacao(Colaborador.class.getCanonicalName()));
    }

    public List<DTOPontoAfastamentoColaborador> findAfastamentosColabToSinc() throws ExceptionInvalidState {
        return serviceAfastamentoColaborador.findAfastamentoColaboradorPonto(getDataBaseSincronizacaoDados(), getDataUltimaSincronizacao(AfastamentoColaborador.class.getCanonicalName()));
    }

    public List<DTOPontoCargo> findFuncoesToSinc() throws ExceptionInvalidState {
        return serviceFuncao.findFuncoesPonto(getDataBaseSincronizacaoDados(), getDataUltimaSincronizacao(Funcao.class.getCanonicalName()));
    }

    public List<DTOPontoDepartamento> findDepartamentosToSinc() throws ExceptionInvalidState {
        return serviceCentroCusto.findDepartamentosPonto(getDataBaseSincronizacaoDados(), getDataUltimaSincronizacao(CentroCusto.class.getCanonicalName()));
    }

    /**
     * The log key is the canonical name of Recisao, the same key sincRescisoes writes, so each
     * find method and its sinc method must keep using the same class.
     */
    public List<DTOPontoDemissao> findRescisoesToSinc() throws ExceptionInvalidState {
        return serviceRescisao.findRescisoesPonto(getDataBaseSincronizacaoDados(), getDataUltimaSincronizacao(Recisao.class.getCanonicalName()));
    }

    public List<DTOPontoFeriasColaborador> findFeriasToSinc(EmpresaRh empresaRh) throws ExceptionInvalidState {
        return serviceFeriasColaborador.findFeriasColaboradorPonto(getDataBaseSincronizacaoDados(), getDataUltimaSincronizacao(FeriasColaborador.class.getCanonicalName()));
    }

    public DTOResultFuncionarioTangerino findColaborador(Long identificador) throws ExceptionIntegracaoPontoEletronico, ExceptionWebService, ExceptionInvalidData, ExceptionIO {
        // Lookups create a new AuxSincTangerino per call and write no sync log, so they leave the
        // next incremental read unchanged.
        return new AuxSincTangerino().getColaborador(identificador);
    }

    public DTOResultDepartamentoTangerino findDepartamento(Long identificador) throws ExceptionIntegracaoPontoEletronico, ExceptionWebService, ExceptionInvalidData, ExceptionIO {
        return new AuxSincTangerino().getDepartamento(identificador);
    }

    public DTOResultCargoTangerino findFuncao(Long identificador) throws ExceptionIntegracaoPontoEletronico, ExceptionWebService, ExceptionInvalidData, ExceptionIO {
        return new AuxSincTangerino().getFuncao(identificador);
    }

    public void sincFerias(List<DTOPontoFeriasColaborador> ferias) throws ExceptionIntegracaoPontoEletronico, ExceptionWebService, ExceptionInvalidData, ExceptionIO {
        // The send runs first. If it throws, registerLog is skipped and no new log is saved, so
        // the next findFeriasToSinc receives the same last-sync date as before.
        new AuxSincTangerino().sincFerias(ferias);
        // A log is written even for an empty list, because AuxSincTangerino returns normally when
        // isWithData rejects the list.
        registerLog(FeriasColaborador.class.getCanonicalName(), null);
    }

    public void sincRescisoes(List<DTOPontoDemissao> rescisoes) throws ExceptionIntegracaoPontoEletronico, ExceptionWebService, ExceptionInvalidData, ExceptionIO {
        new AuxSincTangerino().sincRescisoes(rescisoes);
        registerLog(Recisao.class.getCanonicalName(), null);
    }

    public void sincDepartamentos(List<DTOPontoDepartamento> departamentos) throws ExceptionIntegracaoPontoEletronico, ExceptionWebService, ExceptionInvalidData, ExceptionIO {
        new AuxSincTangerino().sincDepartamentos(departamentos);
        // Departments are logged under CentroCusto, matching the key that findDepartamentosToSinc
        // reads.
        registerLog(CentroCusto.class.getCanonicalName(), null);
    }

    public void sincFuncoes(List<DTOPontoCargo> funcoes) throws ExceptionIntegracaoPontoEletronico, ExceptionWebService, ExceptionInvalidData, ExceptionIO {
        new AuxSincTangerino().sincFuncoes(funcoes);
        registerLog(Funcao.class.getCanonicalName(), null);
    }

    public void sincAfastamentos(List<DTOPontoAfastamentoColaborador> afastamentos) throws ExceptionIntegracaoPontoEletronico, ExceptionWebService, ExceptionInvalidData, ExceptionIO {
        new AuxSincTangerino().sincAfastamentos(afastamentos);
        registerLog(AfastamentoColaborador.class.getCanonicalName(), null);
    }

    public void sincColaboradores(List<DTOPontoFuncionario> colaboradores) throws ExceptionIntegracaoPontoEletronico, ExceptionWebService, ExceptionInvalidData, ExceptionIO {
        new AuxSincTangerino().sincColaboradores(colaboradores);
        registerLog(Colaborador.class.getCanonicalName(), null);
    }

    private Date getDataUltimaSincronizacao(String chave) {
        // Only logs under INTEGRACAO_PONTO_TANGERINO with this entity key are considered, so each
        // entity type keeps its own last-sync date.
        LogSincronizacao ultimaSinc = serviceLogSincronizacao.getUltimoLog(EnumConstConfigServicosTerceiros.INTEGRACAO_PONTO_TANGERINO, chave);
        if (isNotNull(ultimaSinc)) {
            return ultimaSinc.getDataSincronizacao();
        }
        // With no earlier log, null is passed on to the find service as the last-sync date.
        return null;
    }

    /**
     * Callers here always pass null, so each call creates a new log holding a single entity entry.
     * The timestamp is taken when this runs, after the send, not when the records were read.
     */
    private void registerLog(String chave, LogSincronizacao log) {
        // A supplied log would get an extra entity entry and keep its own date. A new one starts
        // with an empty LinkedList, so the add below never meets a null list.
        if (isNull(log)) {
            log = new LogSincronizacao();
            log.setDataSincronizacao(new Date());
            log.setSincronizacoes(new LinkedList<>());
        }
        // The service key is set in both paths, overwriting any key a supplied log already
        // carried.
        log.setChaveSincronizacao(EnumConstConfigServicosTerceiros.INTEGRACAO_PONTO_TANGERINO.getChave());
        LogSincronizacaoEntidade logEnt = new LogSincronizacaoEntidade();
        logEnt.setChaveEntidade(chave);
        // The entry points back to its log and is also added to the log's list, so both sides of
        // the link are set before saving.
        logEnt.setLogSincronizacao(log);
        log.getSincronizacoes().add(logEnt);
        // One saveOrUpdate call receives the log with its entity entry already attached.
        serviceLogSincronizacao.saveOrUpdate(log);
    }

    /**
     * This method is public and is also used by every find*ToSinc method. It fails with
     * ExceptionInvalidState in three cases: no configuration, no item with the base-date key, or
     * such an item with a null value.
     */
    public Date getDataBaseSincronizacaoDados() throws ExceptionInvalidState {
        ConfigServicosTerceiros config = serviceConfigServico.get(EnumConstConfigServicosTerceiros.INTEGRACAO_PONTO_TANGERINO);
        if (isNull(config)) {
            throw new ExceptionInvalidState("A configuração de acesso ao serviço não foi configurada");
        }
        Optional<ConfigServicosTercItem> result = config.getItensConfig()
                .stream()
                .filter(i -> isEquals(i.getItem(), ConstantsIntegracaoPonto.DATA_BASE_SINCRONIZACAO_DADOS.getChave())).findFirst();
        if (result.isEmpty()) {
            throw new ExceptionInvalidState("A data base de sincronização dos dados com o sistema externo de ponto não foi configurada.");
        }
        ConfigServicosTercItem configData = result.get();
        if (isNull(configData.getValor())) {
            throw new ExceptionInvalidState("A data base de sincronização dos dados com o sistema externo de ponto não foi configurada.");
        }
        // The stored text is parsed with the dd/MM/yyyy pattern, so a value kept in another layout
        // passes the checks above and reaches the parser unchanged.
        return ToolDate.strToDate(configData.getValor(), "dd/MM/yyyy");
    }

}
