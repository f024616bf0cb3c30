/*
 * Creates an exclusion pre-event for an R1000 record that already has a sent pre-event in the
 * requested environment. The public method finds the current pre-event (same company, no
 * successor, matching environment code) and builds a new one through createNewPreEvento. It then
 * links the two both ways and saves each through the pre-event DAO. Environment and event-type
 * rows are looked up through DAOs held in static fields.
 */
package com.fenrevio.basementorservice.service.impl.reinfpreevento.exclusao;

import com.fenrevio.basementor.constants.enums.reinf.EnumConstTipoEventoReinf;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfFormaGerEvento;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfTipoEvento;
import com.fenrevio.basementor.model.vo.R1000;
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

public class AuxGerarEventoExclusaoR1000 {

    /**
     * These DAOs are fetched from the Spring context when the class is first loaded, so the
     * context must be available before this class is touched.
     */
    private static DaoReinfPreEventoImpl daoReinfPreEvento = ConfApplicationContext.getBean(DaoReinfPreEventoImpl.class);
    private static DaoReinfIdentificacaoAmbienteImpl daoReinfIdentificacaoAmbiente = ConfApplicationContext.getBean(DaoReinfIdentificacaoAmbienteImpl.class);
    private static DaoTipoEventoReinfImpl daoTipoEventoReinf = ConfApplicationContext.getBean(DaoTipoEventoReinfImpl.class);

    public static void gerarEventoExclusaoR1000(R1000 vo, Usuario usuario, String ambiente, Date dataInicial, Date dataFinal) throws ExceptionObjectNotFound {
        // A null or empty pre-event list leaves nothing to exclude, so E.ERP.1718.001 is thrown
        // before any lookup.
        if (vo.getPreEventosReinf() == null || vo.getPreEventosReinf().isEmpty()) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1718.001", new Object[]{vo}));
        }
        for (ReinfPreEvento esocPreEvento : vo.getPreEventosReinf()) {
            // The current pre-event is the one with no eventoPosterior. The environment test
            // compares the string form of the code with the argument, so a code whose toString()
            // is "2" matches only ambiente "2".
            if (esocPreEvento.getEmpresa().equals(vo.getEmpresa()) && esocPreEvento.getEventoPosterior() == null && esocPreEvento.getTipoAmbiente().getCodigo().toString().equals(ambiente)) {
                // Only the first matching pre-event is examined. If it has a non-empty receipt
                // number, it gets a successor and the loop breaks; otherwise E.ERP.1718.002 is
                // thrown, even if a later entry would qualify. If nothing matches, nothing is
                // saved.
                if (esocPreEvento.getReinfEvento() != null && esocPreEvento.getReinfEvento().getNrRecibo() != null && !esocPreEvento.getReinfEvento().getNrRecibo().isEmpty()) {
                    ReinfPreEvento newPreEvento = createNewPreEvento(vo, usuario, ambiente, dataInicial, dataFinal);
                    newPreEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_EXLUSAO.value);
                    newPreEvento.setEventoAnterior(esocPreEvento);
                    // The new pre-event is saved first, and the instance returned is linked as the
                    // successor. The old pre-event is saved afterwards with that link.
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
    private static ReinfPreEvento createNewPreEvento(R1000 vo, Usuario usuario, String tipoAmbiente, Date dataInicial, Date dataFinal) {
        ReinfPreEvento pre = new ReinfPreEvento();
        pre.setDataCadastro(new Date());
        pre.setDataInicioValidade(dataInicial);
        pre.setDataFimVal(dataFinal);
        pre.setTipoAmbiente(getTipoAmbiente(tipoAmbiente));

        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(vo.getEmpresa());
        pre.setFormaGeracao(EnumReinfFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setR1000(vo);
        pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R1000.getEnumId()));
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
