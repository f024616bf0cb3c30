package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceCte extends ServiceGenericEntity<Cte, Long> {

    /**
     * Obtem lista com Ctes Pendentes. Lista contem somente Ctes que podem ser Enviadas para o Stratum Krona A lista de
     * resultados respeita o parâmetro "Número de Documentos" em Opções Fiscais.
     *
     * @return lista de Ctes pendentes. Null, se não houver.
     */
    List<Cte> getCtesParaEnviarStratumKrona();

    /**
     * Obtem lista com Ctes Pendentes Somente Ctes que podem ser Enviadas para o Stratum Krona
     *
     * @param qtdeDocs parâmetro para limitar a quantidade de documentos retornados
     * @return lista de Ctes pendentes. Null, se não houver.
     */
    List<Cte> getCtesParaEnviarStratumKrona(int qtdeDocs);

    /**
     * Looks up by series text, document number and company together.
     */
    Cte pesquisarCteNumeroSerieEmpresa(String text, Long numeroDoc, Empresa empresaCte);

    /**
     * Takes only the access key, with no company argument.
     */
    Cte pesquisarCteChaveAcessoEmpresa(String chaveAcesso);

    /**
     * Returns a list, so more than one Cte can match one note key.
     */
    List<Cte> pesquisarCteChaveNotaNfe(String chaveNota);

}
