/*
 * Chooses the next service protocol by delegating to the fixed-cycle weighted strategy. It then
 * clears the pool's weighted-strategy cache once the cache reaches the pool's configured count,
 * and returns the chosen protocol after post-processing.
 */
package com.fenrevio.basementorservice.impl.touchaccess.strategy.impl;

import com.fenrevio.basementor.model.vo.AbertEncCentroAtendContAcesso;
import com.fenrevio.basementor.model.vo.ProtocoloAtendimento;
import com.fenrevio.basementorservice.impl.touchaccess.model.FilaPoolSubsetorUnidade;
import com.fenrevio.basementorservice.impl.touchaccess.strategy.FilaStrategy;

public class FilaStrategyPesoTipoPessoaCicloZera extends FilaStrategy {

    @Override
    public ProtocoloAtendimento proximoAtendimento(FilaPoolSubsetorUnidade poolFilas, AbertEncCentroAtendContAcesso centroAtendimento, Long pesoTotal) {
        ProtocoloAtendimento prot;
        prot = new FilaStrategyPesoTipoPessoaCicloFixo().proximoAtendimento(poolFilas, centroAtendimento, pesoTotal);
        // Using >= rather than == also clears a cache that is already past the limit: with a limit
        // of 5, a size of 5 or 6 clears it and a size of 4 keeps it.
        if (poolFilas.getAtendEncCacheEstrategiaPeso().size() >= poolFilas.getNrAtendimentosEncCacheEstrategiaPeso()) {
            poolFilas.getAtendEncCacheEstrategiaPeso().clear();
        }
        // Runs after the cache check, so that check does not depend on the processed protocol.
        prot = processaProtParaAtendimento(prot);
        return prot;
    }

}
