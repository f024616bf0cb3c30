/*
 * Wraps a single accident-communication record for the helper build/get pattern. It also picks
 * out, from any eSocial record, the pre-events that belong to a company's group and match a
 * production or restricted-production environment, returning them ordered by identifier.
 * verificarEventos reads only its arguments, not the stored record.
 */
package com.fenrevio.basementorservice.helpers.impl.esocial.esoccomunicadoacidentetrab;

import com.fenrevio.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.fenrevio.basementor.model.interfaces.InterfaceVOEsocial;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocComunicadoAcidTrab;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperEsocComunicadoAcidTrab implements AbstractHelper<EsocComunicadoAcidTrab> {

    private EsocComunicadoAcidTrab vo;

    @Override
    public EsocComunicadoAcidTrab get() {
        return vo;
    }

    @Override
    public HelperEsocComunicadoAcidTrab build(EsocComunicadoAcidTrab object) {
        this.vo = object;
        return this;
    }

    /**
     * Builds a fresh list, so the record's own pre-event collection is left in its original order;
     * a record with no pre-events gives an empty list.
     */
    public List<EsocPreEvento> verificarEventos(InterfaceVOEsocial vo, Empresa empresa, EnumConstEventoProducao prodRestrita) {

        List<EsocPreEvento> aux = new ArrayList<>();

        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {

            // Both conditions must hold: the same company group and the same environment code,
            // compared as a Short built from the enum value.
            if (TMethods.isEquals(esocPreEvento.getEmpresa().getGrupoEmpresa(), empresa.getGrupoEmpresa()) && TMethods.isEquals(esocPreEvento.getEventoProdRestritaProducao(), Short.valueOf(prodRestrita.getValue()))) {
                aux.add(esocPreEvento);
            }

        }

        Collections.sort(aux, Comparator.comparing(EsocPreEvento::getIdentificador));

        return aux;

    }

}
