/*
 * Supports planning of working time. It links a plan's productive cells and planned days to the
 * plan before saving, builds unsaved cell entries, and fetches planned working days within a date
 * range through the DAO.
 */
package com.fenrevio.basementorservice.service.impl.planejtempotrabalhopcp;

import com.fenrevio.basementor.model.vo.CelulaProdutiva;
import com.fenrevio.basementor.model.vo.DiaPlanejTempoTrabalhoPCP;
import com.fenrevio.basementor.model.vo.PlanejTempoTrabalhoPCP;
import com.fenrevio.basementor.model.vo.PlanejTempoTrabalhoPCPCelProdutiva;
import com.fenrevio.basementorservice.dao.impl.DaoPlanejTempoTrabalhoPCPImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePlanejTempoTrabalhoPCPImpl extends ServiceGenericEntityImpl<PlanejTempoTrabalhoPCP, Long, DaoPlanejTempoTrabalhoPCPImpl> {

    @Autowired
    public ServicePlanejTempoTrabalhoPCPImpl(DaoPlanejTempoTrabalhoPCPImpl dao) {
        super(dao);
    }

    /**
     * Builds a fresh link object holding only the cell. Its plan reference stays unset until
     * beforeSave runs on a plan whose celulasProdutivas contains it.
     */
    public PlanejTempoTrabalhoPCPCelProdutiva getPlanejTempoTrabalhoPCPCelProdutiva(CelulaProdutiva celulaProdutiva){
        PlanejTempoTrabalhoPCPCelProdutiva planejTempoTrabalhoPCPCelProdutiva = new PlanejTempoTrabalhoPCPCelProdutiva();
        planejTempoTrabalhoPCPCelProdutiva.setCelulaProdutiva(celulaProdutiva);
        return planejTempoTrabalhoPCPCelProdutiva;
    }

    /**
     * Unlike the sibling services, this overrides beforeSave and checks nothing. A null cell list,
     * day list or per-day horarios list throws NullPointerException.
     */
    @Override
    public PlanejTempoTrabalhoPCP beforeSave(PlanejTempoTrabalhoPCP aux) {
        aux.getCelulasProdutivas().forEach(i -> i.setPlanejTempoTrabalhoPCP(aux));
        aux.getDiaPlanejTempoTrabalhoPCP().forEach(i -> i.setPlanejTempoTrabalhoPCP(aux));
        // Second level: each day's time slots point back to their day. For example, a two-day plan
        // with three slots per day gets six setDiaPlanejTempoTrabPCP calls.
        aux.getDiaPlanejTempoTrabalhoPCP().forEach(i -> i.getDiaPlanejHorarios().forEach(h -> h.setDiaPlanejTempoTrabPCP(i)));
        return aux;
    }

    /**
     * Filters by productive cell. The overload below filters by equipment id instead, using the
     * same date bounds.
     */
    public List<DiaPlanejTempoTrabalhoPCP> getDiasTrabalhoPlanejados(CelulaProdutiva celula, Date dataInicial, Date dataFinal) {
        return getDao().getDiasTrabalhoPlanejados(celula, dataInicial, dataFinal);
    }

    public List<DiaPlanejTempoTrabalhoPCP> getDiasTrabalhoPlanejados(Long idEquipamento, Date dataInicial, Date dataFinal) {
        return getDao().getDiasTrabalhoPlanejados(idEquipamento, dataInicial, dataFinal);
    }

}
