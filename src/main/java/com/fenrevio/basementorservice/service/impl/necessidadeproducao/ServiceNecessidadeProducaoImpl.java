/*
 * Spring service for NecessidadeProducao entities that takes its generic entity handling from
 * ServiceGenericEntityImpl and adds one filtered query, which it passes straight to the injected
 * DAO.
 */
package com.fenrevio.basementorservice.service.impl.necessidadeproducao;

import com.fenrevio.basementor.model.vo.NecessidadeProducao;
import com.fenrevio.basementorservice.dao.impl.DaoNecessidadeProducaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceNecessidadeProducaoImpl extends ServiceGenericEntityImpl<NecessidadeProducao, Long, DaoNecessidadeProducaoImpl> {

    @Autowired
    public ServiceNecessidadeProducaoImpl(DaoNecessidadeProducaoImpl dao) {
        // Hands the injected DAO to the generic base class.
        super(dao);
    }

    /**
     * Each Short flag comes before the initial and final bounds it governs (product, date,
     * species, sub-species, manufacturer); all arguments are forwarded unchanged and in order, so
     * the DAO alone decides how flags and nulls are read.
     */
    public List<Map<String, Object>> getPrevQtdProdNecProducao(
            Short filtraProduto, Long prodInicial, Long prodFinal, Short filtraData,
            Date dataInicial, Date dataFinal, Short filtraEspecie, Long especieInicial, Long especieFinal,
            Short filtraSubEspecie, Long subEspecieInicial, Long subEspecieFinal, Short filtraFabricante,
            Long fabricanteInicial, Long fabricanteFinal, Long periodoProducao
    ) {
        return getGenericDao().getPrevQtdProdNecProducao(
                filtraProduto, prodInicial, prodFinal, filtraData,
                dataInicial, dataFinal, filtraEspecie, especieInicial, especieFinal,
                filtraSubEspecie, subEspecieInicial, subEspecieFinal, filtraFabricante,
                fabricanteInicial, fabricanteFinal, periodoProducao
        );
    }

}
