/*
 * Keeps an in-memory, process-wide picture of a service operation: one pool per subsector holding
 * its open service centers, one waiting queue per person type, and the protocols currently being
 * served, plus the list of call TVs. getInstance creates the single manager and rebuilds that
 * picture from the database, open centers first and open protocols second. A protocol enters a
 * type queue in criarAbrirAtendimento, is picked and moved to the in-progress list by
 * proximoAtendimento, and leaves in encerrarAtendimento, where it is also fed to the strategy
 * weight cache and reported to the TVs. Persistence, strategy, TV notification and data reloads
 * are delegated to four helper managers. Most public methods are synchronized on the single
 * instance, so changes to the shared pools happen one at a time.
 */
package com.fenrevio.basementorservice.impl.touchaccess;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.abertenccentroatendimento.EnumConstStatusAbertEncCentroAtend;
import com.fenrevio.basementor.constants.enums.protocoloatendimentostatus.EnumConstantsProtAtendStatus;
import com.fenrevio.basementor.model.vo.AbertEncCentroAtendContAcesso;
import com.fenrevio.basementor.model.vo.CartaoIdentContAcesso;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpTouchAccess;
import com.fenrevio.basementor.model.vo.PessoaContAcesso;
import com.fenrevio.basementor.model.vo.ProtocoloAtendimento;
import com.fenrevio.basementor.model.vo.SetorEmpresa;
import com.fenrevio.basementor.model.vo.SubSetorEmpresa;
import com.fenrevio.basementor.model.vo.TVChamadaSetorEmpresa;
import com.fenrevio.basementor.model.vo.TipoPessoaContAcesso;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorexceptions.exceptions.impl.estrategianaoencontrada.ExceptionEstrategiaNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.inativo.EnumExcepInativo;
import com.fenrevio.basementorexceptions.exceptions.impl.inativo.ExceptionInativo;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.EnumExcepInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.EnumExcepInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.impl.touchaccess.model.AuxTV;
import com.fenrevio.basementorservice.impl.touchaccess.model.FilaPool;
import com.fenrevio.basementorservice.impl.touchaccess.model.FilaPoolSubsetorUnidade;
import com.fenrevio.basementorservice.impl.touchaccess.model.TempEstatisticasProtAtendimento;
import com.fenrevio.basementorservice.impl.touchaccess.model.TempEstatisticasTVSetor;
import com.fenrevio.basementorservice.service.impl.protocoloatendimento.ServiceProtocoloAtendimentoImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/**
 * Single instance obtained through getInstance; the constructor is private and the static reload
 * discards and rebuilds it.
 */
public class FilaManager {

    /**
     * Set before the database load in getInstance completes, and reset to null only by
     * reloadDataEstrategia.
     */
    private static FilaManager instance;
    /**
     * One pool per subsector, matched by equals; pools are only ever added here, lazily, by
     * getOpenFilaSetorUnidade, and never removed.
     */
    private LinkedList<FilaPoolSubsetorUnidade> setoresAbertos;

    /**
     * TVs registered through addTv, kept in registration order with no two equal entries.
     */
    private LinkedList<AuxTV> auxTvChamada = new LinkedList<>();

    private final FilaManagerProtAtendimento auxfilaManagerProtAtendimento;
    private final FilaManagerTV auxFilaManagerTV;
    private final FilaManagerEstrategia auxFilaManagerEstrategia;
    private final FilaManagerCentroAtend auxFilaManagerCentroAtend;

    private static final TLogger logger = TLogger.get(FilaManager.class);

    /**
     * Builds empty state and the four helpers; nothing is read from the database until getInstance
     * loads it.
     */
    private FilaManager() {
        this.setoresAbertos = new LinkedList<>();
        this.auxfilaManagerProtAtendimento = new FilaManagerProtAtendimento();
        this.auxFilaManagerTV = new FilaManagerTV();
        this.auxFilaManagerEstrategia = new FilaManagerEstrategia();
        this.auxFilaManagerCentroAtend = new FilaManagerCentroAtend();
    }

    /**
     * Creates the manager once, then loads the open centers before the open protocols. The checked
     * exceptions from either load are logged and rethrown as RuntimeException, so callers of
     * getInstance see no checked exceptions.
     */
    public static synchronized FilaManager getInstance() {
        if (instance == null) {
            instance = new FilaManager();
            try {
                instance.addCentrosAtendimentoAbertos();
                instance.addProtocolosAbertos();
            } catch (ExceptionInvalidData ex) {
                logger.error(ex.getClass(), ex);
                throw new RuntimeException(ex);
            } catch (ExceptionInvalidState ex) {
                logger.error(ex.getClass(), ex);
                throw new RuntimeException(ex);
            }
        }
        return instance;
    }

    //<editor-fold defaultstate="collapsed" desc="CONTROLE_CENTRO_ATENDIMENTO">
    public synchronized AbertEncCentroAtendContAcesso addCentroAtendimento(AbertEncCentroAtendContAcesso abertEncCentroAtendimento, boolean throwExCasoAberto) throws ExceptionInvalidState {
        FilaPoolSubsetorUnidade found = getOpenFilaSetorUnidade(abertEncCentroAtendimento.getCentroAtendimento().getSubSetorUnidade());
        AbertEncCentroAtendContAcesso log = found.getAbertEncCentroAtendimento(abertEncCentroAtendimento.getCentroAtendimento());
        // An existing opening always wins over the argument. The argument's own data is used only
        // for its status and preferred type, and only when the user matches.
        if (log != null) {
            if (!log.getUsuario().equals(abertEncCentroAtendimento.getUsuario())) {
                if (throwExCasoAberto) {
                    throw new ExceptionInvalidState(EnumExcepInvalidState.CENTRO_ATENDIMENTO_ABERTO_OUTRO_USUARIO, log.getUsuario());
                } else {
                    return log;
                }
            }
            // These two updates change only the object held in memory; no save call is made on
            // this path.
            log.setStatusAbertEnc(abertEncCentroAtendimento.getStatusAbertEnc());
            log.setTipoPessoaPref(abertEncCentroAtendimento.getTipoPessoaPref());

            return log;
        }
        // The saved object replaces the argument, so the pool holds and the caller receives what
        // the helper returned.
        abertEncCentroAtendimento = auxFilaManagerCentroAtend.saveAbertEncCentroAtendimento(abertEncCentroAtendimento);
        // The contains check uses equals, so a second opening equal to one already listed is not
        // added twice.
        if (!found.getCentrosAtendDisp().contains(abertEncCentroAtendimento)) {
            found.getCentrosAtendDisp().add(abertEncCentroAtendimento);
        }
        return abertEncCentroAtendimento;
    }

