/*
 * Checks and links EventoCooperado records and their TipoValoresTitulos entries. Each linked type
 * must have a tipoDoc equal to the event's debCred or to AMBOS. Before a save, all failing
 * identifiers are gathered into one error, and the links that pass get a back-reference to the
 * event. getTipoValoresTitulosEventoCooperado applies the same tipoDoc rule to a single type, also
 * rejects inactive types, and returns an unsaved link as a DTO.
 */
package com.fenrevio.basementorservice.service.impl.eventocooperado;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTipoTitulo;
import com.fenrevio.basementor.model.vo.EventoCooperado;
import com.fenrevio.basementor.model.vo.TipoValoresTitulos;
import com.fenrevio.basementor.model.vo.TipoValoresTitulosEventoCooperado;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoEventoCooperadoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.tipovalorestitulos.ServiceTipoValoresTitulosImpl;
import com.fenrevio.touchvomodel.vo.tipovalorestituloseventocooperado.web.DTOTipoValoresTitulosEventoCooperado;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEventoCooperadoImpl extends ServiceGenericEntityImpl<EventoCooperado, Long, DaoEventoCooperadoImpl> {

    /**
     * Lookup service for TipoValoresTitulos, used here only to load a type by id in
     * getTipoValoresTitulosEventoCooperado.
     */
    ServiceTipoValoresTitulosImpl serviceTipoValoresTitulosImpl;

    @Autowired
    public ServiceEventoCooperadoImpl(DaoEventoCooperadoImpl dao, ServiceTipoValoresTitulosImpl serviceTipoValoresTitulosImpl) {
        super(dao);
        this.serviceTipoValoresTitulosImpl = serviceTipoValoresTitulosImpl;
    }

    /**
     * Overrides the base class hook and returns the same instance it was given.
     */
    @Override
    public EventoCooperado beforeSaveEntity(EventoCooperado aux) {
        // Comma-separated identifiers of the failing types; it stays empty when every link passes,
        // and then the save goes on.
        String idTipoValores = "";
        for (TipoValoresTitulosEventoCooperado tipo : aux.getTipoValoresTitulosEventoCooperado()) {
            // A link passes when its tipoDoc equals the event's debCred or AMBOS; for example, if
            // ids 7 and 9 both fail, the error argument is "7,9".
            if (!isEquals(tipo.getTipoValoresTitulos().getTipoDoc(), aux.getDebCred()) && !isEquals(tipo.getTipoValoresTitulos().getTipoDoc(), EnumConstTipoTitulo.AMBOS.getValue())) {
                idTipoValores += (isStrWithData(idTipoValores) ? "," + tipo.getTipoValoresTitulos().getIdentificador().toString() : tipo.getTipoValoresTitulos().getIdentificador().toString());
            }
        }
        if (isStrWithData(idTipoValores)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1526.004", new String[]{idTipoValores}));
        }
        // Runs only after validation and points every child link back at this event.
        aux.getTipoValoresTitulosEventoCooperado().forEach(i -> i.setEventoCooperado(aux));
        return aux;
    }

    public DTOTipoValoresTitulosEventoCooperado getTipoValoresTitulosEventoCooperado(Long idTipoValoresTitulos, Short idTipo) throws ExceptionObjNotFound {
        EnumConstTipoTitulo tipoTitulo = EnumConstTipoTitulo.get(idTipo);
        // The type is loaded before idTipo is checked, so an unknown id fails with
        // ExceptionObjNotFound even when idTipo is also invalid.
        TipoValoresTitulos tipoValoresTitulos = serviceTipoValoresTitulosImpl.getOrThrow(idTipoValoresTitulos);
        // A null from EnumConstTipoTitulo.get is reported with the rejected idTipo as the
        // argument.
        if (isNull(tipoTitulo)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1526.001", new Object[]{idTipo}));
        }
        if (!isEquals(tipoValoresTitulos.getTipoDoc(), tipoTitulo.getValue()) &&
                !isEquals(tipoValoresTitulos.getTipoDoc(), EnumConstTipoTitulo.AMBOS.getValue())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1526.002"));
        }
        // A type whose ativo flag equals NAO cannot be linked.
        if (isEquals(tipoValoresTitulos.getAtivo(), EnumConstantsMentorSimNao.NAO.getValue())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1526.003"));
        }
        // The link has no event set and is not persisted here; it only carries the loaded type
        // into the DTO.
        TipoValoresTitulosEventoCooperado tipoValoresTitulosEventoCooperado = new TipoValoresTitulosEventoCooperado();
        tipoValoresTitulosEventoCooperado.setTipoValoresTitulos(tipoValoresTitulos);
        return buildToDTOGeneric(tipoValoresTitulosEventoCooperado, DTOTipoValoresTitulosEventoCooperado.class);
    }
}
