/*
 * Converts saved table-column preferences to and from their DTO form, scoped by a key, a
 * controller and optionally a user. Reads call the service with the user's identifier when a user
 * is given, and without it otherwise. Reads then copy only the key and the columns into new DTOs.
 * Saving first validates the DTO and controller. It then loads any matching stored record so that
 * it is updated instead of duplicated, fills it from the DTO and passes it to saveOrUpdate.
 */
package com.fenrevio.basementorservice.helpers.impl.preferenciastabela;

import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorbinary.model.PreferenciasTabela;
import com.fenrevio.basementorbinary.service.impl.preferenciastabela.ServicePreferenciasTabelaImpl;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.temp.preferencias.impl.DTOPreferenciasTabela;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperPreferenciasTabela {

    @Autowired
    private ServicePreferenciasTabelaImpl servicePreferenciasTabela;

    /**
     * Controller is checked before key, so when both are empty the error is E.GEN.000051. A null
     * user selects the service overload that takes no user identifier.
     */
    public DTOPreferenciasTabela getPreferenciasTabela(String key, String controller, Usuario user) {
        if (!TMethods.isStrWithData(controller)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.GEN.000051"));
        }
        if (!TMethods.isStrWithData(key)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.GEN.000052"));
        }
        PreferenciasTabela vo;
        if (user != null) {
            vo = servicePreferenciasTabela.getPreferenciasTabela(key, controller, user.getIdentificador());
        } else {
            vo = servicePreferenciasTabela.getPreferenciasTabela(key, controller);
        }
        // No stored record gives null, not an empty DTO, so callers must null-check.
        if (vo == null) {
            return null;
        }
        DTOPreferenciasTabela dto = new DTOPreferenciasTabela();
        dto.setKey(vo.getKey());
        dto.setColunas(vo.getColunas());
        return dto;
    }

    private DTOPreferenciasTabela buildDTO(PreferenciasTabela vo) {
        DTOPreferenciasTabela dto = new DTOPreferenciasTabela();
        dto.setKey(vo.getKey());
        dto.setColunas(vo.getColunas());
        return dto;
    }

    /**
     * Maps each record in input order through the single-record overload.
     */
    private List<DTOPreferenciasTabela> buildDTO(List<PreferenciasTabela> vo) {
        List<DTOPreferenciasTabela> ret = new ArrayList<>();
        for (PreferenciasTabela aux : vo) {
            ret.add(buildDTO(aux));
        }
        return ret;
    }

    /**
     * Unlike the single-key read, the controller is not validated here. A null result from the
     * service becomes an empty list, so callers never receive null.
     */
    public List<DTOPreferenciasTabela> getPreferenciasTabela(String controller, Usuario user) {
        List<PreferenciasTabela> preferencias = new ArrayList<>();
        if (user != null) {
            preferencias = servicePreferenciasTabela.getPreferenciasTabelasNodo(controller, user.getIdentificador());
        } else {
            preferencias = servicePreferenciasTabela.getPreferenciasTabelasNodo(controller);
        }
        if (preferencias != null) {
            return buildDTO(preferencias);
        }
        return new ArrayList<>();
    }

    /**
     * Saves each DTO in list order through the single-item overload. The first failing validation
     * throws, and the items after it are not processed.
     */
    public void savePreferences(List<DTOPreferenciasTabela> dto, String controller, Usuario user) {
        for (DTOPreferenciasTabela aux : dto) {
            savePreferences(aux, controller, user);
        }
    }

    /**
     * Checks run in this order: DTO present (E.GEN.000050), key (E.GEN.000052), controller
     * (E.GEN.000051), then columns (E.GEN.000053, with the key as its parameter). Returns whatever
     * saveOrUpdate returns for the built record.
     */
    public PreferenciasTabela savePreferences(DTOPreferenciasTabela dto, String controller, Usuario user) {
        if (TMethods.isNull(dto)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.GEN.000050"));
        }
        if (!TMethods.isStrWithData(dto.getKey())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.GEN.000052"));
        }
        if (!TMethods.isStrWithData(controller)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.GEN.000051"));
        }
        if (!TMethods.isStrWithData(dto.getColunas())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.GEN.000053", new String[]{dto.getKey()}));
        }
        return servicePreferenciasTabela.saveOrUpdate(buildPreferencias(dto, controller, user));
    }

    /**
     * Looking up by key, controller and user identifier lets an existing preference be modified in
     * place. With no user, null is passed as the identifier to the three-argument lookup.
     */
    private PreferenciasTabela buildPreferencias(DTOPreferenciasTabela dto, String controller, Usuario user) {
        PreferenciasTabela vo;
        if (user != null) {
            vo = servicePreferenciasTabela.getPreferenciasTabela(dto.getKey(), controller, user.getIdentificador());
        } else {
            vo = servicePreferenciasTabela.getPreferenciasTabela(dto.getKey(), controller, null);
        }
        if (vo == null) {
            vo = new PreferenciasTabela();
        }
        // The user identifier is only written when a user is given, so a new record built without
        // a user keeps it unset.
        if (user != null) {
            vo.setUsuarioIdentificador(user.getIdentificador());
        }
        vo.setControllerNodo(controller);
        vo.setKey(dto.getKey());
        vo.setColunas(dto.getColunas());
        return vo;
    }


}