    /**
     * Called only from getInstance. Passing false means a database record for a center already
     * held by another user is skipped instead of aborting startup. Every record not yet in a pool
     * goes through saveAbertEncCentroAtendimento again.
     */
    private void addCentrosAtendimentoAbertos() throws ExceptionInvalidState {
        List<AbertEncCentroAtendContAcesso> centrosAbertos = auxFilaManagerCentroAtend.getCentrosAtendimentoAbertosDB();
        for (AbertEncCentroAtendContAcesso ab : centrosAbertos) {
            addCentroAtendimento(ab, false);
        }
    }

    /**
     * Closes a center opening. It refuses when it would leave waiting people with no center, or
     * when this center still has a protocol in progress. For example, a pool with one available
     * center and three waiting people throws HA_PESSOAS_NA_FILA, while a pool with two centers and
     * three waiting allows the close. The in-memory entry is removed using the argument's equals,
     * but the persisted close is applied to the record the pool holds.
     */
    public synchronized AbertEncCentroAtendContAcesso fecharCentroAtendimento(AbertEncCentroAtendContAcesso abertEnc) throws ExceptionInvalidState {
        FilaPoolSubsetorUnidade found = getOpenFilaSetorUnidade(abertEnc.getCentroAtendimento().getSubSetorUnidade());
        //NAO FECHAR SE FOR O ULTIMO CENTRO COM PESSOAS NA FILA OU SE HOUVER ATENDIMENTO EM ANDAMENTO.
        if ((found.getCentrosAtendDisp().size() == 1 && found.getAtendimentosNaFila() > 0)
                || found.getAtendimentoAndamento(abertEnc) != null) {
            throw new ExceptionInvalidState(EnumExcepInvalidState.HA_PESSOAS_NA_FILA);
        }

        // The pool's own record is looked up by center, so it may be a different object than the
        // argument.
        AbertEncCentroAtendContAcesso aberturaEncCentroAtendimento = found.getAbertEncCentroAtendimento(abertEnc.getCentroAtendimento());
        if (aberturaEncCentroAtendimento == null) {
            throw new ExceptionInvalidState(EnumExcepInvalidState.CENTRO_ATENDIMENTO_FECHADO, abertEnc.getCentroAtendimento());
        }
        boolean removido = found.getCentrosAtendDisp().remove(abertEnc);
        // remove returning false is tolerated when the element was simply absent. Only an element
        // that is still present after remove is treated as an error.
        if (!removido && found.getCentrosAtendDisp().contains(abertEnc)) {
            throw new ExceptionErroProgramacao("Nao foi possivel remover o centro de atendimento.");
        }

        return auxFilaManagerCentroAtend.fecharCentroAtendimento(aberturaEncCentroAtendimento);
    }

    /**
     * Marks the pool's opening as PAUSADO, saves it, and hands the saved object back to the pool
     * through reloadAbertEncCentroAtendimento. The center stays in the available list, so
     * getCentrosAtendimentoAbertos still includes it, while the NaoPausados variants, which
     * require ABERTO, leave it out.
     */
    public synchronized AbertEncCentroAtendContAcesso pausarCentroAtendimento(AbertEncCentroAtendContAcesso abertEnc) throws ExceptionInvalidState {
        FilaPoolSubsetorUnidade found = getOpenFilaSetorUnidade(abertEnc.getCentroAtendimento().getSubSetorUnidade());
        AbertEncCentroAtendContAcesso aberturaEncCentroAtendimento = found.getAbertEncCentroAtendimento(abertEnc.getCentroAtendimento());
        if (aberturaEncCentroAtendimento == null) {
            throw new ExceptionInvalidState(EnumExcepInvalidState.CENTRO_ATENDIMENTO_FECHADO, abertEnc.getCentroAtendimento());
        }
        aberturaEncCentroAtendimento.setStatusAbertEnc(EnumConstStatusAbertEncCentroAtend.PAUSADO.getValue());
        aberturaEncCentroAtendimento = auxFilaManagerCentroAtend.saveAbertEncCentroAtendimento(aberturaEncCentroAtendimento);
        found.reloadAbertEncCentroAtendimento(aberturaEncCentroAtendimento);
        return aberturaEncCentroAtendimento;
    }

