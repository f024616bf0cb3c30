/*
 * Creates an exclusion pre-event for an R2010 item, following the same steps as the R1000
 * exclusion helper but taking the company from the item's ApuracaoReinf. The public method finds
 * the item's current pre-event for the requested environment and requires a receipt number on its
 * sent event. It then saves a new pre-event and links it as the old one's successor. The new
 * pre-event is typed with the R9000 event code, not R2010.
 */
package com.fenrevio.basementorservice.service.impl.reinfpreevento.exclusao;

import com.fenrevio.basementor.constants.enums.reinf.EnumConstTipoEventoReinf;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfFormaGerEvento;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfTipoEvento;
import com.fenrevio.basementor.model.vo.ItemReinf2010;
import com.fenrevio.basementor.model.vo.ReinfIdentificacaoAmbiente;
import com.fenrevio.basementor.model.vo.ReinfPreEvento;
import com.fenrevio.basementor.model.vo.TipoEventoReinf;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoReinfIdentificacaoAmbienteImpl;
import com.fenrevio.basementorservice.dao.impl.DaoReinfPreEventoImpl;
import com.fenrevio.basementorservice.dao.impl.DaoTipoEventoReinfImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import java.util.Date;

public class AuxGerarEventoExclusaoR2010 {

    /**
     * Resolved from the Spring context at class load, so the context must be available when this
     * class is first used.
     */
    private static DaoReinfPreEventoImpl daoReinfPreEvento = ConfApplicationContext.getBean(DaoReinfPreEventoImpl.class);
    private static DaoReinfIdentificacaoAmbienteImpl daoReinfIdentificacaoAmbiente = ConfApplicationContext.getBean(DaoReinfIdentificacaoAmbienteImpl.class);
    private static DaoTipoEventoReinfImpl daoTipoEventoReinf = ConfApplicationContext.getBean(DaoTipoEventoReinfImpl.class);

    public static void gerarEventoExclusaoR2010(ItemReinf2010 vo, Usuario usuario, String ambiente, Date dataInicial, Date dataFinal) throws ExceptionObjectNotFound {

        // A null or empty pre-event list means there is no earlier event to exclude, so
        // E.ERP.1718.001 is raised before any lookup.
        if (vo.getPreEventosReinf() == null || vo.getPreEventosReinf().isEmpty()) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1718.001", new Object[]{vo}));
        }
        for (ReinfPreEvento esocPreEvento : vo.getPreEventosReinf()) {
            // vo.getApuracaoReinf() must be non-null, since its company is compared with each
            // pre-event's company. A match also needs no successor and an environment code whose
            // string form equals ambiente.
            if (esocPreEvento.getEmpresa().equals(vo.getApuracaoReinf().getEmpresa()) && esocPreEvento.getEventoPosterior() == null && esocPreEvento.getTipoAmbiente().getCodigo().toString().equals(ambiente)) {
                // The first matching pre-event decides the outcome. With a non-empty receipt
                // number it gets an exclusion successor; without one, E.ERP.1718.002 is thrown. A
                // list with no match returns without saving anything.
                if (esocPreEvento.getReinfEvento() != null && esocPreEvento.getReinfEvento().getNrRecibo() != null && !esocPreEvento.getReinfEvento().getNrRecibo().isEmpty()) {
                    ReinfPreEvento newPreEvento = createNewPreEvento(vo, usuario, ambiente, dataInicial, dataFinal);
                    newPreEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_EXLUSAO.value);
                    newPreEvento.setEventoAnterior(esocPreEvento);
                    // Saving the new pre-event before updating the old one lets the old row point
                    // at the persisted instance that saveOrUpdate returns.
                    newPreEvento = daoReinfPreEvento.saveOrUpdate(newPreEvento);
                    esocPreEvento.setEventoPosterior(newPreEvento);
                    daoReinfPreEvento.saveOrUpdate(esocPreEvento);
                    break;
                } else {
                    throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1718.002", new Object[]{vo}));
                }
            }
        }
    }

    /**
     * Leaves tipoEvento and eventoAnterior unset, because the caller fills them in after this
     * returns.
     */
    private static ReinfPreEvento createNewPreEvento(ItemReinf2010 vo, Usuario usuario, String tipoAmbiente, Date dataInicial, Date dataFinal) {
        ReinfPreEvento pre = new ReinfPreEvento();
        pre.setDataCadastro(new Date());
        pre.setDataInicioValidade(dataInicial);
        pre.setDataFimVal(dataFinal);
        pre.setTipoAmbiente(getTipoAmbiente(tipoAmbiente));

        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(vo.getApuracaoReinf().getEmpresa());
        pre.setFormaGeracao(EnumReinfFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setItemReinf2010(vo);
        // The type row is looked up by the R9000 code, so the pre-event is linked to the R2010
        // item but typed as R9000.
        pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R9000.getEnumId()));
        pre.setEventoRetificacao((short) 1);
        return pre;
    }

    private static ReinfIdentificacaoAmbiente getTipoAmbiente(String tipoProducao) {
        return daoReinfIdentificacaoAmbiente.findByCodigo(tipoProducao);
    }

    private static TipoEventoReinf getTipoEventoReinf(String codigo) {
        return daoTipoEventoReinf.findByCodigo(codigo);
    }

}
