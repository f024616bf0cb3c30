/*
 * Converts calculation-event types into response DTOs that carry the event's code, description and
 * type plus the type's own identifier. The parametrization stored by build is only returned by
 * get. The conversions do not use it.
 */
package com.fenrevio.basementorservice.helpers.impl.parametrizacaocontabilizacaofolha;

import com.fenrevio.basementor.model.vo.ParametrizacaoContabilizacaoFolha;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.touchvomodel.vo.tipocalculoevento.web.DTOTipoCalculoEventoRes;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperParametrizacaoContabilizacaoFolha implements AbstractHelper<ParametrizacaoContabilizacaoFolha> {

    private ParametrizacaoContabilizacaoFolha item;

    @Override
    public ParametrizacaoContabilizacaoFolha get() {
        return item;
    }

    @Override
    public HelperParametrizacaoContabilizacaoFolha build(ParametrizacaoContabilizacaoFolha item) {
        this.item = item;
        return this;
    }

    public DTOTipoCalculoEventoRes toDtoTipoCalculoEvento(TipoCalculoEvento tpCalculo) {
        if (tpCalculo == null) {
            return null;
        }
        DTOTipoCalculoEventoRes dto = new DTOTipoCalculoEventoRes();
        // Without an event, the DTO carries only the identifier.
        if (tpCalculo.getEvento() != null) {
            dto.setCodigoEvento(tpCalculo.getEvento().getCodigo());
            dto.setDescricaoEvento(tpCalculo.getEvento().getDescricao());
            dto.setTipoEvento(tpCalculo.getEvento().getTipoEvento());
        }
        dto.setIdentificador(tpCalculo.getIdentificador());
        return dto;
    }

    /**
     * Produces one DTO per element, in order. A null element becomes a null entry, because the
     * single-item version returns null for it.
     */
    public List<DTOTipoCalculoEventoRes> toDtoTipoCalculoEvento(List<TipoCalculoEvento> tpCalculo) {
        List<DTOTipoCalculoEventoRes> ret = new ArrayList<>();
        for (TipoCalculoEvento tce : tpCalculo) {
            ret.add(toDtoTipoCalculoEvento(tce));
        }
        return ret;
    }

}