    /**
     * Returns the pool for a subsector and never returns null. A missing pool is created and
     * appended to setoresAbertos. So any caller, including read-only ones such as
     * getAtendimentosNaFila, can add a pool for a subsector that has no open center.
     */
    public synchronized FilaPoolSubsetorUnidade getOpenFilaSetorUnidade(SubSetorEmpresa subSetor) {
        if (subSetor == null) {
            throw new ExceptionErroProgramacao("Subsetor nao pode ser nulo.");
        }

        // Pools are matched by the subsector's equals. Because creation happens only here, under
        // the lock, at most one pool exists per equal subsector.
        Optional<FilaPoolSubsetorUnidade> found = getSetoresAbertos().stream().filter((i) -> i.getSubsetorUnidade().equals(subSetor)).findFirst();
        FilaPoolSubsetorUnidade pool = found.isPresent() ? found.get() : null;
        if (pool == null) {
            // The cache figure from the strategy helper is passed both to the query for today's
            // finished protocols with weight above zero and to the new pool.
            Long nrAtendimentosEncCache = auxFilaManagerEstrategia.getPesoTotaNrAtendCache();
            List<ProtocoloAtendimento> ultimosAtend = auxFilaManagerEstrategia.getUltimosAtendEncDiaPesoMaior0(new Date(), nrAtendimentosEncCache, subSetor);
            // The query result is copied into a fresh LinkedList before the pool receives it.
            pool = FilaPoolSubsetorUnidade.getNew(subSetor, nrAtendimentosEncCache, new LinkedList<>(ultimosAtend));
            getSetoresAbertos().add(pool);
        }
        return pool;
    }

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="CONTROLE_PROTOCOLO">
    public synchronized ProtocoloAtendimento criarAbrirAtendimento(
        PessoaContAcesso pessoa,
        SubSetorEmpresa setorUnidade,
        TipoPessoaContAcesso tipoPessoa,
        CartaoIdentContAcesso cartaoIdentificacao,
        OpTouchAccess opTouch
    ) throws ExceptionInativo, ExceptionInvalidState {
        // Plain entry with no origin protocol; the origin is set only when a transfer reopens a
        // protocol.
        return criarAbrirAtendimento(pessoa, setorUnidade, tipoPessoa, cartaoIdentificacao, null, opTouch);
    }

    /**
     * Opens a protocol in the queue matching tipoPessoa inside the subsector's pool. A card or a
     * person whose active flag is 0 is rejected with ExceptionInativo; a null card or null person
     * skips its check. The pool is created before these checks, so a rejected request can still
     * leave a new pool behind. The protocol helper receives the target queue along with the data,
     * and the returned protocol is appended to that queue unless an equal one is already there.
     */
    public synchronized ProtocoloAtendimento criarAbrirAtendimento(
        PessoaContAcesso pessoa,
        SubSetorEmpresa setorUnidade,
        TipoPessoaContAcesso tipoPessoa,
        CartaoIdentContAcesso cartaoIdentificacao,
        ProtocoloAtendimento protOrigem,
        OpTouchAccess opTouch
    ) throws ExceptionInativo, ExceptionInvalidState {
        FilaPoolSubsetorUnidade found = getOpenFilaSetorUnidade(setorUnidade);
        if (found == null) {
            throw new ExceptionInvalidState(EnumExcepInvalidState.CENTRO_ATENDIMENTO_FECHADO, setorUnidade);
        }

        if (cartaoIdentificacao != null) {
            if (cartaoIdentificacao.getAtivo() == 0) {
                throw new ExceptionInativo(EnumExcepInativo.CARTAO_INATIVO, cartaoIdentificacao);
            }
        }

        if (pessoa != null) {
            // A non-null PessoaContAcesso must carry a non-null getPessoa(), which is dereferenced
            // here.
            if (pessoa.getPessoa().getAtivo() == 0) {
                throw new ExceptionInativo(EnumExcepInativo.PESSOA_INATIVA, pessoa);
            }
        }

        //ADICIONAR EM UMA DAS FILAS DE ATENDIMENTO.
        FilaPool fila = found.getFila(tipoPessoa);
        ProtocoloAtendimento prot = auxfilaManagerProtAtendimento.criarAbrirAtendimento(
            pessoa,
            tipoPessoa,
            setorUnidade,
            cartaoIdentificacao,
            fila,
            protOrigem,
            opTouch);
        if (!fila.contains(prot)) {
            fila.add(prot);
        }

        return prot;
    }

    /**
     * Rebuilds queue membership from the database. A protocol with status
     * ABERTO_AGUARDANDO_ATENDIMENTO goes to its type queue, one with EM_ATENDIMENTO goes to the
     * pool's in-progress list, and any other status throws ExceptionInvalidData, which aborts the
     * loop midway. The contains checks keep a repeated call from adding duplicates.
     */
    public synchronized void addProtocolosAbertos() throws ExceptionInvalidData, ExceptionInvalidState {
        List<ProtocoloAtendimento> protocolosAbertos = auxfilaManagerProtAtendimento.getProtocolosAbertosDB();
        for (ProtocoloAtendimento protocolo : protocolosAbertos) {
            FilaPoolSubsetorUnidade found = getOpenFilaSetorUnidade(protocolo.getSubSetorUnidade());
            if (found == null) {
                throw new ExceptionInvalidState(EnumExcepInvalidState.CENTRO_ATENDIMENTO_FECHADO, protocolo.getSubSetorUnidade());
            }
            FilaPool fila = found.getFila(protocolo.getTipoPessoa());
            if (protocolo.getProtocoloAtendimentoStatus().getTipoStatus()
                == EnumConstantsProtAtendStatus.ABERTO_AGUARDANDO_ATENDIMENTO.getValue()) {
                if (!fila.contains(protocolo)) {
                    fila.add(protocolo);
                }
            } else if (protocolo.getProtocoloAtendimentoStatus().getTipoStatus()
                == EnumConstantsProtAtendStatus.EM_ATENDIMENTO.getValue()) {
                if (!found.getAtendEmAndamento().contains(protocolo)) {
                    found.getAtendEmAndamento().add(protocolo);
                }
            } else {
                throw new ExceptionInvalidData(EnumExcepInvalidData.STATUS_PROTOCOLO_ATEND_INVALIDO, protocolo.getIdentificador());
            }
        }
    }

