package com.fenrevio.basementorservice.impl.touchaccess;

import com.fenrevio.basementor.model.vo.AbertEncCentroAtendContAcesso;
import com.fenrevio.basementor.model.vo.ProtocoloAtendimento;
import com.fenrevio.basementor.model.vo.SubSetorEmpresa;
import com.fenrevio.basementorexceptions.exceptions.impl.estrategianaoencontrada.ExceptionEstrategiaNotFound;
import com.fenrevio.basementorservice.impl.touchaccess.model.FilaPoolSubsetorUnidade;
import com.fenrevio.basementorservice.impl.touchaccess.strategy.FilaStrategy;
import com.fenrevio.basementorservice.impl.touchaccess.strategy.impl.FilaStrategyOrdemChegada;
import com.fenrevio.basementorservice.service.impl.tipoestrategiafila.ServiceTipoEstrategiaFilaImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import java.util.Date;
import java.util.List;

class FilaManagerEstrategia {

    /**
     * Instancia o tipo de estrategia a ser utilizada para a escolha do proximo atendimento.
     *
     * @param subsetorUnidade
     * @return
     * @throws com.fenrevio.basementorexceptions.exceptions.impl.estrategianaoencontrada.ExceptionEstrategiaNotFound
     */
    private FilaStrategy getEstrategia(SubSetorEmpresa subsetorUnidade) throws ExceptionEstrategiaNotFound {
        // Builds the strategy that picks the next service for the subsector. A null subsector
        // throws NullPointerException before any strategy is chosen.
        try {

            // If no strategy type is configured, arrival order is used.
            if(subsetorUnidade.getTipoEstrategiaFila()==null)
                return new FilaStrategyOrdemChegada();

            // The class name comes from the configured strategy type. That class must implement
            // FilaStrategy and have an accessible no-argument constructor. If it does not
            // implement FilaStrategy, the cast throws ClassCastException, which is not wrapped in
            // ExceptionEstrategiaNotFound.
            Class<?> cl = Class.forName(subsetorUnidade.getTipoEstrategiaFila().getPathClassEstrategia());

            // A new strategy instance is made on every call, so no state carries over between
            // calls.
            return ((FilaStrategy) cl.newInstance());

        } catch (InstantiationException | IllegalAccessException e) {
            throw new ExceptionEstrategiaNotFound(e);
        } catch (ClassNotFoundException e) {
            throw new ExceptionEstrategiaNotFound(e);
        }
    }

    /**
     * Metodo de apoio para escolha do proximo atendimento.
     * O Metodo inicia e efetua a chamada do proximo atendimento.
     * 
     * @param subSetorUnidade
     * @param poolFilas
     * @param centroAtendimento
     * @return
     * @throws com.fenrevio.basementorexceptions.exceptions.impl.estrategianaoencontrada.ExceptionEstrategiaNotFound
     */
    public ProtocoloAtendimento proximoAtendimento(SubSetorEmpresa subSetorUnidade, FilaPoolSubsetorUnidade poolFilas, AbertEncCentroAtendContAcesso centroAtendimento) throws ExceptionEstrategiaNotFound {
        FilaStrategy strategy = getEstrategia(subSetorUnidade);
        // The strategy gets the pool's cached count of closed services, used for weighting.
        return strategy.proximoAtendimento(poolFilas, centroAtendimento, poolFilas.getNrAtendimentosEncCacheEstrategiaPeso());
    }

    /**
     * Retorna o peso total de todos os tipos de estrategias cadastradas.
     *
     * @return
     */
    public long getPesoTotaNrAtendCache() {
        // The service bean is looked up again on every call.
        ServiceTipoEstrategiaFilaImpl serv = ConfApplicationContext.getBean(ServiceTipoEstrategiaFilaImpl.class);
        return serv.getPesoTotaNrAtendCache();
    }

    /**
     * Retorna do banco de dados os ultimos atendimentos do subsetor encerrados no dia.
     *
     * @param date_fim
     * @param nrRegistros
     * @param subSetor
     * @return
     */
    public List<ProtocoloAtendimento> getUltimosAtendEncDiaPesoMaior0(Date date_fim, Long nrRegistros, SubSetorEmpresa subSetor) {
        ServiceTipoEstrategiaFilaImpl serv = ConfApplicationContext.getBean(ServiceTipoEstrategiaFilaImpl.class);
        return serv.getUltimosAtendEncDiaPesoMaior0(date_fim, nrRegistros, subSetor);
    }


}
