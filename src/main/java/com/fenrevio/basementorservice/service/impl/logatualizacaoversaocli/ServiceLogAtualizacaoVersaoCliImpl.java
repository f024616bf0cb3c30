/*
 * Writes and reads per-server version update logs, each keyed by server, VersaoMentor and
 * TipoBDVersao. Each insert overload resolves those three through the injected services and asks
 * the DAO for an existing log with that key. It builds a new log only when none is found. The DTO
 * overload also checks the reported MAC address against the stored server, replaces the log's
 * query list from JSON, moves the review status and refreshes the server's DBMS fields before
 * saving. The remaining methods pass straight through to the DAO.
 */
package com.fenrevio.basementorservice.service.impl.logatualizacaoversaocli;

import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstAtualizacaoStatus;
import com.fenrevio.basementor.model.vo.ClienteContSistemas;
import com.fenrevio.basementor.model.vo.InformacoesTecnicasCliente;
import com.fenrevio.basementor.model.vo.LogAtualizacaoVersaoCli;
import com.fenrevio.basementor.model.vo.LogAtualizacaoVersaoCliQuery;
import com.fenrevio.basementor.model.vo.ServidorCliente;
import com.fenrevio.basementor.model.vo.TipoBDVersao;
import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementor.model.vo.VersaoMentor;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.dao.impl.DaoLogAtualizacaoVersaoCliImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.clientefinanccontsistemas.ServiceClienteFinancContSistemasImpl;
import com.fenrevio.basementorservice.service.impl.servidorcliente.ServiceServidorClienteImpl;
import com.fenrevio.basementorservice.service.impl.tipobdversao.ServiceTipoBDVersaoImpl;
import com.fenrevio.basementorservice.service.impl.versaomentor.ServiceVersaoMentorImpl;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.TString;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.informacoestecnicascliente.atualizador.DTOInfAtualizacaoRealizada;
import com.fenrevio.touchvomodel.vo.informacoestecnicascliente.atualizador.VOQuerySQL;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLogAtualizacaoVersaoCliImpl extends ServiceGenericEntityImpl<LogAtualizacaoVersaoCli, Long, DaoLogAtualizacaoVersaoCliImpl> {

    /**
     * Collaborating services are injected by field and used to resolve the system type, version
     * and server from the codes each insert receives.
     */
    @Autowired
    private ServiceClienteFinancContSistemasImpl serviceClienteFin;
    @Autowired
    private ServiceTipoBDVersaoImpl serviceTipoBDVersao;
    @Autowired
    private ServiceVersaoMentorImpl serviceVersaoMentor;
    @Autowired
    private ServiceServidorClienteImpl serviceServidorClienteImpl;

    @Autowired
    public ServiceLogAtualizacaoVersaoCliImpl(DaoLogAtualizacaoVersaoCliImpl genericDao) {
        super(genericDao);
    }

    /**
     * Reuses the log found for this server, version and system type, and only a newly built log
     * gets the fields below, dated now. A found log goes to saveOrUpdate unchanged, so the beta
     * flag argument does not overwrite it.
     */
    public void inserirLogAtualizacaoSistema(Long idServidor, Long codigoVersao, Short codigoSistema, Short versaoBetaBloqueada) {
        TipoBDVersao tp = serviceTipoBDVersao.getTipoBD(codigoSistema);
        VersaoMentor versao = serviceVersaoMentor.getByCodigo(codigoVersao);
        ServidorCliente serv = serviceServidorClienteImpl.get(idServidor);
        LogAtualizacaoVersaoCli log = this.getDao().getLog(serv, versao, tp);
        if (log == null) {
            log = new LogAtualizacaoVersaoCli();
            log.setCodigoVersao(codigoVersao);
            log.setTipoBDVersao(tp);
            log.setVersaoMentor(versao);
            log.setServidorCliente(serv);
            log.setVersaoBetaBloqueada(versaoBetaBloqueada);
            log.setDataAtualizacao(new Date());
        }
        this.saveOrUpdate(log);
    }

    /**
     * Runs the same lookup for every server of the client code, and an empty server list saves
     * nothing. Unlike the id overload, only new logs are saved here and no update date is set on
     * them.
     */
    public void inserirLogAtualizacaoSistema(String codigoCliente, Long codigoVersao, Short codigoSistema, Short versaoBetaBloqueada) {
        TipoBDVersao tp = serviceTipoBDVersao.getTipoBD(codigoSistema);
        VersaoMentor versao = serviceVersaoMentor.getByCodigo(codigoVersao);
        List<ServidorCliente> servidores = serviceServidorClienteImpl.getByCodigoCliente(codigoCliente);
        for (ServidorCliente serv : servidores) {
            LogAtualizacaoVersaoCli log = this.getDao().getLog(serv, versao, tp);
            if (log == null) {
                log = new LogAtualizacaoVersaoCli();
                log.setCodigoVersao(codigoVersao);
                log.setTipoBDVersao(tp);
                log.setVersaoMentor(versao);
                log.setServidorCliente(serv);
                log.setVersaoBetaBloqueada(versaoBetaBloqueada);
                this.saveOrUpdate(log);
            }
        }
    }

    public LogAtualizacaoVersaoCli findUltimoLogAtualizacaoByIdCliente(Long idCliente) {
        return this.getDao().findUltimoLogAtualizacaoByIdCliente(idCliente);
    }

    /**
     * Verifies the MAC first, then finds or creates the log and updates its queries and status. It
     * then syncs the server's DBMS data and saves the log last, so the log references the saved
     * server.
     */
    public void inserirLogAtualizacaoSistema(DTOInfAtualizacaoRealizada info) throws ExceptionIO, ExceptionInvalidData {
        TipoBDVersao tp = serviceTipoBDVersao.getTipoBD(info.getCodigoSistema());
        VersaoMentor versao = serviceVersaoMentor.getByCodigo(info.getCodigoVersao());
        ServidorCliente serv = serviceServidorClienteImpl.get(info.getIdServidor());
        // Both MAC strings are split on '-' and ':'. The check passes only when every piece of the
        // reported value equals the server's piece in the same position.
        String[] macsServer = ToolString.splitString(serv.getMacAddress(), new char[]{'-', ':'});
        String[] macsInfo = ToolString.splitString(info.getMacAddress(), new char[]{'-', ':'});
        // A null server MAC, an empty reported array or a different piece count fails at once.
        // Example: stored "00-1A-2B" and reported "00:1A:2B" both give 00, 1A, 2B and match, since
        // either separator is accepted.
        boolean isServidorAt = macsServer != null && macsInfo.length > 0 && macsServer.length == macsInfo.length;
        // The loop condition includes the flag, so it stops at the first differing piece.
        for (int i = 0; isServidorAt && i < macsInfo.length; i++) {
            isServidorAt = Objects.equals(macsServer[i], macsInfo[i]);
        }

        if (!isServidorAt) {
            // The message parameters are the reported MAC, the server identifier and description,
            // and the person linked to the server's client.
            throw new ExceptionInvalidData("E.ERP.1931.002", new Object[]{
                info.getMacAddress(),
                serv.getIdentificador(),
                serv.getDescricao(),
                serv.getInformacoesTecnicaCliente().getClienteContSistemas().getTomadorPrestadorRps().getPessoa()
            });
        }

        // A new log starts as ATUALIZACAO_OK, dated now. A found log keeps its stored status,
        // maturity and beta flag.
        LogAtualizacaoVersaoCli log = this.getDao().getLog(serv, versao, tp);
        if (log == null) {
            log = new LogAtualizacaoVersaoCli();
            log.setCodigoVersao(info.getCodigoVersao());
            log.setTipoBDVersao(tp);
            log.setVersaoMentor(versao);
            log.setServidorCliente(serv);
            log.setMaturidade(info.getMaturidade());
            log.setVersaoBetaBloqueada(info.getVersaoBetaBloqueada());
            log.setTipoRevisao(EnumConstAtualizacaoStatus.ATUALIZACAO_OK.getValue());
            log.setDataAtualizacao(new Date());
        }

        // Only a found log can reach here without a date, because new logs are dated above.
        if (log.getDataAtualizacao() == null) {
            log.setDataAtualizacao(new Date());
        }

        // Queries are replaced only when the JSON string has data, and otherwise the stored list
        // stays as is. The list is cleared and refilled in place, with each query and error
        // message cut to 10000 characters and the log set as the owner of each row.
        if (TMethods.isStrWithData(info.getQueries())) {
            List<VOQuerySQL> queries = ToolJson.readJsonList(info.getQueries(), VOQuerySQL.class);
            List<LogAtualizacaoVersaoCliQuery> aux = log.getQueries();
            aux.clear();
            for (VOQuerySQL query : queries) {
                LogAtualizacaoVersaoCliQuery l = new LogAtualizacaoVersaoCliQuery();
                l.setLogAtualizacao(log);
                l.setQuery(TString.cut(query.getQuery(), 10000));
                l.setMensagemqueryProblema(TString.cut(query.getQueryErrorMessage(), 10000));
                l.setStatus(query.getStatus());
                // The query type is narrowed to short only when present, and otherwise the field
                // is left unset.
                if (query.getQueryType() != null) {
                    l.setQueryType(query.getQueryType().shortValue());
                }
                aux.add(l);
            }
            // Example: a log at ATUALIZACAO_OK that receives two queries moves to
            // ATUALIZACAO_AGUARDA_REVISAO, while one already at ATUALIZACAO_REVISADA keeps that
            // status. If the parsed list is empty, the old queries are still cleared but the
            // status is left alone.
            if (ToolMethods.isWithData(aux) && !ToolMethods.isEquals(EnumConstAtualizacaoStatus.ATUALIZACAO_REVISADA.getValue(), log.getTipoRevisao())) {
                log.setTipoRevisao(EnumConstAtualizacaoStatus.ATUALIZACAO_AGUARDA_REVISAO.getValue());
            }
        }
        //Atualiza o tipo do sgbd no servidor
        if (TMethods.isStrWithData(info.getSgbdVersion()) && (info.getSgbd() != null) && (!TMethods.isEquals(serv.getSgbd(), info.getSgbd()) || !TMethods.isEqualsIgnoreCase(serv.getSgbdVersion(), info.getSgbdVersion()))) {
            // Reached only when a version text and a DBMS value are reported and either differs,
            // with the version compared ignoring case. The server returned by saveOrUpdate is set
            // back on the log so the log points at that instance.
            serv.setSgbd(info.getSgbd());
            serv.setSgbdVersion(info.getSgbdVersion());
            serv = serviceServidorClienteImpl.saveOrUpdate(serv);
            log.setServidorCliente(serv);
        }

        this.saveOrUpdate(log);
    }

    public List<LogAtualizacaoVersaoCli> getLogsAguardandoRevisao() {
        return this.getDao().getLogsAguardandoRevisao();
    }

    public List<LogAtualizacaoVersaoCli> getLogs(InformacoesTecnicasCliente inf) {
        return this.getDao().getLogs(inf);
    }

    public LogAtualizacaoVersaoCli getUltimaAtualizacao(ClienteContSistemas cliente) {
        return this.getDao().getUltimaAtualizacao(cliente);
    }

    public LogAtualizacaoVersaoCli getUltimaAtualizacao(UsuarioBasico usuarioCliente) {
        // A null user yields null without a DAO call.
        if (isNotNull(usuarioCliente)) {
            return this.getDao().getUltimaAtualizacao(usuarioCliente);
        }
        return null;
    }
}