    /**
     * Finishes or cancels a protocol. A transfer is handled first, so the new protocol in the
     * target subsector exists before the original is closed; if that step throws, the original is
     * left untouched. After the helper closes it, the status of the returned protocol decides
     * where it is removed from: in-progress and the four closed or cancelled statuses use the
     * in-progress list, a still-waiting status uses its type queue, and anything else throws.
     */
    public synchronized ProtocoloAtendimento encerrarAtendimento(ProtocoloAtendimento protocoloAtendimento, OpTouchAccess opTouch) throws ExceptionInvalidData, ExceptionInvalidState, ExceptionInativo {
        FilaPoolSubsetorUnidade poolFilas = getOpenFilaSetorUnidade(protocoloAtendimento.getSubSetorUnidade());
        if (poolFilas == null) {
            throw new ExceptionInvalidState(EnumExcepInvalidState.CENTRO_ATENDIMENTO_FECHADO, protocoloAtendimento.getSubSetorUnidade());
        }

        verificarTransfAtendimento(protocoloAtendimento, opTouch);

        // From here on the returned object is used; its status, not the argument's, drives the
        // removal branches.
        protocoloAtendimento = auxfilaManagerProtAtendimento.encerrarAtendimento(protocoloAtendimento);

        if (protocoloAtendimento.getProtocoloAtendimentoStatus().getTipoStatus()
            == EnumConstantsProtAtendStatus.EM_ATENDIMENTO.getValue()
            || protocoloAtendimento.getProtocoloAtendimentoStatus().getTipoStatus()
            == EnumConstantsProtAtendStatus.ATENDIMENTO_ENCERRADO.getValue()
            || protocoloAtendimento.getProtocoloAtendimentoStatus().getTipoStatus()
            == EnumConstantsProtAtendStatus.ATENDIMENTO_ENCERRADO_TRANSFERIDO.getValue()
            || protocoloAtendimento.getProtocoloAtendimentoStatus().getTipoStatus()
            == EnumConstantsProtAtendStatus.ATENDIMENTO_CANCELADO.getValue()
            || protocoloAtendimento.getProtocoloAtendimentoStatus().getTipoStatus()
            == EnumConstantsProtAtendStatus.ATENDIMENTO_CANCELADO_TRANSFERIDO.getValue()) {
            boolean aux = poolFilas.getAtendEmAndamento().remove(protocoloAtendimento);
            if (!aux && poolFilas.getAtendEmAndamento().contains(protocoloAtendimento)) {
                throw new ExceptionErroProgramacao("Nao foi possivel retirar o atendimento da fila. Protocolo: " + protocoloAtendimento);
            }
        } else {
            if (protocoloAtendimento.getProtocoloAtendimentoStatus().getTipoStatus()
                == EnumConstantsProtAtendStatus.ABERTO_AGUARDANDO_ATENDIMENTO.getValue()) {
                FilaPool fila = poolFilas.getFila(protocoloAtendimento.getTipoPessoa());
                boolean aux = fila.remove(protocoloAtendimento);
                if (!aux && fila.contains(protocoloAtendimento)) {
                    throw new ExceptionErroProgramacao("Nao foi possivel retirar o atendimento da fila. Protocolo: " + protocoloAtendimento);
                }
            } else {
                throw new ExceptionInvalidData(EnumExcepInvalidData.STATUS_PROTOCOLO_ATEND_INVALIDO, protocoloAtendimento);
            }
        }

        // Runs for both branches, so a protocol cancelled while still waiting is also added to the
        // strategy weight cache.
        poolFilas.addToAtendEncCacheEstrategiaPeso(protocoloAtendimento);

        //Atualiza Tvs
        auxFilaManagerTV.informarTVTerminoAtendimento(
            protocoloAtendimento,
            getTvs(protocoloAtendimento.getSubSetorUnidade()), opTouch);

        return protocoloAtendimento;
    }

    /**
     * Acts only when the status set on the protocol before closing is one of the two transfer
     * statuses, and skips protocols with a null status. Example: a protocol marked
     * ATENDIMENTO_ENCERRADO_TRANSFERIDO with transfer subsector X and type T opens a new protocol
     * in X's queue for T, keeping the same person and card and using the original as origin.
     */
    private void verificarTransfAtendimento(ProtocoloAtendimento p, OpTouchAccess opTouch) throws ExceptionInativo, ExceptionInvalidState {
        if (p.getProtocoloAtendimentoStatus() != null) {
            if (p.getProtocoloAtendimentoStatus().getTipoStatus()
                == EnumConstantsProtAtendStatus.ATENDIMENTO_CANCELADO_TRANSFERIDO.getValue()
                || p.getProtocoloAtendimentoStatus().getTipoStatus()
                == EnumConstantsProtAtendStatus.ATENDIMENTO_ENCERRADO_TRANSFERIDO.getValue()) {
                criarAbrirAtendimento(p.getPessoaContAcesso(), p.getSubSetorUnidadeTransf(), p.getTipoPessoaTransf(), p.getCartaoIdentificacao(), p, opTouch);
            }
        }
    }

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="CONTROLE_TV">
    public synchronized List<AuxTV> getTvs(SubSetorEmpresa subSetorUnidade) {
        List<AuxTV> temp = new LinkedList<>();
        for (AuxTV auxTV : auxTvChamada) {
            for (TVChamadaSetorEmpresa tvSet : auxTV.getTvChamada().getTvSetores()) {
                if (tvSet.getSetorUnidade().equals(subSetorUnidade.getSetorUnidade())) {
                    if (!temp.contains(auxTV)) {
                        temp.add(auxTV);
                        break;
                    }
                }
            }
        }
        return temp;
    }

    /**
     * Same selection as the subsector overload, but compares the sector given directly.
     */
    public synchronized List<AuxTV> getTvs(SetorEmpresa setor) {
        List<AuxTV> temp = new LinkedList<>();
        for (AuxTV auxTV : auxTvChamada) {
            for (TVChamadaSetorEmpresa tvSet : auxTV.getTvChamada().getTvSetores()) {
                if (tvSet.getSetorUnidade().equals(setor)) {
                    if (!temp.contains(auxTV)) {
                        temp.add(auxTV);
                        break;
                    }
                }
            }
        }
        return temp;
    }

    /**
     * Looks the code up on the TV of each sector link rather than on the AuxTV's own TV. Returns
     * the first AuxTV with a matching link, or null when none matches or no TV is registered.
     */
    public synchronized AuxTV getTv(String codigoTV) {
        for (AuxTV auxTV : auxTvChamada) {
            for (TVChamadaSetorEmpresa tvSet : auxTV.getTvChamada().getTvSetores()) {
                if (tvSet.getTvChamada().getCodigoTV().equals(codigoTV)) {
                    return auxTV;
                }
            }
        }
        return null;
    }

