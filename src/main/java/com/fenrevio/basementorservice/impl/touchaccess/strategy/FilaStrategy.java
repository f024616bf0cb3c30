/*
 * Shared lookups that concrete queue strategies chain inside proximoAtendimento to pick the next
 * protocol to serve. getTiposPessoa lists the person type of each waiting queue in pool order. The
 * two weight filters split those types into positive weights sorted descending and negative
 * weights sorted ascending. Each lookup returns the head of a queue, or null when nothing
 * qualifies. processaProtParaAtendimento then lets a candidate through only once its base date has
 * passed.
 */
package com.fenrevio.basementorservice.impl.touchaccess.strategy;

import com.fenrevio.basementor.model.vo.AbertEncCentroAtendContAcesso;
import com.fenrevio.basementor.model.vo.ProtocoloAtendimento;
import com.fenrevio.basementor.model.vo.TipoPessoaContAcesso;
import com.fenrevio.basementorservice.impl.touchaccess.model.FilaPool;
import com.fenrevio.basementorservice.impl.touchaccess.model.FilaPoolSubsetorUnidade;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.stream.Collectors;

/**
 * Estrategia para processar o proximo atendimento da Fila.
 */
public abstract class FilaStrategy {

    public abstract ProtocoloAtendimento proximoAtendimento(FilaPoolSubsetorUnidade poolFilas, AbertEncCentroAtendContAcesso centroAtendimento, Long pesoTotal);

    /**
     * Retorna o primeiro atendimento do poolFilas que passou do tempo maximo
     * de espera do seu tipo de pessoa.
     *
     * @param poolFilas
     * @return ProtocoloAtendimento
     */
    public ProtocoloAtendimento getAtendimentoTempoEspera(FilaPoolSubsetorUnidade poolFilas) {
        // Queues are scanned in pool order, so the first overdue protocol found wins, not the one
        // that has waited longest.
        LinkedList<TipoPessoaContAcesso> tiposPessoa = getTiposPessoa(poolFilas);
        for (TipoPessoaContAcesso aux : tiposPessoa) {
            FilaPool fila = poolFilas.getFila(aux);
            for (ProtocoloAtendimento p : fila.getAtendimentosFila()) {
                long tempo = ToolDate.difBetweenDatesInMinutes(p.getDataEntrada(), new Date());
                // A maximum wait of zero or less disables the check; with a maximum of 15, a
                // protocol waiting 16 minutes is returned, one waiting exactly 15 is not.
                if (p.getTipoPessoa().getTempoMaximoEspera() > 0 && tempo > p.getTipoPessoa().getTempoMaximoEspera()) {
                    return p;
                }
            }
        }
        return null;
    }

    public ProtocoloAtendimento getAtendimentoExclusivo(FilaPoolSubsetorUnidade poolFilas) {
        // Types with negative weight come sorted ascending, so a -3 queue is served before a -1
        // queue.
        LinkedList<TipoPessoaContAcesso> tiposPessoaPesoMenor0 = getTiposPessoMenor0(getTiposPessoa(poolFilas));
        for (TipoPessoaContAcesso aux : tiposPessoaPesoMenor0) {
            FilaPool fila = poolFilas.getFila(aux);
            if (fila.getNrAtendimentosFila() > 0) {
                return fila.get(0);
            }
        }
        return null;
    }

    public ProtocoloAtendimento getAtendimentoPreferencial(FilaPoolSubsetorUnidade poolFilas, AbertEncCentroAtendContAcesso centroAtendimento) {
        // With no preferential type configured on the center, this step never picks anything.
        if (centroAtendimento.getTipoPessoaPref() == null) {
            return null;
        }
        FilaPool fila = poolFilas.getFila(centroAtendimento.getTipoPessoaPref());
        if (fila != null && fila.getNrAtendimentosFila() > 0) {
            return fila.get(0);
        }
        return null;
    }

    public ProtocoloAtendimento processaProtParaAtendimento(ProtocoloAtendimento protocolo) {
        if (protocolo == null) {
            return null;
        }
        // A separate base date, when set, overrides the entry date, so a protocol with a future
        // base date is held back and the caller moves to its next lookup.
        Date base = protocolo.getDataBaseEntradaAtend();
        if (base == null) {
            base = protocolo.getDataEntrada();
        }
        return base.before(new Date()) ? protocolo : null;
    }

    public LinkedList<TipoPessoaContAcesso> getTiposPessoMaior0(LinkedList<TipoPessoaContAcesso> tiposPessoa) {
        LinkedList<TipoPessoaContAcesso> aux = new LinkedList<>(tiposPessoa.stream()
                .filter((tipo) -> (tipo.getPeso() > 0))
                .collect(Collectors.toList()));
        // The lambda names its parameters (t2, t1), so t1.compareTo(t2) sorts descending: weights
        // 1, 5, 3 become 5, 3, 1. Weight zero is dropped by both filters.
        Collections.sort(aux, (TipoPessoaContAcesso t2, TipoPessoaContAcesso t1) -> t1.getPeso().compareTo(t2.getPeso()));
        return aux;
    }

    public LinkedList<TipoPessoaContAcesso> getTiposPessoMenor0(LinkedList<TipoPessoaContAcesso> tiposPessoa) {
        LinkedList<TipoPessoaContAcesso> aux = new LinkedList<>(tiposPessoa.stream()
                .filter((tipo) -> (tipo.getPeso() < 0))
                .collect(Collectors.toList()));
        Collections.sort(aux, (TipoPessoaContAcesso t1, TipoPessoaContAcesso t2) -> t1.getPeso().compareTo(t2.getPeso()));
        return aux;
    }

    public LinkedList<TipoPessoaContAcesso> getTiposPessoa(FilaPoolSubsetorUnidade poolFilas) {
        LinkedList<TipoPessoaContAcesso> ret = new LinkedList<>();
        // One entry per waiting queue, so two queues of the same type give that type twice.
        for (FilaPool aux : poolFilas.getFilasAguardAtendimento()) {
            ret.add(aux.getTipoPessoa());
        }
        return ret;
    }
}
