package com.fenrevio.basementorservice.impl.touchaccess.strategy.impl;

import com.fenrevio.basementor.model.vo.AbertEncCentroAtendContAcesso;
import com.fenrevio.basementor.model.vo.ProtocoloAtendimento;
import com.fenrevio.basementor.model.vo.TipoPessoaContAcesso;
import com.fenrevio.basementorservice.impl.touchaccess.model.FilaPoolSubsetorUnidade;
import com.fenrevio.basementorservice.impl.touchaccess.strategy.FilaStrategy;

import java.util.LinkedList;

/**
 * Estrategia para processar o proximo atendimento da Fila.
 * Pelo peso configurado no Tipo de Pessoa. e um loop fixo de atendimento pelo
 * ciclo definido pela SUM(PESO)
 *
 */
public class FilaStrategyPesoTipoPessoaCicloFixo extends FilaStrategy {

    /**
     * Same priority as arrival order, but the last step picks by type weight within a cycle of
     * pesoTotal attendances.
     */
    @Override
    public ProtocoloAtendimento proximoAtendimento(FilaPoolSubsetorUnidade poolFilas, AbertEncCentroAtendContAcesso centroAtendimento, Long pesoTotal) {
        ProtocoloAtendimento ret = getAtendimentoPreferencial(poolFilas, centroAtendimento);
        ret = processaProtParaAtendimento(ret);
        if (ret != null) {
            return ret;
        }

        ret = getAtendimentoExclusivo(poolFilas);
        ret = processaProtParaAtendimento(ret);
        if (ret != null) {
            return ret;
        }

        ret = getAtendimentoTempoEspera(poolFilas);
        ret = processaProtParaAtendimento(ret);
        if (ret != null) {
            return ret;
        }

        ret = getAtendimentoPeso(poolFilas, centroAtendimento, pesoTotal);
        ret = processaProtParaAtendimento(ret);
        return ret;
    }

    /**
     * Percorre todas as filas com o peso maior que 0. e verifica quantos
     * atendimentos deve ser feito para essa pessoa.
     *
     * @param poolFilas
     * @return ProtocoloAtendimento
     */
    private ProtocoloAtendimento getAtendimentoPeso(FilaPoolSubsetorUnidade poolFilas, AbertEncCentroAtendContAcesso centroAtendimento, Long pesoTotal) {
        // Only positive weights take part, heaviest first. A type is served while its recent count
        // is below its weight. With weights 3 and 1 and pesoTotal 4, the first type gets up to 3
        // of every 4.
        LinkedList<TipoPessoaContAcesso> tiposPessoaPesoMaior0 = getTiposPessoMaior0(getTiposPessoa(poolFilas));
        System.out.println("TE");
        for (TipoPessoaContAcesso t : tiposPessoaPesoMaior0) {
            int nrAtendimentosReal = getNrAtendimentos(poolFilas, t, pesoTotal);
            if ((nrAtendimentosReal < t.getPeso()) && poolFilas.getFila(t).getNrAtendimentosFila() > 0) {
                return poolFilas.getFila(t).get(0);
            }
        }
        // When every type has used its share, the heaviest type is served. If there is none,
        // arrival order decides, which runs the preferred, exclusive and waiting checks again.
        TipoPessoaContAcesso tpPessoaMaiorPeso = getTipoPessoaMaiorPeso(tiposPessoaPesoMaior0);
        if (tpPessoaMaiorPeso != null && poolFilas.getFila(tpPessoaMaiorPeso).getNrAtendimentosFila() > 0) {
            return poolFilas.getFila(tpPessoaMaiorPeso).get(0);
        }
        return new FilaStrategyOrdemChegada().proximoAtendimento(poolFilas, centroAtendimento, pesoTotal);
    }

    /**
     * Retorna o tipo de pessoa configurada com o maior peso
     *
     * @param tiposPessoa
     * @return TipoPessoaContAcesso
     */
    private TipoPessoaContAcesso getTipoPessoaMaiorPeso(LinkedList<TipoPessoaContAcesso> tiposPessoa) {
        // Returns null for fewer than two types, or when no later entry outweighs the first one in
        // the list.
        if (tiposPessoa.size() <= 1) {
            return null;
        }
        boolean possuiMaiorPeso = false;
        TipoPessoaContAcesso found = null;
        for (TipoPessoaContAcesso t : tiposPessoa) {
            if (found == null) {
                found = t;
            } else {
                if (t.getPeso() > found.getPeso()) {
                    found = t;
                    possuiMaiorPeso = true;
                }
            }
        }
        return possuiMaiorPeso ? found : null;
    }

    /**
     * Retorna a quantidade de atendimentos ja feitos para o tipo de pessoa,
     * em andamento e entre os ultimos do cache da estrategia.
     *
     * @param poolFilas
     * @param t
     * @param total
     * @return int
     */
    private int getNrAtendimentos(FilaPoolSubsetorUnidade poolFilas, TipoPessoaContAcesso t, Long total) {
        int counter = 0;
        for (ProtocoloAtendimento prot : poolFilas.getAtendEmAndamento()) {
            if (prot.getTipoPessoa().equals(t)) {
                counter++;
            }
        }
        // A count above the cycle length needs no cache lookup.
        if (counter > total) {
            return counter;
        }
        int i = 1;
        // Procura no Cache de espera, os ultimos atendimentos.
        for (int j = (poolFilas.getAtendEncCacheEstrategiaPeso().size() - 1); j >= 0; j--) {
            if (i > total) {
                return counter;
            }
            ProtocoloAtendimento prot = poolFilas.getAtendEncCacheEstrategiaPeso().get(j);
            if (prot.getTipoPessoa().equals(t)) {
                counter++;
            }
            i++;
        }
        return counter;
    }
}
