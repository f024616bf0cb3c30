/*
 * Builds an eSocial pre-event for a termination record (Recisao). It looks up the complementary
 * payroll payment and the payroll movement for the record's collaborator at the absence date, then
 * passes both, with the user and company, to HelperEsocPreEvento. The result is marked as an
 * inclusion. The two public methods differ only in where the pre-event ends up: the first appends
 * it to the record's own pre-event list without saving, and the second saves it at once through
 * ServiceEsocPreEventoImpl.
 */
package com.fenrevio.basementorservice.components.rescisao;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumEsocialTipoEvento;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementor.model.vo.PagamentoFolhaCompColaborador;
import com.fenrevio.basementor.model.vo.Recisao;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.helpers.impl.esocpreevento.HelperEsocPreEvento;
import com.fenrevio.basementorservice.service.impl.esocpreevento.ServiceEsocPreEventoImpl;
import com.fenrevio.basementorservice.service.impl.movimentofolha.ServiceMovimentoFolhaImpl;
import com.fenrevio.basementorservice.service.impl.pagamentofolhacompcolaborador.ServicePagamentoFolhaCompColaboradorImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@SuppressWarnings({"all"})
public class CompRescisao extends BaseMethods {

    // Spring injects these collaborators: the helper builds the pre-event, the two payroll
    // services supply its payroll inputs, and the pre-event service persists it.
    @Autowired
    private HelperEsocPreEvento helperEsocPreEvento;
    @Autowired
    private ServicePagamentoFolhaCompColaboradorImpl servicePagamentoFolhaCompColaborador;
    @Autowired
    private ServiceMovimentoFolhaImpl serviceMovimentoFolha;
    @Autowired
    private ServiceEsocPreEventoImpl serviceEsocPreEvento;


    // Nothing is persisted here; the pre-event is only added to vo.getPreEventosEsocial(), so that
    // list must be non-null when this runs.
    public void geracaoEventoS2299Desligamento(Recisao vo, Usuario usuario, Empresa empresa, EmpresaRh empresaRh) throws ExceptionEsocial{
        PagamentoFolhaCompColaborador folhaComplementar = servicePagamentoFolhaCompColaborador.getFolhaComplementar(vo.getColaborador(), vo.getDataAfastamento());
        MovimentoFolha movimentoFolha = serviceMovimentoFolha.getMovimentoFolhaAdd(vo.getColaborador(), vo.getDataAfastamento(), empresaRh);
        // The helper receives the production-environment constant and the NAO value of the yes/no
        // enum cast to short, so both are fixed for every event this class builds.
        EsocPreEvento preEvento = helperEsocPreEvento.getEvento(vo, usuario, folhaComplementar, movimentoFolha, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO, (short) EnumConstantsMentorSimNao.NAO.getValue());
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        vo.getPreEventosEsocial().add(preEvento);
    }

    // Same construction as the method above, but the pre-event is stored right away through
    // saveOrUpdate and vo's pre-event list is left untouched.
    public void geracaoEventoS2299(Recisao vo, Usuario usuario, Empresa empresa, EmpresaRh empresaRh) throws ExceptionEsocial {
        PagamentoFolhaCompColaborador folhaComplementar = servicePagamentoFolhaCompColaborador.getFolhaComplementar(vo.getColaborador(), vo.getDataAfastamento());
        MovimentoFolha movimentoFolha = serviceMovimentoFolha.getMovimentoFolhaAdd(vo.getColaborador(), vo.getDataAfastamento(), empresaRh);
        EsocPreEvento preEvento = helperEsocPreEvento.getEvento(vo, usuario, folhaComplementar, movimentoFolha, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO, (short) EnumConstantsMentorSimNao.NAO.getValue());
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        serviceEsocPreEvento.saveOrUpdate(preEvento);
    }

}
