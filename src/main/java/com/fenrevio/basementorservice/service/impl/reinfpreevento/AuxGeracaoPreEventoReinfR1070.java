/*
 * Gives an R1070 record its automatically generated R1070 pre-events for environment codes "1" and
 * "2", creating only those absent for the caller's company group. gerarPreEventoReinfR1070
 * inspects the existing pre-events to decide which are needed. createNewPreEvento assembles each
 * one with environment and event-type lookups through DAOs kept in static fields. Every new
 * pre-event is an inclusion dated with the current time, and it is saved before the next one is
 * built.
 */
package com.fenrevio.basementorservice.service.impl.reinfpreevento;

import com.fenrevio.basementor.constants.enums.reinf.EnumConstTipoEventoReinf;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfFormaGerEvento;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfTipoEvento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.R1070;
import com.fenrevio.basementor.model.vo.ReinfIdentificacaoAmbiente;
import com.fenrevio.basementor.model.vo.ReinfPreEvento;
import com.fenrevio.basementor.model.vo.TipoEventoReinf;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.impl.DaoReinfIdentificacaoAmbienteImpl;
import com.fenrevio.basementorservice.dao.impl.DaoReinfPreEventoImpl;
import com.fenrevio.basementorservice.dao.impl.DaoTipoEventoReinfImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import java.util.Date;

public class AuxGeracaoPreEventoReinfR1070 {
    /**
     * Shared across calls and assigned only by the static block below.
     */
    private static DaoReinfPreEventoImpl daoReinfPreEvento;
    private static DaoReinfIdentificacaoAmbienteImpl daoReinfIdentificacaoAmbiente;
    private static DaoTipoEventoReinfImpl daoTipoEventoReinf;
    static {
        // Looked up once when the class initializes, which requires the application context to be
        // ready before the first call.
        daoReinfPreEvento = ConfApplicationContext.getBean(DaoReinfPreEventoImpl.class);
        daoReinfIdentificacaoAmbiente = ConfApplicationContext.getBean(DaoReinfIdentificacaoAmbienteImpl.class);
        daoTipoEventoReinf = ConfApplicationContext.getBean(DaoTipoEventoReinfImpl.class);
    }
    /**
     * Returns the vo it received, typed as Object; the effect lies in the saves. The pre-event
     * list must be non-null. An empty list leads to saving code "2" and then code "1".
     */
    public static Object gerarPreEventoReinfR1070(R1070 vo, Usuario usuario, Empresa empresa) {
        if (vo.getPreEventosReinf().isEmpty()) {
            // Each creation passes its own new Date(), so the two pre-events of one call may carry
            // registration times that differ slightly.
            ReinfPreEvento preEvento = createNewPreEvento(vo, usuario, empresa, "2", new Date());
            preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            preEvento = createNewPreEvento(vo, usuario, empresa, "1", new Date());
            preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
        } else {
            // achou records code 1 and achouRestrito records code 2, counting only pre-events
            // whose company is in the empresa argument's group. Example: one same-group entry with
            // code 1 and one same-group entry with code 2 set both flags, so nothing is created.
            // Duplicate matches only set a flag again, so a call creates at most one pre-event per
            // code.
            boolean achou = false;
            boolean achouRestrito = false;
            // Verifica se o grupo da empresa já possui pré-evento nos ambientes 1 e 2 (restrito)
            for (ReinfPreEvento esocReinf : vo.getPreEventosReinf()) {
                // The entry's company, group, environment and code are all dereferenced, so none
                // may be null. Codes are compared as short values, while creation uses the strings
                // "1" and "2".
                if (esocReinf.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())
                    && esocReinf.getTipoAmbiente().getCodigo().equals((short) 1)) {
                    achou = true;
                }
                if (esocReinf.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())
                    && esocReinf.getTipoAmbiente().getCodigo().equals((short) 2)) {
                    achouRestrito = true;
                }
            }
            if (!achouRestrito) {
                ReinfPreEvento preEvento = createNewPreEvento(vo, usuario, empresa, "2", new Date());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            }
            if (!achou) {
                ReinfPreEvento preEvento = createNewPreEvento(vo, usuario, empresa, "1", new Date());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            }
        }
        return vo;
    }
    /**
     * Builds an unsaved pre-event linked to vo. The empresa argument is unused here, since the
     * company comes from vo. tipoProducao selects the environment, and dataCadastro sets both the
     * registration and validity start dates.
     */
    private static ReinfPreEvento createNewPreEvento(R1070 vo, Usuario usuario, Empresa empresa, String tipoProducao, Date dataCadastro) {
        ReinfPreEvento pre = new ReinfPreEvento();
        pre.setDataCadastro(dataCadastro);
        pre.setDataFimVal(null);
        pre.setTipoAmbiente(getTipoAmbiente(tipoProducao));
        // Reads back the date just set, so this must follow setDataCadastro.
        pre.setDataInicioValidade(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(vo.getEmpresa());
        pre.setFormaGeracao(EnumReinfFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setR1070(vo);
        // Each pre-event runs its own event-type query by the R1070 enum id.
        pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R1070.getEnumId()));
        return pre;
    }
    /**
     * Resolves the environment from its string code through one DAO query per call.
     */
    private static ReinfIdentificacaoAmbiente getTipoAmbiente(String tipoProducao) {
        return daoReinfIdentificacaoAmbiente.findByCodigo(tipoProducao);
    }
    private static TipoEventoReinf getTipoEventoReinf(String codigo) {
        return daoTipoEventoReinf.findByCodigo(codigo);
    }
}
