/*
 * Turns one exclusion request, with its worker user and company, into two pre-event records: the
 * helper builds one for the test setting and one for production, each is given the inclusion event
 * type, and both are saved through the pre-event service in that order.
 */
package com.fenrevio.basementorservice.components.esocfechamentofolha.eventos;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumEsocialTipoEvento;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementor.model.vo.ExclusaoEventosEsocial;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.helpers.impl.esocpreevento.HelperEsocPreEvento;
import com.fenrevio.basementorservice.service.impl.esocpreevento.ServiceEsocPreEventoImpl;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.experimental.FieldDefaults;

/**
 * Lombok creates a constructor that takes both final fields in declaration order, so callers must
 * supply the helper and the service.
 */
@AllArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
public class AuxGeracao3000 extends BaseMethods {

    HelperEsocPreEvento helperEsocPreEvento;
    ServiceEsocPreEventoImpl serviceEsocPreEvento;

    // Generates the S-3000 pre-event for both the test and the production environment
    public void geracaoEventoS3000(
            final ExclusaoEventosEsocial vo,
            final Usuario usuTrab,
            final Empresa empresa) throws ExceptionEsocial {


        // Reused for both records; the second assignment replaces the reference only after the
        // first record is saved.
        EsocPreEvento preEvento;

        preEvento = helperEsocPreEvento.getEvento(vo, usuTrab, empresa,
                EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE,
                Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue()));

        // Set after the helper builds the record and before saving, so the saved record always
        // carries the inclusion type.
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.getValue());
        serviceEsocPreEvento.saveOrUpdate(preEvento);

        // If the first save throws, the method exits before the production record is built.
        preEvento = helperEsocPreEvento.getEvento(vo, usuTrab, empresa,
                EnumConstEventoProducao.EVENTO_PRODUCAO,
                Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue()));

        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.getValue());
        serviceEsocPreEvento.saveOrUpdate(preEvento);

    }

}