    /**
     * Repeats the start-of-service call to the TVs for a protocol without changing any queue. A
     * null protocol is ignored.
     */
    public synchronized void chamarNovamente(ProtocoloAtendimento protocoloAtendimento, OpTouchAccess opTouch) throws ExceptionInvalidState {
        if (protocoloAtendimento == null) {
            return;
        }
        FilaPoolSubsetorUnidade poolFilas = getOpenFilaSetorUnidade(protocoloAtendimento.getSubSetorUnidade());
        if (poolFilas == null) {
            throw new ExceptionInvalidState(EnumExcepInvalidState.CENTRO_ATENDIMENTO_FECHADO, protocoloAtendimento.getSubSetorUnidade());
        }

        auxFilaManagerTV.informarTVInicioAtendimento(
            protocoloAtendimento,
            getTvs(protocoloAtendimento.getSubSetorUnidade()), opTouch);
    }

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="CONTROLE_ATENDIMENTO">
    public synchronized ProtocoloAtendimento proximoAtendimento(AbertEncCentroAtendContAcesso abertEncCentroAtendimento, OpTouchAccess opTouch) throws ExceptionEstrategiaNotFound, ExceptionInvalidState {
        FilaPoolSubsetorUnidade poolFilas = getOpenFilaSetorUnidade(abertEncCentroAtendimento.getCentroAtendimento().getSubSetorUnidade());
        if (poolFilas == null) {
            throw new ExceptionInvalidState(EnumExcepInvalidState.CENTRO_ATENDIMENTO_FECHADO, abertEncCentroAtendimento.getCentroAtendimento().getSubSetorUnidade());
        }
        ProtocoloAtendimento protocoloAtendimento = auxFilaManagerEstrategia.proximoAtendimento(abertEncCentroAtendimento.getCentroAtendimento().getSubSetorUnidade(), poolFilas, abertEncCentroAtendimento);
        if (protocoloAtendimento == null) {
            return null;
        }

        // Any exception from the protocol helper propagates as is; since the queue changes come
        // later, the pool is unchanged when it does.
        try {
            protocoloAtendimento = auxfilaManagerProtAtendimento.proximoAtendimento(protocoloAtendimento, abertEncCentroAtendimento, opTouch);
        } catch (Exception e) {
            throw e;
        }

        // The queue is chosen by the type on the protocol the helper returned, and removal relies
        // on its equals matching the queued entry.
        FilaPool fila = poolFilas.getFila(protocoloAtendimento.getTipoPessoa());
        boolean aux = fila.remove(protocoloAtendimento);
        if (!aux && fila.contains(protocoloAtendimento)) {
            throw new ExceptionErroProgramacao("Nao foi possivel remover a pessoa da fila.");
        }

        if (!poolFilas.getAtendEmAndamento().contains(protocoloAtendimento)) {
            poolFilas.getAtendEmAndamento().add(protocoloAtendimento);
        }
        auxFilaManagerTV.informarTVInicioAtendimento(protocoloAtendimento, getTvs(protocoloAtendimento.getSubSetorUnidade()), opTouch);
        return protocoloAtendimento;
    }

    /**
     * Delegates to the pool; the lookup creates the pool if it is missing.
     */
    public synchronized ProtocoloAtendimento getAtendimentoAndamento(AbertEncCentroAtendContAcesso abertEncCentroAtendimento) throws ExceptionInvalidState {
        FilaPoolSubsetorUnidade poolFilas = getOpenFilaSetorUnidade(abertEncCentroAtendimento.getCentroAtendimento().getSubSetorUnidade());
        if (poolFilas == null) {
            throw new ExceptionInvalidState(EnumExcepInvalidState.CENTRO_ATENDIMENTO_FECHADO, abertEncCentroAtendimento.getCentroAtendimento().getSubSetorUnidade());
        }
        return poolFilas.getAtendimentoAndamento(abertEncCentroAtendimento);
    }

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="GETTERS">
    public synchronized List<AbertEncCentroAtendContAcesso> getCentrosAtendimentoAbertos() {
        List<AbertEncCentroAtendContAcesso> centros = new LinkedList<>();

        for (FilaPoolSubsetorUnidade pool : getSetoresAbertos()) {
            centros.addAll(pool.getCentrosAtendDisp());
        }
        centros.sort((abert1, abert2) -> abert1
            .getCentroAtendimento()
            .getSubSetorUnidade()
            .getDescricao()
            .compareTo(
                abert2.getCentroAtendimento().getSubSetorUnidade().getDescricao()));
        return centros;
    }

    /**
     * Same as the no-argument version, limited to pools whose subsector belongs to the given
     * sector.
     */
    public synchronized List<AbertEncCentroAtendContAcesso> getCentrosAtendimentoAbertos(SetorEmpresa setorUnidade) {
        List<AbertEncCentroAtendContAcesso> centros = new LinkedList<>();

        for (FilaPoolSubsetorUnidade pool : getSetoresAbertos()) {
            if (pool.getSubsetorUnidade().getSetorUnidade().equals(setorUnidade)) {
                centros.addAll(pool.getCentrosAtendDisp());
            }
        }
        centros.sort((abert1, abert2)
            -> abert1.getCentroAtendimento().getSubSetorUnidade().getDescricao()
            .compareTo(abert2.getCentroAtendimento().getSubSetorUnidade().getDescricao()));
        return centros;
    }

