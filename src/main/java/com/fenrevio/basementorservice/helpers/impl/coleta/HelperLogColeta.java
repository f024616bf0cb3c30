/*
 * Builds a LogColeta audit record from a meter reading. The record is either supplied through
 * build(LogColeta) or created lazily on the first build(Coleta) call. That call then copies
 * descriptive text and values from the reading into it.
 */
package com.fenrevio.basementorservice.helpers.impl.coleta;

import com.fenrevio.basementor.model.vo.Coleta;
import com.fenrevio.basementor.model.vo.LogColeta;
import com.fenrevio.basementorservice.helpers.AbstractHelper;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class HelperLogColeta implements AbstractHelper<LogColeta> {

    private LogColeta logColeta;

    @Override
    public LogColeta get() {
        return logColeta;
    }

    @Override
    public HelperLogColeta build(LogColeta data) {
        this.logColeta = data;
        return this;
    }

    /**
     * Reuses the held log rather than creating a new one on each call, so a second call changes
     * the object returned by the first. Fields skipped because the reading has nulls keep their
     * earlier values.
     */
    public LogColeta build(Coleta coleta) {

        if (this.logColeta == null) {
            this.logColeta = new LogColeta();
        }

        if (coleta.getAtivo() != null) {
            // Stores the asset as "codigo-nome", combining the code and name with a hyphen.
            this.logColeta.setAtivo(coleta.getAtivo().getCodigo() + "-" + coleta.getAtivo().getNome());
            this.logColeta.setAtivoIdentificador(coleta.getAtivo().getIdentificador());
        }

        if (coleta.getNumeroColeta() != null) {
            this.logColeta.setColeta(coleta.getNumeroColeta().toString());
        }

        if (coleta.getColetaAnterior() != null) {
            // A neighbouring reading with a null number throws NullPointerException on toString;
            // this also applies to the next reading below.
            this.logColeta.setColetaAnterior(coleta.getColetaAnterior().getNumeroColeta().toString());
        }

        if (coleta.getColetaPosterior() != null) {
            this.logColeta.setColetaPosterior(coleta.getColetaPosterior().getNumeroColeta().toString());
        }

        if (coleta.getTipoPontoControle() != null) {
            this.logColeta.setTipoPontoControle(coleta.getTipoPontoControle().getDescricao());
        }

        // The registration time is the moment the log is built, not the time of the reading.
        this.logColeta.setDataCadastro(new Date());
        this.logColeta.setDataHoraColeta(coleta.getDataHoraColeta());
        this.logColeta.setEmpresa(coleta.getEmpresa());
        this.logColeta.setValorAcumulado(coleta.getValorAcumulado());
        this.logColeta.setValorColeta(coleta.getValorColeta());

        return logColeta;
    }

}
