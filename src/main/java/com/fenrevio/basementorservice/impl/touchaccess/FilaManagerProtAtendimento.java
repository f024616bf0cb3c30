package com.fenrevio.basementorservice.impl.touchaccess;

import com.fenrevio.basementor.model.vo.AbertEncCentroAtendContAcesso;
import com.fenrevio.basementor.model.vo.CartaoIdentContAcesso;
import com.fenrevio.basementor.model.vo.OpTouchAccess;
import com.fenrevio.basementor.model.vo.PessoaContAcesso;
import com.fenrevio.basementor.model.vo.ProtocoloAtendimento;
import com.fenrevio.basementor.model.vo.SubSetorEmpresa;
import com.fenrevio.basementor.model.vo.TipoPessoaContAcesso;
import com.fenrevio.basementorexceptions.exceptions.impl.database.ExceptionDatabase;
import com.fenrevio.basementorexceptions.exceptions.impl.database.ExceptionUtilDatabase;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.EnumExcepInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.impl.touchaccess.model.FilaPool;
import com.fenrevio.basementorservice.service.impl.protocoloatendimento.ServiceProtocoloAtendimentoImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

class FilaManagerProtAtendimento {

    private ServiceProtocoloAtendimentoImpl serviceProtocoloAtendimento;
    private TLogger logger = TLogger.get(this.getClass());

    public FilaManagerProtAtendimento() {
        serviceProtocoloAtendimento = ConfApplicationContext.getBean(ServiceProtocoloAtendimentoImpl.class);
    }

    /**
     * Cria e salva na fila um novo atendimento.
     *
     * @param pessoa
     * @param tipoPessoa
     * @param subsetor
     * @param cartaoIdentificacao
     * @param fila
     * @param protOrigem
     * @param opTouch
     * @return
     * @throws com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState
     */
    public ProtocoloAtendimento criarAbrirAtendimento(
            PessoaContAcesso pessoa, TipoPessoaContAcesso tipoPessoa, SubSetorEmpresa subsetor,
            CartaoIdentContAcesso cartaoIdentificacao, FilaPool fila, ProtocoloAtendimento protOrigem, OpTouchAccess opTouch) throws ExceptionInvalidState {

        // Duplicates are checked by person first, then by card. The error carries the protocol
        // number in the first case and the card code in the second.
        ProtocoloAtendimento protocolo = getProtocoloAntedimento(pessoa, fila);

        if (protocolo != null) {
            throw new ExceptionInvalidState(EnumExcepInvalidState.JA_EXISTE_ATENDIMENTO_ABERTO,
                    protocolo.getNumeroProtocolo());
        }

        protocolo = getProtocoloAtendimento(cartaoIdentificacao, fila);

        if (protocolo != null) {
            throw new ExceptionInvalidState(EnumExcepInvalidState.JA_EXISTE_ATENDIMENTO_ABERTO,
                    protocolo.getCartaoIdentificacao().getCodigo());
        }

        protocolo = new ProtocoloAtendimento();

        // The initial "open" status comes from the OpTouchAccess configuration.
        protocolo.setProtocoloAtendimentoStatus(opTouch.getProtAtendStatusAbert());
        protocolo.setDataAtendimento(new Date());
        protocolo.setDataEntrada(new Date());
        protocolo.setPessoaContAcesso(pessoa);
        protocolo.setCartaoIdentificacao(cartaoIdentificacao);
        protocolo.setTipoPessoa(tipoPessoa);
        protocolo.setSubSetorUnidade(subsetor);

        protocolo.setProtocoloAtendimentoTransfOrig(protOrigem);

        // Must run after the person type, subsector and entry date are set, because processDate
        // reads all three.
        protocolo.setDataBaseEntradaAtend(processDate(protocolo));

        protocolo = serviceProtocoloAtendimento.saveOrUpdate(protocolo);

        return protocolo;
    }

    /**
     * Calcula o delay permitido para o atendimento entrar na fila listada.
     *
     * @param protocolo
     * @return
     */
    private Date processDate(ProtocoloAtendimento protocolo) {
        // Delays are in seconds. The getters below may return null, so each value is set back to 0
        // before the sum.
        Short secDelay = 0;
        Short secDelaySub = 0;
        Short secDelaySet = 0;

        if (protocolo.getTipoPessoa() != null)
            secDelay = protocolo.getTipoPessoa().getTempoDelayEspera();

        if (protocolo.getSubSetorUnidade() != null)
            secDelaySub = protocolo.getSubSetorUnidade().getTempoDelayEspera();

        if (protocolo.getSubSetorUnidade() != null)
            if (protocolo.getSubSetorUnidade().getSetorUnidade()!= null)
                secDelaySet = protocolo.getSubSetorUnidade().getSetorUnidade().getTempoDelayEspera();

        secDelay = ((secDelay == null) ? 0: secDelay);
        secDelaySub = ((secDelaySub == null) ? 0: secDelaySub);
        secDelaySet = ((secDelaySet == null) ? 0: secDelaySet);

        // Short plus Short is computed as int, so the sum cannot overflow Short. Example: person
        // type 30, subsector 60 and sector unset give 90, so an entry at 10:00:00 becomes
        // 10:01:30.
        Integer total = secDelay + secDelaySub + secDelaySet;

        GregorianCalendar g = new GregorianCalendar();
        g.setTime(protocolo.getDataEntrada());
        g.add(Calendar.SECOND, total);
        return g.getTime();

    }