    /**
     * Since each subsector has at most one pool, this returns that pool's centers; all
     * descriptions are equal, so the stable sort keeps the pool's order.
     */
    public synchronized List<AbertEncCentroAtendContAcesso> getCentrosAtendimentoAbertos(SubSetorEmpresa subSetor) {

        List<AbertEncCentroAtendContAcesso> centros = new LinkedList<>();

        for (FilaPoolSubsetorUnidade pool : getSetoresAbertos()) {
            if (pool.getSubsetorUnidade().equals(subSetor)) {
                centros.addAll(pool.getCentrosAtendDisp());
            }
        }
        centros.sort((abert1, abert2)
            -> abert1.getCentroAtendimento().getSubSetorUnidade().getDescricao()
            .compareTo(abert2.getCentroAtendimento().getSubSetorUnidade().getDescricao()));
        return centros;
    }

    /**
     * Keeps only centers whose status equals ABERTO, so paused centers and any other status are
     * excluded; the ordering matches getCentrosAtendimentoAbertos.
     */
    public synchronized List<AbertEncCentroAtendContAcesso> getCentrosAtendimentoAbertosNaoPausados(SetorEmpresa setorUnidade) {
        List<AbertEncCentroAtendContAcesso> centros = new LinkedList<>();
        for (FilaPoolSubsetorUnidade pool : getSetoresAbertos()) {
            if (pool.getSubsetorUnidade().getSetorUnidade().equals(setorUnidade)) {
                for (AbertEncCentroAtendContAcesso aux : pool.getCentrosAtendDisp()) {
                    if (aux.getStatusAbertEnc() == EnumConstStatusAbertEncCentroAtend.ABERTO.getValue()) {
                        centros.add(aux);
                    }
                }
            }
        }
        centros.sort((abert1, abert2)
            -> abert1.getCentroAtendimento().getSubSetorUnidade().getDescricao()
            .compareTo(abert2.getCentroAtendimento().getSubSetorUnidade().getDescricao()));
        return centros;
    }

    /**
     * Same ABERTO filter, limited to the single pool of the given subsector.
     */
    public synchronized List<AbertEncCentroAtendContAcesso> getCentrosAtendimentoAbertosNaoPausados(SubSetorEmpresa subSetor) {
        List<AbertEncCentroAtendContAcesso> centros = new LinkedList<>();
        for (FilaPoolSubsetorUnidade pool : getSetoresAbertos()) {
            if (pool.getSubsetorUnidade().equals(subSetor)) {
                for (AbertEncCentroAtendContAcesso aux : pool.getCentrosAtendDisp()) {
                    if (aux.getStatusAbertEnc() == EnumConstStatusAbertEncCentroAtend.ABERTO.getValue()) {
                        centros.add(aux);
                    }
                }
            }
        }
        centros.sort((abert1, abert2)
            -> abert1.getCentroAtendimento().getSubSetorUnidade().getDescricao()
            .compareTo(abert2.getCentroAtendimento().getSubSetorUnidade().getDescricao()));
        return centros;
    }

    /**
     * Collects in-progress protocols pool by pool and passes the combined list to the protocol
     * helper's updateTempoAtendimento before returning it.
     */
    public synchronized List<ProtocoloAtendimento> getProtocolosAtendimentoAndamento() {
        List<ProtocoloAtendimento> protocolos = new LinkedList<>();
        for (FilaPoolSubsetorUnidade pool : getSetoresAbertos()) {
            protocolos.addAll(pool.getAtendEmAndamento());
        }

        auxfilaManagerProtAtendimento.updateTempoAtendimento(protocolos);
        return protocolos;
    }

    /**
     * Same as the no-argument version, limited to pools whose subsector belongs to the given
     * sector.
     */
    public synchronized List<ProtocoloAtendimento> getProtocolosAtendimentoAndamento(SetorEmpresa setor) {
        List<ProtocoloAtendimento> protocolos = new LinkedList<>();
        for (FilaPoolSubsetorUnidade pool : getSetoresAbertos()) {
            if (pool.getSubsetorUnidade().getSetorUnidade().equals(setor)) {
                protocolos.addAll(pool.getAtendEmAndamento());
            }
        }

        auxfilaManagerProtAtendimento.updateTempoAtendimento(protocolos);
        return protocolos;
    }

    /**
     * Order is pool order, then queue order as returned by getFilasAguardAtendimento, then
     * position within each queue.
     */
    public synchronized List<ProtocoloAtendimento> getProtocolosAtendimentoAguardandoAtendimento() {
        List<ProtocoloAtendimento> protocolos = new LinkedList<>();
        for (FilaPoolSubsetorUnidade pool : getSetoresAbertos()) {
            for (FilaPool fila : pool.getFilasAguardAtendimento()) {
                protocolos.addAll(fila.getAtendimentosFila());
            }
        }

        auxfilaManagerProtAtendimento.updateTempoAtendimento(protocolos);
        return protocolos;
    }

    /**
     * Same collection limited to the given sector's pools, with the same updateTempoAtendimento
     * pass.
     */
    public synchronized List<ProtocoloAtendimento> getProtocolosAtendimentoAguardandoAtendimento(SetorEmpresa setorUnidade) {
        List<ProtocoloAtendimento> protocolos = new LinkedList<>();
        for (FilaPoolSubsetorUnidade pool : getSetoresAbertos()) {
            if (pool.getSubsetorUnidade().getSetorUnidade().equals(setorUnidade)) {
                for (FilaPool fila : pool.getFilasAguardAtendimento()) {
                    protocolos.addAll(fila.getAtendimentosFila());
                }
            }
        }

        auxfilaManagerProtAtendimento.updateTempoAtendimento(protocolos);
        return protocolos;
    }

    /**
     * Removing first means a TV equal to a registered one replaces it and moves to the end, and
     * the list never holds two equal entries.
     */
    public synchronized void addTv(AuxTV auxTv) {
        auxTvChamada.remove(auxTv);
        auxTvChamada.add(auxTv);
    }

    /**
     * Returns the first center that any pool reports for the user, in pool order, or null for a
     * null user or no match.
     */
    public synchronized AbertEncCentroAtendContAcesso getCentrosAtendimentoAberto(Usuario usuario) {
        if (usuario == null) {
            return null;
        }
        for (FilaPoolSubsetorUnidade setor : getSetoresAbertos()) {
            AbertEncCentroAtendContAcesso a = setor.getCentroAtendimento(usuario);
            if (a != null) {
                return a;
            }
        }
        return null;
    }

