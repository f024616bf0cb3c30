/*
 * Service for VerbasRescisorias that builds new entry DTOs from a calculation-event type and,
 * before saving, ties each entry to its parent record. The TipoCalculoEvento service injected
 * through the constructor supplies the lookup used to prefill entries.
 */
package com.fenrevio.basementorservice.service.impl.verbasrescisorias;

import com.fenrevio.basementor.model.vo.LancamentoVerbasRescisorias;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementor.model.vo.VerbasRescisorias;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoVerbasRescisoriasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.tipocalculoevento.ServiceTipoCalculoEventoImpl;
import com.fenrevio.touchvomodel.vo.verbasrescisorias.web.DTOVerbasRescisorias;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceVerbasRescisoriasImpl extends ServiceGenericEntityImpl<VerbasRescisorias, Long, DaoVerbasRescisoriasImpl> {

    ServiceTipoCalculoEventoImpl tipoCalculoEventoImpl;

    @Autowired
    public ServiceVerbasRescisoriasImpl(DaoVerbasRescisoriasImpl dao, ServiceTipoCalculoEventoImpl tipoCalculoEventoImpl) {
        super(dao);
        this.tipoCalculoEventoImpl = tipoCalculoEventoImpl;
    }

    /**
     * Looks the type up by id and copies its event description, code and event type, both
     * termination incidence values and its identifier into a fresh DTO; nothing is persisted here.
     */
    public DTOVerbasRescisorias.DTOLancamentoVerbasRescisorias getNovoItemLancamento(Long idTipoCalculo) {
        TipoCalculoEvento tp = tipoCalculoEventoImpl.get(idTipoCalculo);
        if (isNull(tp)) {
            // An unknown id stops the build with code E.ERP.0911.001, carrying the requested id as
            // its only argument.
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0911.001", new Object[]{idTipoCalculo}));
        }
        DTOVerbasRescisorias.DTOLancamentoVerbasRescisorias item = new DTOVerbasRescisorias.DTOLancamentoVerbasRescisorias();
        item.setEvento(tp.getEvento().getDescricao());
        item.setEventoCodigo(tp.getEvento().getCodigo());
        item.setTipoEvento(tp.getEvento().getTipoEvento());
        item.setIncidenciaRecisaoIndenizado(tp.getIncidenciaRecisaoIndenizado());
        item.setIncidenciaRecisaoTrabalhado(tp.getIncidenciaRecisaoTrabalhado());
        item.setTpCalculoEventoIdentificador(tp.getIdentificador());
        return item;
    }

    @Override
    public VerbasRescisorias beforeSave(VerbasRescisorias vo) {
        // Sets each entry's back-reference to the record being saved so the children point at
        // their parent; the loop needs getLancamentos() to be non-null, and an empty list passes
        // straight through.
        for (LancamentoVerbasRescisorias lancamento : vo.getLancamentos()) {
            lancamento.setVerbaRecisoria(vo);
        }
        return vo;
    }
}