    /**
     * Verifica na fila se a pessoa informada possui atendimento aberto no pool de atendimentos
     *
     * @param pessoa
     * @param fila
     * @return
     */
    private ProtocoloAtendimento getProtocoloAntedimento(PessoaContAcesso pessoa, FilaPool fila) {
        return fila.getProtocoloAntedimento(pessoa, fila);
    }

    /**
     * Verifica na fila por um protocolo aberto, para pessoa ref. por um cartão.
     *
     * @param cartaoIdentificacao
     * @param fila
     * @return
     */
    private ProtocoloAtendimento getProtocoloAtendimento(CartaoIdentContAcesso cartaoIdentificacao, FilaPool fila) {
        return fila.getProtocoloAtendimento(cartaoIdentificacao, fila);
    }

    /**
     * Encerra o atendimento, calcula os tempos e salva no banco de dados.
     * @param protocolo
     * @return
     */
    public ProtocoloAtendimento encerrarAtendimento(ProtocoloAtendimento protocolo) {
        protocolo.setDataFimAtendimento(new Date());
        // Service time runs from the start set in proximoAtendimento to now. Stay time runs from
        // entry to now.
        protocolo.setTempoAtendimento(getTempo(protocolo.getDataInAtendimento(), protocolo.getDataFimAtendimento()));

        protocolo.setTempoPermanencia(getTempo(protocolo.getDataEntrada(), protocolo.getDataFimAtendimento()));
        // A save failure is logged and rethrown as ExceptionDatabase. The method declares no
        // checked exception, so ExceptionDatabase is unchecked.
        try {
            return serviceProtocoloAtendimento.saveOrUpdate(protocolo);
        } catch (Exception e) {
            logger.error(e.getClass(), e);
            throw new ExceptionDatabase(ExceptionUtilDatabase.checkException(e), e);
        }
    }

    /**
     * Retorna o tempo em horas entre dataIn e dataFim.
     * @param dataIn
     * @param dataFim
     * @return
     */
    public Double getTempo(Date dataIn, Date dataFim) {
        return ToolDate.difBetweenDatesInHoursNumber(dataIn,dataFim);
    }

    /**
     * Efetua a chamada para o proximo atendimento da fila.
     * Salvando o registro no banco de dados.
     *
     * @param protocoloAtendimento
     * @param abertEncCentroAtend
     * @return
     */
    public ProtocoloAtendimento proximoAtendimento(ProtocoloAtendimento protocoloAtendimento, AbertEncCentroAtendContAcesso abertEncCentroAtend, OpTouchAccess opTouch) {

        // Moves the protocol to the configured "in service" status and binds it to the center that
        // called it.
        protocoloAtendimento.setProtocoloAtendimentoStatus(opTouch.getProtAtendStatusAtend());
        protocoloAtendimento.setAbertEncCentroAtend(abertEncCentroAtend);
        protocoloAtendimento.setDataInAtendimento(new Date());

        // Wait time is counted from the entry date, not from the delayed base date, so the
        // configured delay is part of the wait.
        protocoloAtendimento.setTempoEspera(getTempo(protocoloAtendimento.getDataEntrada(), protocoloAtendimento.getDataInAtendimento()));

        try {
            protocoloAtendimento = (serviceProtocoloAtendimento.saveOrUpdate(protocoloAtendimento));
        } catch (Exception e) {
            logger.error(e.getClass(),e);
            throw new ExceptionDatabase(ExceptionUtilDatabase.checkException(e),e);
        }

        return protocoloAtendimento;
    }

    /**
     * Atualiza o tempo de espera dos protocolos.
     *
     * @param protocolos
     */
    public void updateTempoAtendimento(List<ProtocoloAtendimento> protocolos) {
        // Only changes the objects in memory. Nothing is saved. The time is counted from the
        // service start to now, or from the entry date while the protocol is still waiting.
        protocolos.forEach(i ->
                        i.setTempoEspera(getTempo(i.getDataInAtendimento() != null ? i.getDataInAtendimento() : i.getDataEntrada(), new Date()))
        );
    }

    /**
     * Retorna protocolos de atendimentos, cadastrados como abertos.
     * @return
     */
    public List<ProtocoloAtendimento> getProtocolosAbertosDB(){
        return serviceProtocoloAtendimento.getAtendimentosAbertos();
    }

}
