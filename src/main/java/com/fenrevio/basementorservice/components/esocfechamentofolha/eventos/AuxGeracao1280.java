/*
 * Creates and rectifies the eSocial S-1280 pre-events attached to a payroll closing record.
 * Pre-events are obtained from HelperEsocPreEvento and saved through the pre-event service.
 */
package com.fenrevio.basementorservice.components.esocfechamentofolha.eventos;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumEsocialTipoEvento;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstRegistroESocial;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocFechamentoFolha;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.helpers.impl.esocpreevento.HelperEsocPreEvento;
import com.fenrevio.basementorservice.service.impl.esocpreevento.ServiceEsocPreEventoImpl;

public class AuxGeracao1280 extends BaseMethods {

    private final HelperEsocPreEvento helperEsocPreEvento;
    private final ServiceEsocPreEventoImpl serviceEsocPreEvento;

    public AuxGeracao1280(HelperEsocPreEvento helperEsocPreEvento, ServiceEsocPreEventoImpl serviceEsocPreEvento) {
        this.helperEsocPreEvento = helperEsocPreEvento;
        this.serviceEsocPreEvento = serviceEsocPreEvento;
    }

    /**
     * Acts only when the record has no pre-events yet. It then creates two inclusion pre-events
     * flagged NAO, one for the test environment and one for production, and saves each. Calling it
     * again once they exist does nothing.
     */
    public void gerarEventosFechamentoESocial(EsocFechamentoFolha vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial {
        if (!isWithData(vo.getPreEventosEsocial())) {
            EsocPreEvento preEvento = helperEsocPreEvento.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue()));
            preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.getValue());
            serviceEsocPreEvento.saveOrUpdate(preEvento);
            preEvento = helperEsocPreEvento.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue()));
            preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.getValue());
            serviceEsocPreEvento.saveOrUpdate(preEvento);
        }
    }

    /**
     * Matches pre-events in the company's group that are S-1280 registrations for the given
     * environment and have no successor. If a match has no receipt number, it throws
     * ExceptionEsocial "E.ERP.1710.005", which aborts the loop. With a receipt, it creates an
     * alteration pre-event flagged SIM, links the old and new events both ways, and saves the old
     * one.
     */
    public void geracaoEventoRetificacaoS1280(EsocFechamentoFolha vo, Usuario usuario, Empresa empresa, EnumConstEventoProducao tipoEvento) throws ExceptionEsocial {
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            if (isEquals(esocPreEvento.getEmpresa().getGrupoEmpresa(), empresa.getGrupoEmpresa())
                    && isNull(esocPreEvento.getEventoPosterior())
                    && isEquals(esocPreEvento.getTipoEventoEsocial().getIdentificador(), EnumConstRegistroESocial.REGISTRO_1280.getValue())
                    && isEquals(esocPreEvento.getEventoProdRestritaProducao(), tipoEvento.getValue())) {
                if (isNull(esocPreEvento.getEsocEvento()) || !isStrWithData(esocPreEvento.getEsocEvento().getNrRecibo())) {
                    throw new ExceptionEsocial("E.ERP.1710.005");
                } else {
                    EsocPreEvento preEvento = helperEsocPreEvento.getEvento(vo, usuario, empresa, tipoEvento, Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()));
                    //SETA COMO ALTERAÇÃO NO XML
                    preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.getValue());
                    preEvento.setEventoAnterior(esocPreEvento);
                    // The successor link keeps this event out of later rectification passes.
                    esocPreEvento.setEventoPosterior(preEvento);
                    serviceEsocPreEvento.saveOrUpdate(esocPreEvento);
                }
            }
        }
    }
}