    /**
     * Not synchronized, and it returns the live list itself, so changes made through it bypass the
     * manager's lock.
     */
    public LinkedList<FilaPoolSubsetorUnidade> getSetoresAbertos() {
        return setoresAbertos;
    }

    /**
     * Walks the sector's subsectors, creating a pool for any that lacks one, and joins all of
     * their waiting queues.
     */
    public List<FilaPool> getPoolFilasAtendimento(SetorEmpresa setor) {
        List<FilaPool> filas = new LinkedList<>();
        for (SubSetorEmpresa sub : setor.getSubSetores()) {
            FilaPoolSubsetorUnidade fila = getOpenFilaSetorUnidade(sub);
            filas.addAll(fila.getFilasAguardAtendimento());

        }
        return filas;
    }

    /**
     * Drops the current instance, so getInstance builds a new manager and reloads centers and
     * protocols from the database. Data is then refreshed on the new pools. The new manager starts
     * with an empty TV list, so TVs registered through addTv on the old one are not carried over.
     */
    public synchronized static void reloadDataEstrategia() {
        instance = null;
        getInstance().reloadDataInternal();
    }

    /**
     * For each pool, reloads the subsector, every available center and the person type of each
     * queue through the center helper. The center list is built separately and swapped in after
     * the loop, so the list being iterated is not changed during iteration.
     */
    private void reloadDataInternal() {

        for (FilaPoolSubsetorUnidade fila : setoresAbertos) {
            SubSetorEmpresa sub = auxFilaManagerCentroAtend.reloadData(fila.getSubsetorUnidade());
            LinkedList<AbertEncCentroAtendContAcesso> temp = new LinkedList<>();
            for (AbertEncCentroAtendContAcesso ab : fila.getCentrosAtendDisp()) {
                temp.add(auxFilaManagerCentroAtend.reloadData(ab));
            }

            for (FilaPool p : fila.getFilasAguardAtendimento()) {
                // Queue person types are updated in place on the existing FilaPool objects, while
                // centers and subsector are replaced.
                TipoPessoaContAcesso tp = auxFilaManagerCentroAtend.reloadData(p.getTipoPessoa());
                p.setTipoPessoa(tp);
            }

            fila.setCentrosAtendDisp(temp);
            fila.setSubsetorUnidade(sub);
        }
    }

    /**
     * Takes the sector's centers, keeps those with status ABERTO, and returns their subsectors
     * with duplicates removed. Example: two open centers in A and one paused center in B give [A].
     * The HashSet drops the description ordering, so the result order is unspecified.
     */
    public List<SubSetorEmpresa> getSubSetoresAbertosNaoPausados(SetorEmpresa setor) {
        List<AbertEncCentroAtendContAcesso> aux = getCentrosAtendimentoAbertos(setor);
        HashSet<SubSetorEmpresa> temp = new HashSet<>();
        for (AbertEncCentroAtendContAcesso a : aux) {
            if (a.getStatusAbertEnc() == EnumConstStatusAbertEncCentroAtend.ABERTO.getValue()) {
                temp.add(a.getCentroAtendimento().getSubSetorUnidade());
            }
        }
        return new LinkedList<>(temp);
    }

    /**
     * Same reduction over the centers of all pools.
     */
    public List<SubSetorEmpresa> getSubSetoresAbertosNaoPausados() {
        List<AbertEncCentroAtendContAcesso> aux = getCentrosAtendimentoAbertos();
        HashSet<SubSetorEmpresa> temp = new HashSet<>();
        for (AbertEncCentroAtendContAcesso a : aux) {
            if (a.getStatusAbertEnc() == EnumConstStatusAbertEncCentroAtend.ABERTO.getValue()) {
                temp.add(a.getCentroAtendimento().getSubSetorUnidade());
            }
        }
        return new LinkedList<>(temp);
    }

    /**
     * Collects the parent sectors of every ABERTO center across all pools, deduplicated through a
     * HashSet in unspecified order.
     */
    public List<SetorEmpresa> getSetoresAbertosNaoPausados(Empresa empresa) {
        List<AbertEncCentroAtendContAcesso> aux = getCentrosAtendimentoAbertos();
        HashSet<SetorEmpresa> temp = new HashSet<>();
        for (AbertEncCentroAtendContAcesso a : aux) {
            if (a.getStatusAbertEnc() == EnumConstStatusAbertEncCentroAtend.ABERTO.getValue()) {
                temp.add(a.getCentroAtendimento().getSubSetorUnidade().getSetorUnidade());
            }
        }
        return new LinkedList<>(temp);
    }

    /**
     * Returns 0 for a null opening; otherwise returns the waiting count of the center's pool,
     * creating the pool if needed.
     */
    public int getAtendimentosNaFila(AbertEncCentroAtendContAcesso abert) {
        if (abert == null) {
            return 0;
        }
        FilaPoolSubsetorUnidade poolFilas = getOpenFilaSetorUnidade(abert.getCentroAtendimento().getSubSetorUnidade());
        if (poolFilas == null) {
            return 0;
        }
        return poolFilas.getAtendimentosNaFila();
    }

    /**
     * Fetches the protocol service from the Spring context on each call. A null average becomes 0,
     * and the result is the average times 60, truncated by the int cast. Example: 2.5 gives 150
     * and 0.999 gives 59.
     */
    public int getTempoMedioEsp(SubSetorEmpresa subSetor, TipoPessoaContAcesso tipoPessoa, Date data) {
        ServiceProtocoloAtendimentoImpl servProtAtend = ConfApplicationContext.getBean(ServiceProtocoloAtendimentoImpl.class);
        Double tempo = servProtAtend.getTempoMedioEsp(subSetor, tipoPessoa, data);
        tempo = tempo == null ? 0.0 : tempo;
        return (int) (tempo * 60);
    }

    /**
     * Builds one summary per TV sector link: sector code and name, the count of its open centers
     * with paused ones included, and one row per entry of today's waiting-time statistics. Each
     * map must hold TEMPO_MEDIO as Double, TIPO_PESSOA as String and PESO as Short, or the casts
     * fail.
     */
    public List<TempEstatisticasTVSetor> getResumoEstatisticas(List<TVChamadaSetorEmpresa> setores) {
        List<TempEstatisticasTVSetor> estatisticas = new LinkedList<>();
        for (TVChamadaSetorEmpresa tvSetor : setores) {
            TempEstatisticasTVSetor estTV = new TempEstatisticasTVSetor();
            estTV.setCodSetor(tvSetor.getSetorUnidade().getCodigoSetorUnidade());
            estTV.setDescricaoSetor(tvSetor.getSetorUnidade().getNome());

            estTV.setNrCentrosAtendAberto(getCentrosAtendimentoAbertos(tvSetor.getSetorUnidade()).size());

            ServiceProtocoloAtendimentoImpl servProtAtend = ConfApplicationContext.getBean(ServiceProtocoloAtendimentoImpl.class);
            List<Map<String, Object>> estFilaDia = servProtAtend.getEstatisticasTempoMedioEsp(tvSetor.getSetorUnidade(), new Date());

            Double tempoMedioMaiorPeso = null;
            for (Map<String, Object> fila : estFilaDia) {
                Double tempoMedio = (Double) fila.get("TEMPO_MEDIO");
                String tipoPessoa = (String) fila.get("TIPO_PESSOA");
                Short peso = (Short) fila.get("PESO");
                if (tempoMedio == null) {
                    tempoMedio = 0.0;
                }
                // The first row's time is stored once and never updated. A later row with a lower
                // time and PESO above 0 is shown with that first time instead. Example: rows
                // (10.0, weight 0), (4.0, weight 2), (12.0, weight 1) display 10.0, 10.0 and 12.0.
                if (tempoMedioMaiorPeso == null) {
                    tempoMedioMaiorPeso = tempoMedio;
                } else if (tempoMedioMaiorPeso > tempoMedio) {
                    if (peso > 0) {
                        tempoMedio = tempoMedioMaiorPeso;
                    }
                }

                TempEstatisticasTVSetor.EstatisticasTVSetorFila estFila = new TempEstatisticasTVSetor.EstatisticasTVSetorFila();
                estFila.setDescFila(tipoPessoa);
                // Converted like getTempoMedioEsp: times 60, truncated, so 10.0 becomes 600.
                estFila.setTempoMedioEspMin((int) (tempoMedio * 60));
                estTV.getItens().add(estFila);
            }
            estatisticas.add(estTV);
        }

        return estatisticas;
    }

    /**
     * Looks for the first waiting protocol whose card equals the given one, using Objects.equals.
     * Pools are scanned in order and stops at the first pool containing a match. When found, it
     * fills the protocol, sector and waiting-time fields and sets the found flag to SIM; otherwise
     * it returns the object with only NAO set.
     */
    public synchronized TempEstatisticasProtAtendimento getResumoEstatisticasAtendimento(CartaoIdentContAcesso cartao) {
        ServiceProtocoloAtendimentoImpl servProtAtend = ConfApplicationContext.getBean(ServiceProtocoloAtendimentoImpl.class);

        TempEstatisticasProtAtendimento t = new TempEstatisticasProtAtendimento();
        t.setAtendAbertoEncontrado(EnumConstantsMentorSimNao.NAO.value);

        ProtocoloAtendimento prot = null;
        int contadorFila = 1;
        for (FilaPoolSubsetorUnidade pool : getSetoresAbertos()) {
            List<FilaPool> filas = pool.getFilasAguardAtendimento();
            // Counts queues, not people: the value kept is the 1-based index of the queue holding
            // the match within the pool's queue list, and it restarts at 1 for each pool.
            int tempCont = 1;
            for (FilaPool fila : filas) {
                Optional<ProtocoloAtendimento> found = fila.getAtendimentosFila().stream().filter((i) -> Objects.equals(i.getCartaoIdentificacao(), cartao)).findFirst();
                if (found.isPresent()) {
                    prot = found.get();
                    contadorFila = tempCont;
                    // Leaves only the queue loop; the check below then returns at once, so later
                    // pools are not searched.
                    break;
                }
                ++tempCont;
            }

            if (prot != null) {
                Double tempoMedio = servProtAtend.getTempoMedioEsp(prot.getSubSetorUnidade(), prot.getTipoPessoa(), prot.getDataEntrada());
                double tempoMedioEspera = tempoMedio == null ? 0.0 : tempoMedio;
                t.setCodCartao(prot.getCartaoIdentificacao().getCodigo());
                t.setCodCartaoGravado(prot.getCartaoIdentificacao().getCodigoGravado());
                t.setIdProtocolo(prot.getIdentificador());
                t.setIdSetor(prot.getSubSetorUnidade().getSetorUnidade().getIdentificador());
                t.setIdSubsetor(prot.getSubSetorUnidade().getIdentificador());
                t.setNrProtocolo(prot.getNumeroProtocolo());
                t.setSetor(prot.getSubSetorUnidade().getSetorUnidade().getNome());
                t.setSubsetor(prot.getSubSetorUnidade().getDescricao());
                t.setTempoMedioEspera((int) (tempoMedioEspera * 60));
                // The truncated per-unit figure is multiplied by the queue index. Example: an
                // average of 2.51 gives (int) 150.6 = 150, and a match in the third queue gives
                // 450.
                t.setTempoEstimadoEspera((int) (tempoMedioEspera * 60) * contadorFila);
                t.setAtendAbertoEncontrado(EnumConstantsMentorSimNao.SIM.value);
                return t;
            }
        }

        return t;
    }
}
//</editor-fold>
